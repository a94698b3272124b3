/*
 * Robolectric tests of GPSTracker and of how GVeActivity uses location. The shadow StreetGeocoder
 * answers every reverse lookup from one static Address. fixWithPopupOn sets the shared static
 * state: granted permissions, an enabled GPS provider, the popup street and visibility, and the
 * geocoder's answer. It then starts the tracker service, feeds it one fix and idles the main
 * looper. Two tests check the tracker's handling of that fix, and two check that GVeActivity
 * unregisters and rebinds correctly across screens.
 */
package com.solrelia.lsmobile.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.solrelia.lsmobile.apps.fps.fragments.FPSParkingSpacesFragment;
import com.solrelia.lsmobile.apps.gve.GVeActivity;
import com.solrelia.lsmobile.testing.AppFixture;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** C14: a GPS fix reaches the tracker, and on the parking popup's street it sends the broadcast the FPS screens wait for. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GPSTrackerTest.StreetGeocoder.class)
public class GPSTrackerTest {
    /** Stand-in for the geocoding service: every position is on one street. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        /**
         * A static field shared by all tests. fixWithPopupOn sets it, and null makes the lookup
         * return an empty list.
         */
        static Address street;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored, so at most one address is returned.
            return street == null ? Collections.emptyList() : Collections.singletonList(street);
        }
    }

    @After
    public void tearDown() {
        // LAST_ADDRESS is static, so it is cleared to keep one test's popup street from reaching
        // the next.
        FPSParkingSpacesFragment.LAST_ADDRESS = null;
    }

    @Test
    public void fixOnThePopupStreetIsBroadcast() {
        Address street = new Address(Locale.FRANCE);
        street.setThoroughfare("Rue de la Paix");
        // The same object is both the popup street and the geocoder's answer, so the two streets
        // match.
        GPSTracker tracker = fixWithPopupOn(street, street);

        // The tracker keeps the latitude of the simulated fix, 48.8686, compared with a 1e-9
        // tolerance.
        assertEquals(48.8686, tracker.getLatitude(), 1e-9);
        // Passes if any broadcast sent from the app carries this action.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> GPSTracker.FPS_LOCATION_CHANGED_BROADCAST_RECEIVER.equals(i.getAction())));
    }

    @Test
    public void fixWhereTheGeocoderFindsNoStreetIsKept() {
        // The geocoder returns an empty list and the popup address has no thoroughfare. Only the
        // stored fix is asserted.
        GPSTracker tracker = fixWithPopupOn(new Address(Locale.FRANCE), null);

        assertEquals(48.8686, tracker.getLatitude(), 1e-9);
    }

    @Test
    public void aScreenThatAskedToTurnLocationOnStopsWatchingItOnceDestroyed() {
        AppFixture.loginWithCard();
        Application app = RuntimeEnvironment.getApplication();
        // GPS is turned off before the screen starts, the case in which the screen is expected to
        // watch PROVIDERS_CHANGED_ACTION.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Intent providersChanged = new Intent(LocationManager.PROVIDERS_CHANGED_ACTION);

        ActivityController<GVeActivity> gve = Robolectric.buildActivity(GVeActivity.class).setup();
        // Idling runs work the screen posted during setup before the receiver is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).hasReceiverForIntent(providersChanged));
        gve.pause().stop().destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(providersChanged));
    }

    @Test
    public void aScreenOpenedAfterTheOneBoundToTheTrackerIsDestroyedBindsItAgain() {
        AppFixture.loginWithCard();
        Application app = RuntimeEnvironment.getApplication();
        // With GPS on, the screen binds to the tracker service.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<GVeActivity> first = Robolectric.buildActivity(GVeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The first screen is fully destroyed before the second one is built.
        first.pause().stop().destroy();

        GVeActivity second = Robolectric.buildActivity(GVeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The single bound connection must be the second screen's private serviceConnection, read
        // by reflection. A connection left over from the first screen would make the list longer.
        assertEquals(Collections.singletonList(ReflectionHelpers.getField(second, "serviceConnection")),
                shadowOf(app).getBoundServiceConnections());
    }

    /** Starts the tracker with the parking popup open on popupStreet, the geocoder finding geocoded, and hands it one GPS fix. */
    private static GPSTracker fixWithPopupOn(Address popupStreet, Address geocoded) {
        Application app = RuntimeEnvironment.getApplication();
        // All state is set before the service is built, so the tracker sees it from its first
        // start command onward.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        FPSParkingSpacesFragment.LAST_ADDRESS = popupStreet;
        FPSParkingSpacesFragment.setPopupVisibility(true);
        StreetGeocoder.street = geocoded;

        // The service is started with flags 0 and start id 1, and get returns the service
        // instance.
        GPSTracker tracker = Robolectric.buildService(GPSTracker.class, new Intent()).create().startCommand(0, 1).get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8686);
        fix.setLongitude(2.3314);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        // Idling lets the location callback and any main-thread work it posts finish before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return tracker;
    }
}
