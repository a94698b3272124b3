/*
 * Street, city and postal fields plus inseeCode, departementCode and countryCode.
 */
package com.solrelia.lsmobile.utils.address.models;

public class CityModel  {
    public String city;
    public String number;
    public String street;
    public String postalCode;
    public String inseeCode;
    public String departementCode;
    public String countryCode;
}
