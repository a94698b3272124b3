/*
 * Reverse-geocoding request body with latitude and longitude as strings.
 */
package com.solrelia.lsmobile.utils.address.models;

public class ReverseGeocodingSendModel {
    public String latitude;
    public String longitude;
}
