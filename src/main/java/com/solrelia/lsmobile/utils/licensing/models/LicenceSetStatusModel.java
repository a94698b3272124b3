/*
 * Plain holder for a device license status record. No field carries a Gson annotation, so under
 * Gson's default naming the JSON keys equal these capitalized names, such as "ProjectCode". Counts
 * and dates are kept as strings.
 */
package com.solrelia.lsmobile.utils.licensing.models;

public class LicenceSetStatusModel {

    public String ProjectCode;
    public String License;
    public String LicensesCount;
    public boolean Active;
    public String Description;
    public String DeviceCode;
    public String DeviceId;
    public String DateStart;
    public String DateEnd;
    public String Owner;
    public String LastContact;
    public String SoftwareVersion;
    public String LastUpdate;
    public String MaxLicensesAllowed;
}
