/*
 * Resolves a single latitude/longitude to one Android Address on the AsyncTask worker thread,
 * using the platform Geocoder. The constructor keeps only a weak reference to the Context, and
 * doInBackground reads it back. A null or collected Context, a geocoder IOException or an empty
 * result all yield null rather than an exception.
 */
package com.solrelia.lsmobile.utils.address.network;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.solrelia.lsmobile.utils.logs.Logs;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class GoogleReverseGeocoding extends AsyncTask<LatLng, Void, Address>
{
    /**
     * Stays null when the constructor received a null Context, and doInBackground treats that the
     * same as a collected reference.
     */
    protected WeakReference<Context> mWeakRefContext = null;

    public GoogleReverseGeocoding(Context context)
    {
        if (context == null)
        {
            Logs.insertInfoLog(
                "REVERSE GEOCODING INITIALISATION",
                "LSMOBILE",
                2,
                "GoogleReverseGeocoding class in constructor : context is null"
            );
        }
        else
            mWeakRefContext = new WeakReference<Context>(context);
    }

    @Override
    public Address doInBackground(LatLng... latLng) {
        Context context = mWeakRefContext == null ? null : mWeakRefContext.get();
        if (context == null)
            return null;

        Geocoder geocoder = new Geocoder(context);
        List<Address> addresses = null;

        // Only the first coordinate is used, so at least one LatLng must be passed to execute.
        double latitude = latLng[0].latitude;
        double longitude = latLng[0].longitude;

        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            Logs.insertInfoLog(
                "REVERSE GEOCODING EXCEPTION",
                "LSMOBILE",
                2,
                e.getMessage()
            );
        }

        if (addresses != null && addresses.size() > 0)
            return addresses.get(0);

        return null;

    }

}
