package com.solrelia.lsmobile.apps.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Step-by-step form that keeps the GPS tracker running while it exists and hands every new
 * position to handleNewLocation while it is on screen.
 */
public abstract class GPSPathStepperActivity extends PathStepperActivity {

    private final LocationListener locationListener = this::handleNewLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startGPS(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
        } catch (SecurityException | IllegalArgumentException e) {
            // No location permission or no GPS provider: the form goes on without positions.
            Log.w("GPSPathStepperActivity", "no GPS updates", e);
        }
    }

    @Override
    protected void onPause() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        stopGPS();
        super.onDestroy();
    }

    protected abstract void handleNewLocation(Location location);
}
