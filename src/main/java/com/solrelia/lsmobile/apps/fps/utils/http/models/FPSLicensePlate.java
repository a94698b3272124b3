/*
 * Holds the plate text, its country and its pricing category, all strings.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.models;

public class FPSLicensePlate extends AbstractFPSServerModel {
	public String plate;
	public String plateCountry;
	public String pricingCategory;
}
