/*
 * One device's license record as decoded by Gson; every field but the boolean Active is kept as
 * raw text, dates and counts included.
 */
package com.solrelia.lsmobile.utils.edgelpr.models;

public class WSDeviceInfos
{
    public String DeviceId;
    public String DeviceCode;
    public String ProjectCode;
    public String Description;
    public String LastUpdate;
    public String LastContact;
    public String DateStart;
    public String DateEnd;
    public String Owner;
    public String MaxLicensesAllowed;
    public String LicensesCount;
    public boolean Active;
    public String License;
    public String SoftwareVersion;
}
