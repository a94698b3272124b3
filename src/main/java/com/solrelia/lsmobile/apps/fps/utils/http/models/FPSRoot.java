/*
 * One fine as listed in FPSFines matches: ids and legal ids, prices, status and time strings, plus
 * nested agent, offender, representative, plate, vehicle, addresses, location, claims, comments,
 * payments and significant rights.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.models;

import java.util.List;

public class FPSRoot extends AbstractFPSServerModel {
	public FPSAgent agent;
	public String authId;
	public String cancelDatetime;
	public String cityId;
	public List<FPSClaim> claims;
	public List<FPSComment> comments;
	public String dateModified; // D - Last modification of the fine
	public String debtCollectionDatetime;
	public String fineId;
	/**
	 * Boxed Integer, so an absent price stays null; code reading it must check before unboxing.
	 */
	public Integer finePrice;
	/**
	 * Extra data in a separate LogitudNode, which carries its own ticket list and statement
	 * address.
	 */
	public LogitudNode logitud;
	public FPSLicensePlate licensePlate;
	public String notificationAuthority;
	public String notificationDatetime;
	public FPSPerson offender;
	public String parent;
	public String parkId;
	public String paymentStatus; // D - open, paid_in_time, abandonment_to_sue, paid_late, cancelled
	public List<FPSPayment> payments;
	public FPSOrganization recourseOrganization;
	public String reducedDatetime;
	public Integer reducedFinePrice;
	public FPSPerson representative;
	public String rootFineLegalId;
	public List<FPSSignificantRight> significantRights;
	public FPSAddress statementAddress;
	public String statementDatetime;
	public FPSLocationDto statementLocation;
	public String terminalId;
	public String type; // D - minor, major
	public String validityDatetime;
	public String fineLegalId;
	public FPSVehicle vehicle;
	public String zoneId;
	public String authTransfertDateTime;
}
