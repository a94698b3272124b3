/*
 * Runs an FPS control after FpsKit.login. The first test lets OCR fail on its refused licence,
 * then types a plate in a zone. It checks the stored plate and zone, the search request body and
 * the no-ticket message. The second test finds a valid ticket, closes the control "in order", runs
 * FPSStatsService and checks the posted activity. FpsKit.seen is keyed by request path, and
 * FpsKit.body reads back a recorded body by path and index.
 */
package com.solrelia.lsmobile.apps.fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelControl;
import com.solrelia.lsmobile.apps.fps.steps.controls.FPSSearchPlateManuallyKotlin;
import com.solrelia.lsmobile.apps.fps.steps.controls.FPSSearchPlateManuallyKotlin.Companion.ScanState;
import com.solrelia.lsmobile.apps.fps.utils.FPSStatsService;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.testing.AppFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** F1 zone and plate picked (typed, or read by the OCR SDK behind its licence), F2 tickets checked and the control closed "in order". */
@RunWith(RobolectricTestRunner.class)
public class FpsControlTest {

    @Before
    public void setUp() throws Exception {
        FpsKit.login();
    }

    @Test
    public void plateTypedInZoneIsSearchedAndRefusedOcrLeavesSearchUsable() throws Exception {
        NewFPSControl control = FpsKit.openControl();
        // The control opens on the manual plate search step.
        FPSSearchPlateManuallyKotlin search = (FPSSearchPlateManuallyKotlin) control.getCurrentStep();

        // The camera hands its capture to the OCR SDK, whose licence was refused at start.
        AppFixture.idleUntil("OCR init", () -> search.getOcrSDK().getBackgroundProcessOkWithError() != null);
        // An 8x8 bitmap serves as the capture; with the licence refused the OCR run must end, and
        // the search button must become visible again.
        search.setupUiOnScanChange$lsmobile(ScanState.LOADING, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        search.processOCR$lsmobile();
        AppFixture.idleUntil("scan ended", () -> control.findViewById(R.id.search_bt).getVisibility() == View.VISIBLE);

        // Zone position 2 with a lower-case plate: the plate is stored upper-cased, the last zone
        // id saved is 1, and the first search body carries the upper-cased plate.
        FpsKit.search(control, 2, "ab123cd");
        assertEquals("AB123CD", FPSModelControl.getInstance().getData().getChildWrapper("Plate").getString(""));
        assertEquals(1, (int) Settings.GVs.LAST_ZONE_ID.value(-1));
        assertTrue(FpsKit.body("/fps/fines-search/v1", 0).contains("\"plate\":\"AB123CD\""));
        assertEquals("Aucun ticket, abonnement ou FPS.", ((TextView) control.findViewById(R.id.msgStatus)).getText().toString());
    }

    @Test
    public void validTicketClosesTheControlInOrder() throws Exception {
        NewFPSControl control = FpsKit.openControl();
        FpsKit.search(control, 2, "CD-456-EF"); // its ticket (plate CD456EF) runs in the "Verte" zone
        assertEquals("Véhicule en règle", ((TextView) control.findViewById(R.id.txt_status)).getText().toString());

        // Tapping the OK layout asks for confirmation; its positive button closes the control.
        AppFixture.tap(control.findViewById(R.id.layoutOk));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFixture.idleUntil("control closed", control::isFinishing);
        // FPSStatsService is built from the intent the app started, then run once to send the
        // stats.
        Robolectric.buildService(FPSStatsService.class, AppFixture.startedService(FPSStatsService.class)).create().startCommand(0, 1);
        AppFixture.idleUntil("stats posted", () -> FpsKit.seen.containsKey("/all-clients/activity/"));
        String posted = FpsKit.body("/all-clients/activity/", 0);
        // The posted activity has state CONTROL_NOK with reason VEHICLE_OK, the plate as typed
        // with its dashes, and the street name.
        assertTrue(posted, posted.contains("\"controlState\":\"CONTROL_NOK\"") && posted.contains("\"reasonType\":\"VEHICLE_OK\"")
                && posted.contains("\"plate\":\"CD-456-EF\"") && posted.contains("\"streetName\":\"RUE DE RIVOLI\""));
    }
}
