/*
 * Tests how ReverseGeocodingTask writes a looked-up position into the address and GPS groups taken
 * from FPSModelProvider. The @Before method logs in, builds a bare activity, resets the control
 * and provider singletons and only then fetches the two groups, so each test works on fresh
 * wrappers. geocode saves the coordinates on the task, runs the task to completion and idles the
 * main looper, so a test can read the groups straight after. The tests cover a full answer
 * together with the invalid-address check, an answer without a city over two lookups, and the
 * altitude kept by saveGpsCoords.
 */
package com.solrelia.lsmobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelControl;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.testing.AppFixture;
import com.solrelia.lsmobile.utils.address.models.ReverseGeocodingSendModel;
import com.solrelia.lsmobile.utils.address.network.ReverseGeocodingTask;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** U3: the position reverse-geocoded by the hosted addresses service into the GVs place step's address and GPS groups. */
@RunWith(RobolectricTestRunner.class)
public class ReverseGeocodingTest {
    /**
     * Context for the task and host of the invalid-address dialog.
     */
    private Activity screen;
    /**
     * Address group the task fills, taken after the reset so it belongs to the fresh model.
     */
    private ModelWrapper address;
    /**
     * GPS group where the task saves the coordinates.
     */
    private ModelWrapper coords;

    @Before
    public void hostedSession() throws Exception {
        AppFixture.loginHosted();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Both singletons are reset before the groups are taken, so wrappers left by an earlier
        // test are not reused.
        FPSModelControl.getInstance().reset();
        FPSModelProvider.getInstance().reset();
        address = FPSModelProvider.getInstance().getAdresse();
        coords = FPSModelProvider.getInstance().getCoordonnees();
    }

    @Test
    public void geoJsonAddressFillsTheFormAndMakesItComplete() throws Exception {
        AppFixture.services();

        geocode("48.8691200", "2.3319200");

        RecordedRequest request = AppFixture.server().takeRequest();
        // The coordinates go into the query string exactly as given, with seven decimals.
        assertEquals("/all-clients/addresses/reverse?lat=48.8691200&lon=2.3319200", request.getPath());
        assertEquals("connect.sid=s%3Atest", request.getHeader("Cookie"));
        assertEquals("Paris", address.getChildWrapper("Commune").getString());
        assertEquals("75002", address.getChildWrapper("CodePostal").getString());
        assertEquals("75102", address.getChildWrapper("CodeInsee").getString());
        assertEquals("75", address.getChildWrapper("Departement").getString());
        assertEquals("Rue de la Paix", address.getChildWrapper("LibelleVoie").getString());
        assertEquals("8", address.getChildWrapper("Numero").getString());
        assertEquals("48.8691200", coords.getChildWrapper("GPSLatitude").getString());
        // A complete answer passes the validity check.
        assertFalse(ReverseGeocodingTask.isAddressInvalid(screen, address));

        // Clearing the INSEE code makes the address invalid, and the check shows a dialog that
        // names the missing field.
        address.getChildWrapper("CodeInsee").set(null);
        assertTrue(ReverseGeocodingTask.isAddressInvalid(screen, address));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("INSEE"));
    }

    @Test
    public void addressWithoutCityFallsBackToTheDefaultCity() throws Exception {
        // Every address of the stand-in has its city: an answer without one is given here.
        MockResponse noCity = new MockResponse().setBody("[{\"type\":\"Feature\",\"properties\":{\"street\":\"Quai\"}}]");
        // The same answer is queued twice, one for each lookup below.
        AppFixture.canned(noCity, noCity.clone());

        // The GVs place step writes a new position before the lookup: an edit, so the city is kept.
        geocode("48.8600000", "2.3400000");
        assertEquals(null, address.getChildWrapper("Commune").getString());
        // Looked up again at the same place, nothing is edited: the default city is taken.
        geocode("48.8600000", "2.3400000");
        // The default city comes with its own INSEE code and department.
        assertEquals("Paris", address.getChildWrapper("Commune").getString());
        assertEquals("75101", address.getChildWrapper("CodeInsee").getString());
        assertEquals("75", address.getChildWrapper("Departement").getString());
    }

    @Test
    public void savedPositionKeepsItsAltitude() {
        // Only saveGpsCoords is called and the task is never run, so no request is made. The third
        // argument is the altitude.
        new ReverseGeocodingTask(screen, address, coords, false, true, new ReverseGeocodingSendModel())
                .saveGpsCoords("48.8691200", "2.3319200", "35");
        assertEquals("35", coords.getChildWrapper("Altitude").getString());
    }

    private void geocode(String latitude, String longitude) throws Exception {
        ReverseGeocodingSendModel position = new ReverseGeocodingSendModel();
        position.latitude = latitude;
        position.longitude = longitude;
        ReverseGeocodingTask task = new ReverseGeocodingTask(screen, address, coords, false, true, position);
        // The coordinates are written to the GPS group before the lookup, with a fixed altitude of
        // 35.
        task.saveGpsCoords(latitude, longitude, "35");
        // get() blocks until the background work ends; idling then runs whatever that work posted
        // to the main thread.
        task.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
