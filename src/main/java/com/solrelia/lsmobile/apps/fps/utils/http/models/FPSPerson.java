package com.solrelia.lsmobile.apps.fps.utils.http.models;

/**
 * Person shape shared by offender and representative in FPSRoot.
 */
public class FPSPerson extends AbstractFPSServerModel {
	public String additionalName;
	public FPSAddress address;
	public String familyName; // D - Family name
	public String gender;
	public String givenName;
	public String honorificPrefix;
	public String maidenName; // D - maiden name (for married women)
}
