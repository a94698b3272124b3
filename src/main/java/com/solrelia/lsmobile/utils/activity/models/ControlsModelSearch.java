/*
 * Search filter of context, agent, date range and data criteria.
 */
package com.solrelia.lsmobile.utils.activity.models;

public class ControlsModelSearch {
    public String context;
    public String agentId;
    public String dateFrom;
    public String dateTo;
    public ControlsModelDataSearch data;
}
