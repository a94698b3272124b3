/*
 * Groups authority, city, park and zone ids with the plate, vehicle, statement time and a list of
 * ticket entries.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.models;

import java.util.List;

public class FPSFineValuesModel extends AbstractFPSServerModel {
	public String authId;
	public String cityId;
	public FPSLicensePlate licensePlate;
	public String parkId;
	public String statementDatetime;
	public List<FPSTicketsFineValues> tickets;
	public FPSVehicle vehicle;
	public String zoneId;
}
