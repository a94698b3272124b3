/*
 * One parking-space set and the zone it belongs to.
 */
package com.solrelia.lsmobile.utils.activity.models;

public class ControlsParkingSpaces {
    public String parkingSpacesId;
    public String zoneId;
    public String zoneName;
}
