/*
 * Holds the category, brand and model of a vehicle as strings.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.models;

public class FPSVehicle extends AbstractFPSServerModel {
	public String vehiculeCategory; // D - vehicle category
	public String brand;
	public String model;
}
