/*
 * Plain bean of the last control address, with a getter and setter for each field and no logic.
 * Gson fills the fields by their names, so renaming a field changes its stored key, and values
 * saved under the old name are no longer read.
 */
package com.solrelia.lsmobile.apps.fps.models;

/**
 * Last control address, kept in the setting gvs.addressSave (Gson) and offered again the same day.
 */
public class FPSAddressSaveModel {
    /**
     * Every field is a String. A value absent from the stored JSON leaves its field null, so
     * readers must handle null for any of them.
     */
    private String date;
    private String cityName;
    private String streetName;
    private String streetNumber;
    private String bis_ter;
    private String postalCode;
    private String departement;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }

    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }

    public String getStreetName() { return streetName; }
    public void setStreetName(String streetName) { this.streetName = streetName; }

    public String getStreetNumber() { return streetNumber; }
    public void setStreetNumber(String streetNumber) { this.streetNumber = streetNumber; }

    public String getBis_ter() { return bis_ter; }
    public void setBis_ter(String bis_ter) { this.bis_ter = bis_ter; }

    public String getPostalCode() { return postalCode; }
    public void setPostalCode(String postalCode) { this.postalCode = postalCode; }

    public String getDepartement() { return departement; }
    public void setDepartement(String departement) { this.departement = departement; }
}
