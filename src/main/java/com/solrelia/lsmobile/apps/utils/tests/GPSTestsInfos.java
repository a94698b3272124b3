/*
 * Public-field snapshot of one location fix and provider states, read by GPSTest's log writers.
 */
package com.solrelia.lsmobile.apps.utils.tests;

public class GPSTestsInfos {
    public boolean isGpsEnabled, isNetEnabled;

    public int gpsStatus, netStatus;

    public double latitude, longitude, altitude, time;

    public String provider;
}
