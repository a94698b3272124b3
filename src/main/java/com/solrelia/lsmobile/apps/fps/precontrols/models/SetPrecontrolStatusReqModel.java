/*
 * Request body for reporting a precontrol's outcome: status holds one of the three constants,
 * alongside a message and a fine legal id.
 */
package com.solrelia.lsmobile.apps.fps.precontrols.models;

public class SetPrecontrolStatusReqModel {

    public static final String VALIDATED = "VALIDATED";
    public static final String CANCELLED = "CANCELLED";
    public static final String ERROR = "ERROR";

    public String id;
    public String agentId;
    public String status;
    public String statusMessage;
    public String fineLegalId;
}
