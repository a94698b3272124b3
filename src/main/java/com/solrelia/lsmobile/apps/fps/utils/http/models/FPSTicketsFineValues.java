/*
 * Ticket entry with location ids, times, type and an int price defaulting to 0.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.models;

public class FPSTicketsFineValues extends AbstractFPSServerModel {
	public String cityId;
	public String parkId;
	public String zoneId;
	public String endDatetime;
	public String startDatetime;
	public int rightPrice;
	public String type;
}
