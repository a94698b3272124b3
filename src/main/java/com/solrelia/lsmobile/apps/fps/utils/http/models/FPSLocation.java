/*
 * Carries one position as nullable latitude, longitude, altitude and incertitude values.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.models;

public class FPSLocation extends AbstractFPSServerModel
{
    public Double latitude;
    public Double longitude;
    public Double altitude;
    public Double incertitude;
}
