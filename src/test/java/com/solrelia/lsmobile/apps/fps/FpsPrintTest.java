package com.solrelia.lsmobile.apps.fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.activities.FPSImageCaptureActivity;
import com.solrelia.lsmobile.apps.fps.activities.FPSPrintActivity;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSPhoto;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.testing.AppFixture;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** F4: the FPS just issued is printed, its printed ticket photographed, the photo queued and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class FpsPrintTest {

    @Rule
    public final TestRule animations = FpsKit.realViewAnimations();


    /**
     * realTime is the string value given to the real-time setting; the configuration is the short
     * path with its ,"agentSignature":false entry removed.
     */
    private void login(String realTime) throws Exception {
        FpsKit.login("gvs.real-time", realTime, "gvs.printerEnabled", "true", "services.sfps.url", AppFixture.standIn().url("/fps/"),
                "gvs.configuration", FpsKit.SHORT_PATH.replace(",\"agentSignature\":false", ""));
    }

    private NewFPSActivity issue() throws Exception {
        NewFPSControl control = FpsKit.openControl();
        FpsKit.search(control, 1, "AB123CD");
        return FpsKit.issueFps(control, new ArrayList<>());
    }

    @Test
    public void fpsSavedOfflineIsTheOnePrinted() throws Exception {
        login("false");
        NewFPSActivity fps = issue();
        // With real-time off no result popup is answered; the FPS screen finishing is enough
        // before the print intent is read.
        AppFixture.idleUntil("FPS done", fps::isFinishing);
        Intent print = AppFixture.started(FPSPrintActivity.class);
        Robolectric.buildActivity(FPSPrintActivity.class, print).setup();
        String html = print.getStringExtra("html");
        String number = FPSModelProvider.getInstance().getFpsNumber();
        // From index 14 the number is laid out as three characters, three, three, then the rest,
        // joined by spaces: characters 1234567890 from index 14 print as 123 456 789 0. substring
        // throws unless the number has at least 23 characters.
        assertTrue(html.contains(number.substring(14, 17) + " " + number.substring(17, 20) + " " + number.substring(20, 23) + " " + number.substring(23)));
        assertTrue(html.contains("AB123CD"));
    }

    @Test
    public void printedTicketPhotoIsQueuedForTheFine() throws Exception {
        login("true");
        NewFPSActivity fps = issue();
        AppFixture.idleUntil("result popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFixture.idleUntil("FPS done", fps::isFinishing);

        FPSPrintActivity print = Robolectric.buildActivity(FPSPrintActivity.class, AppFixture.started(FPSPrintActivity.class)).setup().get();
        // The capture button starts the camera for a result; camera permission is granted before
        // that activity is built from the recorded intent.
        print.findViewById(R.id.btn_capture_ticket_fps).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FPSImageCaptureActivity camera = Robolectric.buildActivity(FPSImageCaptureActivity.class,
                shadowOf(print).getNextStartedActivityForResult().intent).setup().get();
        // AppFixture.shutter takes the photo on the built camera screen.
        AppFixture.shutter(camera);

        // The server answers the upload a second later, once the queued photo has been looked at.
        Dispatcher standIn = AppFixture.server().getDispatcher();
        AppFixture.server().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return standIn.dispatch(request).setHeadersDelay(1, TimeUnit.SECONDS);
            }
        });
        // The print screen started again after the capture is set up; the checks below run while
        // the delayed upload is still pending.
        Robolectric.buildActivity(FPSPrintActivity.class, AppFixture.started(FPSPrintActivity.class)).setup();
        // Queued for the fine the server acknowledged, then sent under its id: it leaves the unsent list.
        FPSPhoto photo = Settings.GVs.UNSENT_FPS_PHOTOS.value().values().iterator().next();
        assertEquals("F-1", photo.internal_id);
        assertEquals("FPS-TICKET-CTRL", photo.type);
        assertTrue(photo.blob.length > 0);
        // The entry leaves the unsent map only once the upload is answered, which the one-second
        // delay makes observable in two stages.
        AppFixture.idleUntil("photo sent", () -> Settings.GVs.UNSENT_FPS_PHOTOS.value().isEmpty());
        String sent = FpsKit.body("/fps/fine-picture/v1/F-1", 0);
        assertTrue(sent, sent.contains("\"internal_id\":\"F-1\"") && sent.contains("\"type\":\"FPS-TICKET-CTRL\""));
    }
}
