/*
 * Holds position values as boxed Doubles, so each may be null.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.models;

public class FPSLocationDto extends AbstractFPSServerModel {
	public Double altitude;
	public Double incertitude;
	public Double latitude;
	public Double longitude;
}
