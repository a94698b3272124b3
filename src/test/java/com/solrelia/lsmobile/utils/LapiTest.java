/*
 * Drives the LPR camera screen and the LAPI status screen with a device paired to a card, and
 * checks that neither a reading nor a licence activation goes ahead. The @Before method fixes the
 * device serial and resets the card before login, so each test starts from the same pairing. The
 * camera test taps the photo button twice and reads the latest toast after each tap. The first tap
 * is made with no right; the second is made after the right and LAPI are turned on. The licence
 * test runs the licence service's work on a thread of its own, then checks the requests sent and
 * the state the screen is left in.
 */
package com.solrelia.lsmobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raltavan.standin.StandInCard;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.testing.AppFixture;
import com.solrelia.lsmobile.utils.edgelpr.activities.LapiActivity;
import com.solrelia.lsmobile.utils.edgelpr.activities.LapiStatusActivity;
import com.solrelia.lsmobile.utils.edgelpr.utils.LapiContexts;
import com.solrelia.lsmobile.utils.edgelpr.utils.UpdateLicenseProcessing;
import com.solrelia.lsmobile.utils.edgelpr.views.BottomFragmentEdgeLpr;
import com.solrelia.lsmobile.utils.edgelpr.views.CameraFragmentEdgeLPR;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** U2: the LPR camera screen and the LAPI licence screen, with no right granted and the engine refusing its licence. */
@RunWith(RobolectricTestRunner.class)
public class LapiTest {

    @Before
    public void pairedWithCard() {
        // The serial is fixed before the card reset and the login, so every run pairs the same
        // device.
        ShadowBuild.setSerial("LSM-TEST-0042");
        StandInCard.reset();
        AppFixture.loginWithCard();
    }

    @Test
    public void plateReaderRefusesWithoutRightThenWithoutEngineLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every permission the screen might ask for is granted up front, so no permission prompt
        // comes between setup and the tap.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        // setup takes the activity through create, start and resume. The main looper is then idled
        // so the fragment transactions posted to it run before the fragments are looked up.
        LapiActivity lapi = Robolectric.buildActivity(LapiActivity.class,
                LapiActivity.getClassIntent(app, LapiActivity.CaseOfUse.GVE_IMMAT)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment camera = lapi.getSupportFragmentManager().findFragmentById(R.id.camera_container);
        assertTrue(camera instanceof CameraFragmentEdgeLPR);
        assertTrue(lapi.getSupportFragmentManager().findFragmentById(R.id.bottom_part) instanceof BottomFragmentEdgeLpr);

        // The button is taken from the camera fragment's view, and this same view is tapped both
        // times.
        View photo = camera.getView().findViewById(R.id.btPhotoLayout);
        AppFixture.tap(photo);
        // With no right for the app, the tap only shows the no-licence toast.
        assertEquals(lapi.getString(R.string.ocr_no_license_for_this_app), ShadowToast.getTextOfLatestToast());

        // Even with the right and LAPI configured, the engine refuses its licence: no reading starts.
        LapiContexts.setRight(LapiContexts.App.GVE, true);
        // With the right set just above and hasLapi now true, the second tap gets past the right
        // check and fails at the engine, which shows the generic OCR error toast.
        AppFixture.pairingParameters("hasLapi", "true");
        AppFixture.tap(photo);
        assertEquals(lapi.getString(R.string.ocr_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void licenceRequestWithoutRightActivatesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only this test sets up the AppFixture services, because the licence request goes to the
        // mock server.
        AppFixture.services();

        LapiStatusActivity status = Robolectric.buildActivity(LapiStatusActivity.class,
                LapiStatusActivity.getClassIntent(app, LapiContexts.App.GVE)).setup().get();
        TextView statusText = status.findViewById(R.id.lapiStatusTxt);
        assertEquals(status.getString(R.string.lapi_license_rights_nok), statusText.getText().toString());

        // The click only records the service intent; the service is built from that intent just
        // below.
        status.findViewById(R.id.lapiStatusBt).performClick();
        Intent started = AppFixture.startedService(UpdateLicenseProcessing.class);
        UpdateLicenseProcessing service = Robolectric.buildService(UpdateLicenseProcessing.class, started).create().get();
        // onHandleIntent runs on its own thread and is joined, so its work is done before the main
        // looper is idled to deliver anything it posted.
        Thread worker = new Thread(() -> service.onHandleIntent(started));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        // The registration refuses the device its key: no right is asked for, no activation.
        assertEquals("/all-clients/security/registration/devices", AppFixture.server().takeRequest().getPath());
        // A null result within 100 ms shows that no further request followed the registration.
        assertNull(AppFixture.server().takeRequest(100, TimeUnit.MILLISECONDS));
        // The device key setting stays empty, since the registration gave no key.
        assertEquals("", Settings.LSMobile.DEVICE_API_KEY.value(""));

        // The screen keeps its no-rights text, its button stays enabled and the right stays unset.
        assertEquals(status.getString(R.string.lapi_license_rights_nok), statusText.getText().toString());
        assertTrue(status.findViewById(R.id.lapiStatusBt).isEnabled());
        assertFalse(LapiContexts.hasRight(LapiContexts.App.GVE));
    }
}
