package com.solrelia.lsmobile.network;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.solrelia.lsmobile.apps.fps.fragments.FPSParkingSpacesFragment;
import com.solrelia.lsmobile.apps.utils.tests.GPSTest;
import com.solrelia.lsmobile.apps.utils.tests.GPSTestsInfos;
import com.solrelia.lsmobile.global.Settings;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GPSTracker extends Service implements LocationListener {

    public class LocalBinder extends Binder {
        /**
         * Bound clients get this instance directly and call its methods in-process.
         */
        public GPSTracker getService() {
            return GPSTracker.this;
        }
    }

    // The minimum distance to change Updates in meters
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 20;

    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 30;// 30 sec

    // GPS accuracy in meters
    private final static float ACCURACY_IN_METERS_GPS = 100;

    // Network accuracy in meters
    private final static float ACCURACY_IN_METERS_NET = 400;

    // Two minutes, in milliseconds
    private static final long MAX_TIME_OLD_COORDS = 1000 * 60 * 2;

    // Broadcast section
    public static final String FPS_LOCATION_CHANGED_BROADCAST_RECEIVER = "FPS_LOCATION_CHANGED_BROADCAST_RECEIVER";

    // Service section
    private static Handler mHandler = new Handler();
    private static Service mService;
    /**
     * This uses the last instance stored by onStartCommand, which is set before any stop can be
     * scheduled through this class.
     */
    private static Runnable mRunnable = new Runnable() {

        public void run() {
            //Stop the location component
            mService.stopSelf();
        }
    };

    // Flag for GPS permission
    private boolean isGpsPermissionGranted = false;

    // Flag for network permission
    private boolean isNetworkPermissionGranted = false;

    // Flag for GPS status
    private boolean mIsGpsEnabled = false;

    // Flag for network status
    private boolean mIsNetEnabled = false;

    // GPS Status
    private int mGpsStatus = LocationProvider.OUT_OF_SERVICE;

    // Network Status
    private int mNetStatus = LocationProvider.OUT_OF_SERVICE;

    // Flag if gps service has started
    private boolean mHasSrvStarted = false;

    // Current location
    private Location mCurrentLocation;

    // Location manager
    private LocationManager locationManager;

    IBinder mBinder = new LocalBinder();

    private OnStatusChangeListener mGpsOnStatusChangeListener;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This is kept static so the static stop helpers can reach the running instance.
        mService = this;
        startGPS();
        // With START_STICKY the system may restart the service with a null intent; startGPS does
        // not read the intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopGPS();
        if (locationManager != null)
            locationManager.removeUpdates(this);
    }

    public static void startServiceGps(Context c, Intent i) {
        // Start service for gps
        c.startService(i);
        // Cancel any pending delayed stop of the service
        mHandler.removeCallbacks(mRunnable);
    }

    public static void stopServiceGps() {
        // Manage the service to stop after 30 seconds
        mHandler.postDelayed(mRunnable, 1000 * 30);
    }

    public static void forceStopServiceGps() {
        mHandler.removeCallbacks(mRunnable);
        // mService is null until onStartCommand has run once.
        if (mService != null)
            mService.stopSelf();
    }

    @Override
    public void onLocationChanged(Location location) {
        // The first fix is always accepted because isBetterLocation returns true when there is no
        // current location.
        if (!isBetterLocation(location, mCurrentLocation))
            return;

        // We had no location
        if (mGpsOnStatusChangeListener != null &&
                mCurrentLocation == null && location != null)
            mGpsOnStatusChangeListener.onLocationFound();
        // The test logging below reads the stored fix, so this assignment must happen before it.
        mCurrentLocation = location;
        sendLocationChangedBroadcast(location);
        if (!Settings.LSMobile.TEST_MODE_GPS.value(false))
            return;

        // Collect test gps/network informations
        GPSTestsInfos info = new GPSTestsInfos();
        info.longitude = mCurrentLocation.getLongitude();
        info.latitude = mCurrentLocation.getLatitude();
        info.altitude = mCurrentLocation.getAltitude();
        info.time = mCurrentLocation.getTime();
        info.gpsStatus = mGpsStatus;
        info.netStatus = mNetStatus;
        info.isGpsEnabled = mIsGpsEnabled;
        info.isNetEnabled = mIsNetEnabled;
        info.provider = mCurrentLocation.getProvider();
        GPSTest.editLogFile(info);
        GPSTest.editLogFileCarto(info);
    }

    @Override
    public void onProviderDisabled(String provider) {
        // For Gps
        if (locationManager != null && provider.equals(LocationManager.GPS_PROVIDER))
            mIsGpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // For network
        else if (locationManager != null && provider.equals(LocationManager.NETWORK_PROVIDER))
            mIsNetEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);


        // The fix is dropped and onStop is sent only when both providers are off and a fix
        // existed. With no fix, no callback is sent.
        if (!isGpsStarted() && mCurrentLocation != null) {
            mCurrentLocation.reset();
            mCurrentLocation = null;
            // stopGPS only clears mHasSrvStarted.
            stopGPS();
            if (mGpsOnStatusChangeListener != null)
                mGpsOnStatusChangeListener.onStop();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        // For Gps
        if (locationManager != null && provider.equals(LocationManager.GPS_PROVIDER))
            mIsGpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // For network
        else if (locationManager != null && provider.equals(LocationManager.NETWORK_PROVIDER))
            mIsNetEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // isGpsStarted is true if either provider is on, but startGPS still returns early when
        // only the network provider is enabled.
        if (isGpsStarted())
            startGPS();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Statuses from other providers are ignored.
        if (provider.equals(LocationManager.GPS_PROVIDER))
            mGpsStatus = status;
        else if (provider.equals(LocationManager.NETWORK_PROVIDER))
            mNetStatus = status;
    }

    /**
     * Start requesting location updates from the GPS and network providers
     */
    public void startGPS() {

        // Nothing is requested, not even network updates, unless the GPS provider is on. The
        // started flag stays unchanged in that case.
        if (!isGpsTurnedOn())
            return;

        // Save flag with GPS status
        mHasSrvStarted = true;

        locationManager = (LocationManager) this
                .getSystemService(LOCATION_SERVICE);

        // The permission flags are only ever set to true, never reset once granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            isGpsPermissionGranted = true;
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            isNetworkPermissionGranted = true;
        }
        // if GPS Enabled start requesting location updates
        startNetworkProvider();
        // The provider flags are read after both requests, so onStart sees fresh values.
        startGpsProvider();

        // Gps status
        mIsGpsEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Network status
        mIsNetEnabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (mGpsOnStatusChangeListener != null)
            mGpsOnStatusChangeListener.onStart();
    }

    /**
     * Mark the GPS service as stopped
     */
    public void stopGPS() {
        mHasSrvStarted = false;
    }

    /**
     * Function to get latitude
     */
    public String getFormattedLatitude(int nbPointAfterComma) {
        // An empty string means there is no fix.
        if (mCurrentLocation == null)
            return "";
        String format = "%." + nbPointAfterComma + "f";
        // The comma is replaced so decimal-comma locales still give a dot. For example, 4 digits
        // and 48.85661 give "48.8566" rather than "48,8566".
        return String.format(format, mCurrentLocation.getLatitude()).replace(",", ".");
    }

    /**
     * Function to get longitude
     */
    public String getFormattedLongitude(int nbPointAfterComma) {
        if (mCurrentLocation == null)
            return "";
        String format = "%." + nbPointAfterComma + "f";
        return String.format(format, mCurrentLocation.getLongitude()).replace(",", ".");
    }

    /**
     * Function to get altitude
     */
    public String getFormattedAltitude(int nbPointAfterComma) {
        if (mCurrentLocation == null)
            return "";
        String format = "%." + nbPointAfterComma + "f";
        return String.format(format, mCurrentLocation.getAltitude()).replace(",", ".");
    }

    /**
     * Function to get latitude
     */
    public Double getLatitude() {
        // A value of 0.0 is also returned when there is no fix; use gpsState to tell that apart
        // from a real zero coordinate.
        return mCurrentLocation == null ? 0.0 : mCurrentLocation.getLatitude();
    }

    /**
     * Function to get longitude
     */
    public Double getLongitude() {
        return mCurrentLocation == null ? 0.0 : mCurrentLocation.getLongitude();
    }

    /**
     * Function to get altitude
     */
    public Double getAltitude() {
        return mCurrentLocation == null ? 0.0 : mCurrentLocation.getAltitude();
    }

    /**
     * Function to get time of last position
     */
    public double getTimeLastPosition() {
        // This is the fix time in epoch milliseconds, widened to double; it is 0.0 when there is
        // no fix.
        return mCurrentLocation == null ? 0.0 : mCurrentLocation.getTime();
    }

    /**
     * Function to get gps status
     */
    public int getGpsStatus() {
        return mGpsStatus;
    }

    /**
     * Function to get network status
     */
    public int getNetStatus() {
        return mNetStatus;
    }

    /**
     * Function to know if gps is enabled
     */
    public boolean isGpsEnabled() {
        return mIsGpsEnabled;
    }

    /**
     * Function to know if net is enabled
     */
    public boolean isNetEnabled() {
        return mIsNetEnabled;
    }

    /**
     * Function to get location provider
     */
    public String getProvider() {
        return mCurrentLocation == null ? "" : mCurrentLocation.getProvider();
    }

    /**
     * Function to check whether a location is available
     * @return boolean
     * */
    public boolean gpsState() {
        return mCurrentLocation != null;
    }

    /**
     * Function to know if gps is started
     */
    public boolean isGpsStarted() {
        // This reflects provider switches, not whether updates were requested.
        return mIsGpsEnabled || mIsNetEnabled;
    }

    /**
     * Function to check if the gps is enabled
     */
    public boolean isGpsTurnedOn() {
        // Only the GPS provider is checked here; the network provider alone does not count as
        // turned on.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        return locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Function to start gps provider
     */
    private void startGpsProvider() {
        if (!isGpsPermissionGranted) return;
        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                MIN_TIME_BW_UPDATES,
                MIN_DISTANCE_CHANGE_FOR_UPDATES,
                this
        );
    }

    /**
     * Function to start net provider
     */
    private void startNetworkProvider() {
        if (!isNetworkPermissionGranted) return;
        locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                MIN_TIME_BW_UPDATES,
                MIN_DISTANCE_CHANGE_FOR_UPDATES,
                this
        );
    }

    /**
     * Determines whether one location reading is better than the current
     * location fix
     *
     * @param location            The new location that you want to evaluate
     * @param currentBestLocation The current location fix, to which you want to
     *                            compare the new one
     */
    private boolean isBetterLocation(Location location,
                                     Location currentBestLocation) {
        if (currentBestLocation == null)
            // A new location is always better than no location
            return true;

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // The 2-minute window is 120000 ms. A fix more than that newer wins and one more than that
        // older loses, whatever its accuracy. Only fixes inside the window reach the accuracy
        // checks.
        boolean isSignificantlyNewer = timeDelta > MAX_TIME_OLD_COORDS;
        boolean isSignificantlyOlder = timeDelta < -MAX_TIME_OLD_COORDS;
        boolean isNewer = timeDelta > 0;

        // If it's been more than MAX_TIME_OLD_COORDS since the current location, use the new
        // location
        // because the user has likely moved
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than MAX_TIME_OLD_COORDS older, it must be worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
                .getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > ACCURACY_IN_METERS_GPS;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = isSameProvider(location.getProvider(),
                currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and
        // accuracy
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        } else if (location.getProvider().equals(LocationManager.GPS_PROVIDER) &&
                location.getAccuracy() > ACCURACY_IN_METERS_GPS) {
            // Gps is not accurate enough, request updates from the network provider too
            startNetworkProvider();
            return false;

        }
        // Take into account that it will get the location from network when gps failed
        else if (location.getProvider().equals(LocationManager.NETWORK_PROVIDER) &&
                location.getAccuracy() < ACCURACY_IN_METERS_NET) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether two providers are the same
     */
    private boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * Send broadcast if location has changed and popup is open
     *
     * @param location
     */
    private void sendLocationChangedBroadcast(Location location) {
        // Check we have an address from gps
        if (location == null || !FPSParkingSpacesFragment.isPopupVisible() ||
                FPSParkingSpacesFragment.getAddress() == null)
            return;

        // Check address
        Geocoder coder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses;
        try {
            //Find street name from location coords
            addresses = coder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    1);

            // Only send the broadcast when the found street matches the popup's street
            if (addresses == null || addresses.isEmpty() ||
                    !TextUtils.equals(FPSParkingSpacesFragment.getAddress().getThoroughfare(), addresses.get(0).getThoroughfare()) ||
                    TextUtils.isEmpty(addresses.get(0).getThoroughfare()))
                return;
        } catch (IOException e) {
            // On a lookup failure no broadcast is sent.
            e.printStackTrace();
            return;
        }

        //Send broadcast
        Intent intent = new Intent();
        // The broadcast carries no extras; receivers only learn that the street still matches.
        intent.setAction(FPS_LOCATION_CHANGED_BROADCAST_RECEIVER);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        sendBroadcast(intent);
    }

    public interface OnStatusChangeListener {
        void onLocationFound();

        void onStart();

        void onStop();
    }

    public void setOnStatusChangeListener(OnStatusChangeListener onstatusChanged) {
        // Only one listener is kept; a new call replaces it, and null turns callbacks off.
        mGpsOnStatusChangeListener = onstatusChanged;
    }
}
