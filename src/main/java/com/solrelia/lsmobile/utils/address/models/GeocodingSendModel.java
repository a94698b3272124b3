/*
 * Geocoding request body: the locality and street text to look up.
 */
package com.solrelia.lsmobile.utils.address.models;

public class GeocodingSendModel {
    public String addressLocality;
    public String streetAddress;
}
