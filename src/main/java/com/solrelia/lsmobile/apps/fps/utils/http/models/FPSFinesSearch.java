/*
 * Search criteria that FPSFinesRequest sends as given; it mixes nested objects (agent, claim,
 * plate, vehicle, periods) with flat id, status and price fields kept as strings.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.models;

import java.util.List;

public class FPSFinesSearch extends AbstractFPSServerModel {
	public FPSAgent agent;
	public String authId;
	public String cityId;
	public FPSClaim claim;
	public String fineId;
	public String fineLegalId;
	public String finePrice;
	public FPSLicensePlate licensePlate;
	/**
	 * A primitive int, so it is 0 rather than null when left unset.
	 */
	public int maxRecords;
	public String notificationAuthority;
	public String page;
	public String parent;
	public String parkId;
	public String paymentStatus; // D - paid_late, paid_on_time, open, debt_collection
	public List<FPSPeriods> periods;
	public String reducedFinePrice;
	public String rootFineLegalId;
	public String terminalId;
	public String type; // D - minor, major
	public FPSVehicle vehicle;
	public String zoneId;
}
