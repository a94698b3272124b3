/*
 * Plain data holder for a reverse geocoding response: country, postal code, locality, street and
 * number fields, plus a category array.
 */
package com.solrelia.lsmobile.utils.address.models.location;

public class ReverseGeocodingLocationRespModel
{
    public String addressCountry;
    public String postalCode;
    public String addressLocalityIdentifier;
    public String addressLocality;
    public String streetAddressNumber;
    public String streetAddress;

    public String[] addressCategories;
}
