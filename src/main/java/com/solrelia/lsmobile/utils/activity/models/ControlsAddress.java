/*
 * Street address fields plus a flag for reverse-geocoded origin.
 */
package com.solrelia.lsmobile.utils.activity.models;

public class ControlsAddress {
    public String streetNumber;
    public String streetName;
    public String locality;
    public String postalCode;
    public boolean isReverseGeocoding;
}
