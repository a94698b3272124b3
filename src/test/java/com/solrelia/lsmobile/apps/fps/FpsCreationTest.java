/*
 * Drives FPS issuing end to end through FpsKit. It logs in with chosen GVs parameters, runs the
 * control screen's plate search, then walks NewFPSActivity step by step while each test's step
 * action fills the current screen. Results are checked in several places: what the server recorded
 * per path, the FPS status in FPSDataSource, the messenger queues and the decoded queued message.
 * The offline case is also checked through a later resend and sync. Two smaller tests check a
 * single paper ticket row's validity and the comment carried by an FPS message without a zone,
 * without walking any step.
 */
package com.solrelia.lsmobile.apps.fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.FrameLayout;
import android.view.View;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.SyncActivity;
import com.solrelia.lsmobile.apps.common.datasources.FPSDataSource;
import com.solrelia.lsmobile.apps.fps.activities.FPSPrintActivity;
import com.solrelia.lsmobile.apps.fps.activities.FPSSyncNotSent;
import com.solrelia.lsmobile.apps.fps.adapters.FPSTicketCheckerAdapter;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.models.FPSPaperTicketModel;
import com.solrelia.lsmobile.apps.fps.steps.FPSAddTicket;
import com.solrelia.lsmobile.apps.fps.steps.fps.FPSImmatriculation;
import com.solrelia.lsmobile.apps.fps.steps.fps.FPSPaperTickets;
import com.solrelia.lsmobile.apps.fps.steps.fps.FPSRenseignementsCompl;
import com.solrelia.lsmobile.apps.fps.steps.fps.FPSVehicle;
import com.solrelia.lsmobile.apps.fps.utils.FPSPrice;
import com.solrelia.lsmobile.apps.fps.utils.FPSDate;
import com.solrelia.lsmobile.apps.fps.utils.FPSMessage;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.sync.MessengerMessage;
import com.solrelia.lsmobile.sync.MessengerMessageQueue;
import com.solrelia.lsmobile.sync.MessengerThread;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.mste.MSTDecoder;
import com.solrelia.lsmobile.testing.AppFixture;
import com.solrelia.lsmobile.utils.camera.CameraActivity;
import com.solrelia.lsmobile.global.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** F3: an FPS created step by step (FPSPath after gvs.configuration), numbered, sent to the SFPS server, saved and queued for MMS; saved offline with its photos queued, resent, its copy and photos sent by a sync. */
@RunWith(RobolectricTestRunner.class)
public class FpsCreationTest {

    /**
     * View animations advance as views are drawn for the length of each test, and are switched
     * back off after it.
     */
    @Rule
    public final TestRule animations = FpsKit.realViewAnimations();

    /**
     * Logs in in real time with the printer off and this gvs.configuration, then searches the
     * plate in the zone at drop-down position 1. It walks the FPS, adding each step's simple class
     * name to steps. It returns once a dialog is showing, which these tests read as the send's
     * result popup; the request bodies and the popup are only checked after that wait.
     */
    private NewFPSActivity issue(String configuration, List<String> steps, FpsKit.StepAction action) throws Exception {
        FpsKit.login("gvs.real-time", "true", "gvs.printerEnabled", "false", "gvs.configuration", configuration);
        NewFPSControl control = FpsKit.openControl();
        FpsKit.search(control, 1, "AB123CD");
        NewFPSActivity fps = FpsKit.issueFps(control, steps, action);
        AppFixture.idleUntil("result popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return fps;
    }

    /** The agent's entries: country, vehicle kind and make, a paper ticket found on the dashboard, a comment. */
    private static void fill(ActivityController<NewFPSActivity> screen) throws Exception {
        // Called by walkFps on every step before the bar is tapped, so it acts only on the four
        // step types below and leaves the others, such as the calculation or the signature, as
        // they are.
        NewFPSActivity fps = screen.get();
        if (fps.getCurrentStep() instanceof FPSImmatriculation) {
            ListView countries = fps.findViewById(R.id.countryList);
            // Clicks the first country row, using the adapter's own view at position 0 as the
            // clicked view.
            countries.performItemClick(countries.getAdapter().getView(0, null, countries), 0, 0);
        } else if (fps.getCurrentStep() instanceof FPSVehicle) {
            // Index 0 for the vehicle kind and -1 for the make, as AppFixture.pick takes them; the
            // model toggle is answered no.
            AppFixture.pick(fps, R.id.genre, 0);
            AppFixture.pick(fps, R.id.marque, -1);
            fps.findViewById(R.id.useModele).findViewById(R.id.widget_toggle_no).performClick();
        } else if (fps.getCurrentStep() instanceof FPSPaperTickets) {
            ((RadioButton) fps.findViewById(R.id.isTicketPresent).findViewById(R.id.widget_toggle_yes)).performClick();
            // Adding a ticket starts FPSAddTicket, which the test builds itself from the started
            // intent.
            fps.findViewById(R.id.buttonAddTicket).performClick();
            // The FPS screen goes through pause and stop while the add screen is in front, and
            // through restart and resume once that screen finishes, as it would on a device.
            screen.pause().stop();
            FPSAddTicket add = Robolectric.buildActivity(FPSAddTicket.class, AppFixture.started(FPSAddTicket.class)).setup().get();
            add.findViewById(R.id.ticketType).findViewById(R.id.mainLayout).performClick();
            ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // The ticket type drop-down opens in a popup window, and the row at position 1 is
            // chosen.
            types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
            ((EditText) add.findViewById(R.id.amountTicket).findViewById(R.id.amount)).setText("2,50");
            // Each pair is a date field's id and its hours: the start is 08:00 and the end 18:00,
            // with minutes always 00.
            for (Object[] time : new Object[][]{{R.id.dateDebut, "08"}, {R.id.dateFin, "18"}}) {
                ((EditText) add.findViewById((Integer) time[0]).findViewById(R.id.hours)).setText((String) time[1]);
                ((EditText) add.findViewById((Integer) time[0]).findViewById(R.id.minutes)).setText("00");
            }
            // Tapping create finishes the add screen; the wait below is on isFinishing rather than
            // on a fixed delay.
            add.findViewById(R.id.createTicket).findViewById(R.id.button).performClick();
            AppFixture.idleUntil("ticket added", add::isFinishing);
            screen.restart().resume();
        } else if (fps.getCurrentStep() instanceof FPSRenseignementsCompl) {
            ((EditText) fps.findViewById(R.id.RenseignementCompl).findViewById(R.id.widget_edit_text)).setText("Sur le trottoir");
        }
    }

    @Test
    public void fpsIsNumberedSentSavedAndQueued() throws Exception {
        List<String> steps = new ArrayList<>();
        // needPin false keeps the generation from asking for a PIN. walkFps fills steps with each
        // step passed, and adds FPSGeneration itself once its loop ends.
        NewFPSActivity fps = issue("{\"generation\":{\"needPin\":false}}", steps, FpsCreationTest::fill);
        // The full path, since this configuration turns off no optional step.
        assertEquals(Arrays.asList("FPSImmatriculation", "FPSVehicle", "FPSPaperTickets", "FPSCalculation",
                "FPSRenseignementsCompl", "FPSAgentSignature", "FPSGeneration"), steps);

        String number = FPSModelProvider.getInstance().getFpsNumber();
        // login set gvs.siretSociete to 12345678901234 and gvs.indicatifSociete to 7. The number
        // must carry both in these places and end with 001000.
        assertTrue(number, number.matches("12345678901234\\d\\d7\\d{3}001000"));
        // First request recorded at the fines path. The amount typed as 2,50 must go out as
        // rightPrice 250, and the comment must go out in capitals.
        String sent = FpsKit.body("/fps/fines/v1", 0);
        assertTrue(sent, sent.contains("\"fineLegalId\":\"" + number + "\"") && sent.contains("\"brand\":\"RENAULT\"")
                && sent.contains("\"rightPrice\":250") && sent.contains("\"comments\":\"SUR LE TROTTOIR\""));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFixture.idleUntil("FPS done", fps::isFinishing);

        assertEquals("SENT_AND_ACK", FPSDataSource.getFpsStatus(number));
        // Exactly one message waits in the MMS_FPS queue, and takeMessage finds it by the FPS
        // number.
        assertEquals(1, MessengerMessageQueue.getQueueLength(MessengerThread.MMS_FPS));
        MessengerMessage queued = MessengerMessageQueue.takeMessage(number, MessengerThread.MMS_FPS.getType(), false);
        // The queued content is MSTE-encoded; it is decoded into a map so that its fields can be
        // read.
        Map<?, ?> message = (Map<?, ?>) new MSTDecoder().decodeObject(queued.getContent(), true, true, new HashMap<>());
        assertEquals(number, message.get("fineLegalId"));
        assertEquals("AB123CD", ((Map<?, ?>) message.get("licensePlate")).get("plate"));
        assertEquals("11", message.get("zoneId"));

        // Kept by the server: the next control of the plate finds this FPS, which stands for a ticket.
        NewFPSControl next = FpsKit.openControl();
        FpsKit.search(next, 1, "AB123CD");
        ListView found = next.findViewById(R.id.tickets);
        assertEquals(2, found.getCount()); // the FPS section's header, the FPS
        // Position 0 is the section header, so the FPS itself is at position 1, as an FPSRoot with
        // the same number.
        assertEquals(number, ((FPSRoot) found.getItemAtPosition(1)).fineLegalId);
        assertEquals("Véhicule en règle", ((TextView) next.findViewById(R.id.txt_status)).getText().toString());
    }

    @Test
    public void unsignedFpsSavedOfflineQueuesItsPhotosPrintsTheAmountPaidAndIsSentLater() throws Exception {
        // Real time off keeps the FPS on the phone, and the printer setting leads to
        // FPSPrintActivity. agentSignature false drops the signature step.
        FpsKit.login("gvs.real-time", "false", "gvs.printerEnabled", "true", "gvs.configuration", "{\"steps\":{\"agentSignature\":false},\"generation\":{\"needPin\":false}}");
        FPSModelProvider.getInstance().setSignature(null); // as in a new process: no signature taken yet
        NewFPSControl control = FpsKit.openControl();
        FpsKit.search(control, 1, "AB123CD");
        // The step action adds photos only on the registration step, then fills every step as in
        // the first test.
        NewFPSActivity fps = FpsKit.issueFps(control, new ArrayList<>(), screen -> {
            if (screen.get().getCurrentStep() instanceof FPSImmatriculation) {
                // Two photos taken from the FPS's photo button.
                shadowOf(screen.get()).clickMenuItem(R.id.action_photo);
                // The camera permission is granted before CameraActivity is built.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
                CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, AppFixture.started(CameraActivity.class)).setup().get();
                // Two shutters, checked as two queued photo messages once the FPS is done.
                for (int i = 0; i < 2; i++) {
                    AppFixture.shutter(camera);
                }
            }
            fill(screen);
        });
        AppFixture.idleUntil("FPS done", fps::isFinishing);
        assertEquals(2, MessengerMessageQueue.getQueueLength(MessengerThread.MMS_FPS_PHOTO));

        // The print html must show the 250 already paid through the paper ticket typed as 2,50,
        // formatted by FPSPrice.
        Intent print = AppFixture.started(FPSPrintActivity.class);
        Robolectric.buildActivity(FPSPrintActivity.class, print).setup();
        assertTrue(print.getStringExtra("html").contains("Déjà payé : " + FPSPrice.fpsFormatToAmount(250)));

        // Resent from the FPS not sent, then synced: its copy and photos reach the stand-in's messenger, which writes
        // them to its out folder; the FPS leaves the device.
        String number = FPSModelProvider.getInstance().getFpsNumber();
        // The resend menu of the not-sent screen, then one SyncService command started by hand,
        // make the send happen; the wait is on SENT_AND_ACK.
        shadowOf(Robolectric.buildActivity(FPSSyncNotSent.class).setup().get()).clickMenuItem(R.id.action_resend_fps);
        Robolectric.buildService(SyncService.class, AppFixture.startedService(SyncService.class)).create().startCommand(0, 1);
        AppFixture.idleUntil("FPS resent", () -> "SENT_AND_ACK".equals(FPSDataSource.getFpsStatus(number)));
        // A full sync then hands over the queued copy and photos.
        AppFixture.sync(Robolectric.buildActivity(SyncActivity.class).setup().get());
        assertEquals(3, AppFixture.standIn().outDir().list((dir, name) -> name.contains("-mms-fps-") && name.endsWith(number + ".mste")).length);
        assertEquals(2, AppFixture.standIn().outDir().list((dir, name) -> name.contains("-mms-fps-photo-")).length);
        // Once the sync is done, the status lookup for this number returns nothing.
        assertEquals("", FPSDataSource.getFpsStatus(number));
    }

    @Test
    public void numberAlreadyUsedOnTheServerIsResentWithTheNextOne() throws Exception {
        List<String> steps = new ArrayList<>();
        // The number taken meanwhile by another device: the stand-in never sees that race.
        issue(FpsKit.SHORT_PATH, steps, fps -> FpsKit.answer("/fps/fines/v1", AppFixture.json(422, "{\"errors\":[{\"code\":\"1003\"}]}")));
        // SHORT_PATH turns off registration, paper tickets, comment and signature, which leaves
        // these three steps.
        assertEquals(Arrays.asList("FPSVehicle", "FPSCalculation", "FPSGeneration"), steps);
        // After the 422 the app sends again; the wait is for the second recorded request.
        AppFixture.idleUntil("second send", () -> FpsKit.seen.get("/fps/fines/v1").size() == 2);

        String number = FPSModelProvider.getInstance().getFpsNumber();
        // Worked example: the kept number ends with 001001, so the first attempt, checked next,
        // was the same number with its last digit 0, ending with 001000.
        assertTrue(number, number.endsWith("001001"));
        assertTrue(FpsKit.body("/fps/fines/v1", 0).contains("\"fineLegalId\":\"" + number.substring(0, number.length() - 1) + "0\""));
        assertTrue(FpsKit.body("/fps/fines/v1", 1).contains("\"fineLegalId\":\"" + number + "\""));
    }

    @Test
    public void paperTicketStartingLaterIsNotYetValid() throws Exception {
        // Default login with no search; the control screen only serves as the adapter's context.
        FpsKit.login();
        NewFPSControl control = FpsKit.openControl();
        FPSPaperTicketModel ticket = new FPSPaperTicketModel();
        ticket.type = "TICKET";
        ticket.zoneId = "0";
        ticket.rightPrice = 250;
        // now plus 3600000 ms is one hour ahead and plus 7200000 is two hours ahead, so the whole
        // ticket lies in the future.
        long now = System.currentTimeMillis();
        ticket.startDatetime = FPSDate.dateToString(new Date(now + 3600000), FPSDate.FULL_DATE);
        ticket.endDatetime = FPSDate.dateToString(new Date(now + 7200000), FPSDate.FULL_DATE);
        // The adapter gets a one-ticket list and the ticket configuration held by the model
        // provider.
        FPSTicketCheckerAdapter adapter = new FPSTicketCheckerAdapter(control, R.layout.row_fps_and_ticket_paper,
                new ArrayList<>(Arrays.asList(ticket)), FPSModelProvider.getInstance().getTickets().getConfigResult(), 0);
        View row = adapter.getView(0, null, new FrameLayout(control));
        // The ticket has not expired, but it is still shown as invalid because its start is ahead.
        assertEquals("Invalide", ((TextView) row.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void fpsWithNoZoneStillSendsItsComment() throws Exception {
        FpsKit.login();
        // Starts from a reset model so that no field of an earlier FPS is read.
        FPSModelProvider.getInstance().reset();
        // -1 as the last zone id is the case under test: an FPS with no zone.
        Settings.GVs.LAST_ZONE_ID.setValue(-1);
        FPSModelProvider.getInstance().getOther().getChildWrapper("RenseignementsCompl").set("Stationnement gênant");
        // The comment is read from the node built by a fresh FPSMessage.
        assertEquals("Stationnement gênant", new FPSMessage().getLogitudNode().comments);
    }
}
