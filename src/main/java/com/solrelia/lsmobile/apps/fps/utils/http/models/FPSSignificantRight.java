/*
 * One right on a fine: location ids, fine ids, a nullable integer price, a type, and start and end
 * times.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.models;

public class FPSSignificantRight extends AbstractFPSServerModel {
	public String cityId;
	public String endDatetime;
	public String fineId;
	public String fineLegalId;
	public String parkId;
	public Integer rightPrice;
	public String rootFineLegalId;
	public String startDatetime;
	public String type;
	public String zoneId;
}
