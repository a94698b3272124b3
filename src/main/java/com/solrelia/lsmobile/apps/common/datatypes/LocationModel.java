/*
 * Plain holder for a position, with all fields nullable boxed values.
 */
package com.solrelia.lsmobile.apps.common.datatypes;

public class LocationModel {

	public Double latitude;
	public Double longitude;
	public Integer altitude;
	public Integer incertitude;
	
}
