/*
 * Robolectric tests that drive the RIF screens and the generation service against the mock server
 * from AppFixture. The first test lists two RIFs, opens the first as a new fine and rejects the
 * second, then checks the status request and the new list request that follows it. The second test
 * fetches the list directly, converts its first RIF, runs RIFsGenerationService, and checks the
 * status-6 request, the queued MIF messages and the saved row. The third test checks that
 * SyncService is still started when the final-status broadcast arrives while the fine screen is
 * stopped.
 */
package com.solrelia.lsmobile.apps.gve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.LoginActivity;
import com.solrelia.lsmobile.apps.common.datasources.GVeDataSource;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.rifs.models.GetRifsReqModel;
import com.solrelia.lsmobile.apps.gve.rifs.models.GetRifsRespModel;
import com.solrelia.lsmobile.apps.gve.rifs.network.GetRifs;
import com.solrelia.lsmobile.apps.gve.rifs.utils.RIF2MIF;
import com.solrelia.lsmobile.apps.gve.rifs.utils.RIFsGenerationService;
import com.solrelia.lsmobile.apps.gve.steps.rifs.RIFsList;
import com.solrelia.lsmobile.apps.gve.steps.rifs.RIFsMIFGenFragment;
import com.solrelia.lsmobile.sync.MessengerMessageQueue;
import com.solrelia.lsmobile.sync.MessengerThread;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.testing.AppFixture;

import net.sqlcipher.Cursor;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

/** G14: RIFs listed from the server, checked by RIF2MIF, opened as a fine or rejected (status 7), generated (status 6). */
@RunWith(RobolectricTestRunner.class)
public class RifsTest {

    /**
     * Runs before each test, so every test starts with a logged-in agent, the FANTOIR data set
     * synced and the app services set up by AppFixture.
     */
    @Before
    public void setUp() throws Exception {
        GveFineKit.loggedIn();
        AppFixture.sync(SyncService.SYNC_FANTOIR);
        AppFixture.services();
    }

    @Test
    public void listCheckOpenAndReject() throws Exception {
        // The server's answers fix the values asserted below: a list of two RIFs, with R1 valid
        // and R2 failing the offense-date check.
        MockWebServer server = AppFixture.server();
        RIFsList screen = Robolectric.buildActivity(RIFsList.class).setup().get();
        ListView rifs = screen.findViewById(R.id.rifs_list);
        // A non-null adapter means the list answer has been applied. The request taken next, with
        // a one-second timeout, is therefore the list request.
        AppFixture.idleUntil("RIFs listed", () -> rifs.getAdapter() != null);
        RecordedRequest get = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/thirdparty/rifs", get.getPath());
        // clone() reads a copy of the recorded body buffer, so the body is not consumed by this
        // check.
        assertTrue(get.getBody().clone().readUtf8().contains("\"matricule\":\"" + AppFixture.MATRICULE + "\""));
        assertEquals(2, rifs.getAdapter().getCount());

        shadowOf(screen).clearNextStartedActivities(); // the permission request
        // Position 0 is R1. Opening it starts NewPVeActivity and loads the RIF's id and plate into
        // GVeModelProvider.
        rifs.performItemClick(null, 0, 0);
        AppFixture.idleUntil("RIF opened", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewPVeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R1", GVeModelProvider.getInstance().getMyRIFId());
        assertEquals("AB-123-CD", GVeModelProvider.getInstance().getVehicle().getChildWrapper("Immatriculation").get());

        // Resetting first means getLatestAlertDialog can only return the dialog raised by the
        // click below. The wait also needs a non-empty message before it stops.
        ShadowAlertDialog.reset();
        rifs.performItemClick(null, 1, 1);
        AppFixture.idleUntil("rejection asked", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().length() > 0);
        AlertDialog reject = ShadowAlertDialog.getLatestAlertDialog();
        // The expected text is the rif_must_be_rejected template, filled with the offense-date
        // check message as its argument.
        assertEquals(screen.getString(R.string.rif_must_be_rejected, screen.getString(R.string.rif_check_offenseDate_bad)),
                shadowOf(reject).getMessage().toString());
        // The count is taken before the click. The wait can then look for exactly two more
        // requests: the status change and the new list request.
        int sent = server.getRequestCount();
        reject.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The status is sent, then the list is fetched again once its answer is back on the main looper.
        AppFixture.idleUntil("list fetched again", () -> server.getRequestCount() >= sent + 2);
        // takeRequest returns requests in arrival order. The first list request was already taken,
        // so this one is the status change.
        RecordedRequest status = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/thirdparty/changeStatus", status.getPath());
        JsonObject body = JsonParser.parseString(status.getBody().clone().readUtf8()).getAsJsonObject();
        // Status 7 is the rejection code named in the class comment, sent for R2, the RIF clicked
        // at position 1.
        assertEquals(7, body.get("statusCode").getAsInt());
        assertEquals("R2", body.get("idrifp").getAsString());
        // The same check text shown in the dialog is sent as the rejection reason.
        assertEquals(screen.getString(R.string.rif_check_offenseDate_bad), body.get("statusMessage").getAsString());
        // Once the status is answered, the list is asked again: the rejected RIF has left it.
        AppFixture.idleUntil("rejected RIF gone", () -> rifs.getAdapter().getCount() == 1);
        // The third recorded request is the second list request, whose answer shrank the adapter
        // from 2 rows to 1.
        assertEquals("/thirdparty/rifs", server.takeRequest(5, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void validatedRifIsGeneratedThenQueued() throws Exception {
        // Runs the list request outside any screen and blocks on get() until its result is ready,
        // then casts it to the response model.
        GetRifsRespModel rifs = (GetRifsRespModel) new GetRifs(new GetRifsReqModel()).execute().get();
        RIF2MIF converter = new RIF2MIF(RuntimeEnvironment.getApplication().getResources());
        // The converter's error message is used as the assertion message, so a failed conversion
        // reports its own reason.
        assertTrue(converter.getErrorMessage(), converter.convert(rifs.rifsList.get(0)));
        GVeModelProvider provider = GVeModelProvider.getInstance();
        // The conversion fills the emplacement address. The expected department, 75, is the first
        // two characters of the expected INSEE code 75056.
        assertEquals("75056", provider.getEmplacementAddress().getChildWrapper("CodeInsee").get());
        assertEquals("75", provider.getEmplacementAddress().getChildWrapper("Departement").get());

        // The list request made at the start of this test is taken off first, so the next
        // takeRequest returns the status sent by the service.
        MockWebServer server = AppFixture.server();
        server.takeRequest(); // the list
        // Starts the service directly, with flags 0 and start id 1, instead of going through a
        // screen.
        Robolectric.buildService(RIFsGenerationService.class).create().startCommand(0, 1);
        // Waits until the generated MIF sits on the MMS_MIFS queue; the status request has been
        // recorded by then.
        AppFixture.idleUntil("MIF queued", () -> MessengerMessageQueue.getQueueLength(MessengerThread.MMS_MIFS) > 0);
        JsonObject status = JsonParser.parseString(server.takeRequest(1, TimeUnit.SECONDS).getBody().clone().readUtf8()).getAsJsonObject();
        // Status 6 marks R1 as generated.
        assertEquals(6, status.get("statusCode").getAsInt());
        assertEquals("R1", status.get("idrifp").getAsString());
        // The same fine is also queued once for CNTSENDER_MIFS.
        assertEquals(1, MessengerMessageQueue.getQueueLength(MessengerThread.CNTSENDER_MIFS));
        Cursor row = GVeDataSource.selectAll();
        assertTrue(row.moveToFirst());
        // The idmif sent with the status must equal the mid column of the first saved GVe row,
        // which ties the status to the stored fine.
        assertEquals(status.get("idmif").getAsString(), row.getString(row.getColumnIndex("mid")));
        assertEquals("AB-123-CD", row.getString(row.getColumnIndex("immatriculation")));
        row.close();
    }

    /** The generation's end, broadcast while the screen is off, still starts the sync. */
    @Test
    public void generationEndedWhileTheScreenWasOffStillSyncs() throws Exception {
        // Starts a new fine in the model before the screen that shows it is built.
        GveFineKit.newFine();
        ActivityController<NewPVeActivity> screen = Robolectric.buildActivity(NewPVeActivity.class).setup();
        screen.get().loadFragment(RIFsMIFGenFragment.class);
        // Takes the intent that started LoginActivity and answers it with RESULT_OK. After that,
        // RIFsGenerationService must have been started.
        Intent signIn = AppFixture.started(LoginActivity.class);
        shadowOf(screen.get()).receiveResult(signIn, Activity.RESULT_OK, null);
        AppFixture.startedService(RIFsGenerationService.class);
        screen.pause().stop(); // the screen turned off
        // The final-status broadcast is sent while the activity is stopped; AppFixture.idle then
        // runs whatever it queued.
        screen.get().sendBroadcast(new Intent(RIFsGenerationService.FINAL_STATUS_BROADCAST_RECEIVER).addCategory(Intent.CATEGORY_DEFAULT));
        AppFixture.idle();
        screen.start().resume();
        // The end result is checked only after the screen comes back: SyncService must have been
        // started.
        AppFixture.startedService(SyncService.class);
    }
}
