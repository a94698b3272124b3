/*
 * Holds one period's type plus its start and end times as strings.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.models;

public class FPSPeriods extends AbstractFPSServerModel {
	public String endDatetime;
	public String startDatetime;
	public String type;
}
