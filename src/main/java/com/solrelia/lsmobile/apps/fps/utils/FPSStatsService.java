/*
 * Saves a control record, then in a background service completes its location and address, posts
 * it to a statistics endpoint and broadcasts the response code. startService writes a control to
 * ControlsDataSource, either a given one or the one held by FPSModelControl. It then resets the
 * shared model, keeps the GPS tracker in a static field and starts the service with the row id.
 * onHandleIntent reloads the control by that id and fills missing coordinates from the tracker and
 * a missing address by reverse geocoding. It normalises street and locality, then sends the
 * control to one of two endpoints depending on MessengerUtils.isHosted. Finally it stores the
 * collected logs and broadcasts the result with the id.
 */
package com.solrelia.lsmobile.apps.fps.utils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.solrelia.lsmobile.apps.common.datasources.ControlsDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.LocationModel;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelControl;
import com.solrelia.lsmobile.apps.utils.MessengerUtils;
import com.solrelia.lsmobile.apps.utils.strings.StringsUtils;
import com.solrelia.lsmobile.network.GPSTracker;
import com.solrelia.lsmobile.utils.activity.models.ActivityControlModel;
import com.solrelia.lsmobile.utils.activity.models.ControlsAddress;
import com.solrelia.lsmobile.utils.activity.models.ControlsModel;
import com.solrelia.lsmobile.utils.activity.network.PostStats;
import com.solrelia.lsmobile.utils.activity.network.PostStatsNominatim;
import com.solrelia.lsmobile.utils.activity.utils.ReverseGeocodeServiceType;
import com.solrelia.lsmobile.utils.address.network.GoogleReverseGeocoding;
import com.solrelia.lsmobile.utils.logs.Logs;
import com.solrelia.lsmobile.utils.logs.LogsCollector;

public class FPSStatsService extends IntentService {

    /**
     * Extra key for the control's row id in the result broadcast.
     */
    public static final String FPS_STATS_ID = "FPS_STATS_ID";
    /**
     * Used both as the worker thread name and as the extra key for the response code in the
     * broadcast.
     */
    public static final String FPS_STATS_SERVICE = "FPS_STATS_SERVICE";
    /**
     * Action shared by getFilter and the outgoing broadcast; the two must stay equal.
     */
    private static final String FPS_STATS_BROADCAST_RECEIVER = "fps_stats_broadcast_receiver";
    /**
     * Static so the service instance, which the platform creates, can read the tracker handed to
     * startService; each call replaces the previous one.
     */
    private static GPSTracker mGpsTracker;
    /**
     * Control reloaded from the database for the intent being handled.
     */
    private ControlsModel mControl;
    private LogsCollector mLogsCollector = new LogsCollector();

    /**
     * An Integer row id in FPSModelControl means the control is already stored, so that row is
     * updated; otherwise a new row is added and its returned id is sent. The model is reset only
     * after the id has been read.
     */
    public static void startService(Context context, GPSTracker gpsTracker, ControlsModel control) {
        Intent i = new Intent(context, FPSStatsService.class);
        if (FPSModelControl.getInstance().getDbRowId().getValue() instanceof Integer) {
            Integer dbId = (Integer) FPSModelControl.getInstance().getDbRowId().getValue();
            ControlsDataSource.updateControlWithDbRowId(dbId, control);
            i.putExtra("id", (long) dbId);
        } else {
            i.putExtra("id", ControlsDataSource.add(control));
        }

        FPSModelControl.getInstance().reset();
        mGpsTracker = gpsTracker;
        context.startService(i);
    }

    /**
     * Same as the other overload, but stores the control held by FPSModelControl, which has to be
     * read before reset runs.
     */
    public static void startService(Context context, GPSTracker gpsTracker) {
        Intent i = new Intent(context, FPSStatsService.class);
        if (FPSModelControl.getInstance().getDbRowId().getValue() instanceof Integer) {
            Integer dbId = (Integer) FPSModelControl.getInstance().getDbRowId().getValue();
            ControlsDataSource.updateControlWithDbRowId(dbId, FPSModelControl.getInstance().getControl());
            i.putExtra("id", (long) dbId);
        } else {
            i.putExtra("id", ControlsDataSource.add(FPSModelControl.getInstance().getControl()));
        }

        FPSModelControl.getInstance().reset();
        mGpsTracker = gpsTracker;
        context.startService(i);
    }

    public static IntentFilter getFilter() {
        IntentFilter newIntentFilter = new IntentFilter();
        newIntentFilter.addAction(FPS_STATS_BROADCAST_RECEIVER);
        newIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        return newIntentFilter;
    }

    public FPSStatsService() {
        super(FPS_STATS_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // getLong yields 0 when the extra is missing.
        final Long id = intent.getExtras().getLong("id");
        mControl = ControlsDataSource.getControl(id);

        // Location and address are completed before sending, so the posted control carries them.
        setAddressAndLocation();

        // Send stats and address to Nominatim or custom server
        Integer responseCode = sendStats(mControl);

        saveLogs();

        Intent broadcast = new Intent();
        broadcast.setAction(FPS_STATS_BROADCAST_RECEIVER);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra(FPS_STATS_SERVICE, responseCode);
        broadcast.putExtra(FPS_STATS_ID, id);
        sendBroadcast(broadcast);
    }

    /**
     * Takes coordinates from the tracker only when the control has none. Reverse geocodes the
     * address only when it is missing and both latitude and longitude exist. Missing address parts
     * become empty strings.
     */
    private void setAddressAndLocation() {
        try {
            if (mGpsTracker != null && mControl != null && mControl.location == null) {
                LocationModel locationModel = new LocationModel();
                locationModel.longitude = mGpsTracker.getLongitude();
                locationModel.latitude = mGpsTracker.getLatitude();
                locationModel.altitude = mGpsTracker.getAltitude() != null ? mGpsTracker.getAltitude().intValue() : null;
                mControl.location = locationModel;
            } else if (mGpsTracker == null) {
                mLogsCollector.insertLog("ACTIVITY SET LOCATION", "GPSTracker is null");
            } else if (mControl == null) {
                mLogsCollector.insertLog("ACTIVITY SET LOCATION", "Control is null");
            }

            if (mControl != null && mControl.address == null) {
                if (mControl.location != null && mControl.location.longitude != null && mControl.location.latitude != null) {
                    LatLng locationCoords = new LatLng(mControl.location.latitude, mControl.location.longitude);
                    GoogleReverseGeocoding googleReverseGeocoding = new GoogleReverseGeocoding(getApplicationContext());
                    // Blocks until the geocoding task returns; this runs on the service's worker
                    // thread.
                    Address address = googleReverseGeocoding.execute(locationCoords).get();

                    if (address != null) {
                        ControlsAddress controlsAddress = new ControlsAddress();
                        controlsAddress.locality = address.getLocality() == null ? "" : address.getLocality();
                        controlsAddress.streetName = address.getThoroughfare() == null ? "" : address.getThoroughfare();
                        controlsAddress.postalCode = address.getPostalCode() == null ? "" : address.getPostalCode();
                        controlsAddress.streetNumber = address.getSubThoroughfare() == null ? "" : address.getSubThoroughfare();
                        controlsAddress.isReverseGeocoding = true;
                        mControl.address = controlsAddress;
                    } else {
                        mLogsCollector.insertLog("ACTIVITY REVERSE GEOCODING ADRESS", "Address is null");
                    }
                } else {
                    String message = "Control is null";
                    if (mControl != null) {
                        message = mControl.location == null ? "Control.location is null" : (mControl.location.longitude == null ? "Control.location.longitude is null" : (mControl.location.latitude == null ? "Control.location.latitude is null" : ""));
                    }
                    mLogsCollector.insertLog("ACTIVITY REVERSE GEOCODING ADRESS", message);
                }
            } else if (mControl == null) {
                mLogsCollector.insertLog("ACTIVITY SET ADDRESS", "Control is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLogsCollector.insertLog("ACTIVITY SETTING ADRESS", "Error when setting address");
        }

    // Runs even after an exception above. It upper-cases street name and locality and removes
    // their accents for any address, including one that was already stored; null values become
    // empty strings.
    if (mControl != null && mControl.address != null) {
        mControl.address.streetName = (mControl.address.streetName != null) ? (mControl.address.streetName.toUpperCase()) : "";
        mControl.address.locality = (mControl.address.locality != null) ? (mControl.address.locality.toUpperCase()) : "";

        mControl.address.streetName = StringsUtils.unaccent(mControl.address.streetName);
        mControl.address.locality = StringsUtils.unaccent(mControl.address.locality);
    }
}

    /**
     * Returns the endpoint's response code, or 0 when the control is null or sending throws.
     */
    private Integer sendStats(ControlsModel control) {
        Log.i("GVSStats : ", "SEND STATS");
        Gson gson = new Gson();
        Log.i("GVSStats : ", gson.toJson(control));
        try {
            if (control == null) return 0;
            // The id is cleared on the object being sent, which is the same object as mControl.
            control.id = null;
            if (!MessengerUtils.isHosted()) {
                // When not hosted, the whole control goes to PostStatsNominatim; otherwise it is
                // first converted to an ActivityControlModel using
                // ReverseGeocodeServiceType.ADDRESSES.
                PostStatsNominatim postStats = new PostStatsNominatim(control);
                postStats.execute().get();
                return postStats.getResponseCode();
            } else {
                ActivityControlModel controlsModel = ActivityControlModel.getActivityModelFromControl(mControl, ReverseGeocodeServiceType.ADDRESSES);
                PostStats postStats = new PostStats(controlsModel);

                postStats.execute().get();
                return postStats.getResponseCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void saveLogs() {
        // Only non-empty logs are stored, as a single info entry.
        String logs = mLogsCollector.getLogs();
        if (logs != null && !logs.isEmpty()) {
            Logs.insertInfoLog("ADDRESS", "GVS", 2, logs);
        }
    }
}
