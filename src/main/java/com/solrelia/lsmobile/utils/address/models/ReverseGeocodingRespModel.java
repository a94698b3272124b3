/*
 * Holds, in public fields, the address parts of a reverse-geocoding answer, plus a list of address
 * categories.
 */
package com.solrelia.lsmobile.utils.address.models;

public class ReverseGeocodingRespModel {
    public String addressCountry;
    public String addressLocality;
    public String postalCode;
    public String addressLocalityIdentifier;
    public String streetAddress;
    public String streetAddressNumber;
    public String[] addressCategories;
}
