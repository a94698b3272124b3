package com.solrelia.lsmobile.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.raltavan.standin.StandInCard;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.SyncActivity;
import com.solrelia.lsmobile.apps.common.datasources.FPSDataSource;
import com.solrelia.lsmobile.apps.fps.FPS;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.apps.mce.MCe;
import com.solrelia.lsmobile.db.DBCreator;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.testing.AppFixture;
import com.solrelia.mste.MSTEncoder;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * C9: the sync screen's button runs SyncService against the servers' stand-in with a password session: every
 * step of the repository, messenger, file proxy and services goes through and the referentials the sub-apps need are
 * recorded, so their screens open; a stale referential leads to the sync screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Test
    public void passwordSessionSyncsAndRecordsTheReferentials() {
        StandInCard.reset();
        StandInCard.get().setSdInserted(false);
        AppFixture.loginWithPassword();
        // Zeroing all four versions undoes what pair() recorded, so the check after the sync
        // passes only if the sync itself records every referential.
        Settings.LSMobile.REFERENTIALS_VERSION.setValue(0L);
        Settings.LSMobile.REFERENTIALS_MCE_VERSION.setValue(0L);
        Settings.LSMobile.REFERENTIALS_GVS_VERSION.setValue(0L);
        Settings.LSMobile.REFERENTIALS_GVF_VERSION.setValue(0L);

        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
        View button = sync.findViewById(R.id.btnSync);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The button must be laid out and fully inside the window: at[1] is its top, so a top of
        // 1700 with a height of 120 needs a decor view at least 1820 high.
        assertTrue("Synchroniser shown", button.getHeight() > 0 && at[1] + button.getHeight() <= sync.getWindow().getDecorView().getHeight());
        // Clicks the button, takes the SyncService intent it started, and runs the service until
        // its global status is done.
        Map<String, SyncStatus.State> steps = AppFixture.sync(sync);

        // Steps are keyed by their message, so two steps with the same text count once; the
        // message shows every step's state on failure.
        assertTrue(steps.toString(), steps.containsKey(sync.getString(R.string.other_apps)) && steps.size() > 10
                && steps.values().stream().allMatch(s -> s == SyncStatus.State.SUCCESS));
        for (SyncService.Referential referential : SyncService.Referential.values()) {
            assertFalse(referential.name(), referential.isSyncRequired());
        }
        // MCe opens after the sync; every activity it started is drained, and none may be the sync
        // screen.
        Activity mce = Robolectric.buildActivity(MCe.class).setup().get();
        AppFixture.idle();
        for (Intent next; (next = shadowOf(mce).getNextStartedActivity()) != null; ) {
            assertFalse(next.getComponent() != null && next.getComponent().getClassName().equals(SyncActivity.class.getName()));
        }
    }

    @Test
    public void staleReferentialSendsTheEntryToTheSyncScreen() {
        AppFixture.loginWithPassword();
        // Only the GVs version is made stale, while pair() keeps the other three current.
        Settings.LSMobile.REFERENTIALS_GVS_VERSION.setValue(0L);
        Activity fps = Robolectric.buildActivity(FPS.class).setup().get();
        Intent next;
        // Intents with no component are skipped; if no explicit one was started, next becomes null
        // and the test fails here.
        do {
            next = shadowOf(fps).getNextStartedActivity();
        } while (next.getComponent() == null);
        assertEquals(SyncActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fpsWhosePhotoTheMessengerRefusesStaysOnTheDevice() throws Exception {
        AppFixture.loginWithPassword();
        FPSRoot fps = new FPSRoot();
        fps.fineLegalId = "F1";
        FPSDataSource.add(fps);
        // The FPS is marked sent and acknowledged before its messages are queued, so its status
        // can be checked after a partial failure.
        FPSDataSource.setStatusSentAndAck("F1");
        // One one-byte message goes on each thread, both with the FPS's legal id as their external
        // reference.
        for (MessengerThread thread : new MessengerThread[] {MessengerThread.MMS_FPS, MessengerThread.MMS_FPS_PHOTO}) {
            MessengerMessage message = new MessengerMessage(thread, new byte[] {1}, MessengerMessage.ContentType.MSTE);
            message.setExternalReference("F1");
            MessengerMessageQueue.queue(message);
        }
        Dispatcher standIn = AppFixture.server().getDispatcher();
        AppFixture.server().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return "mms-fps-photo".equals(request.getHeader("msg-thread")) ? new MockResponse().setResponseCode(500) : standIn.dispatch(request);
            }
        });

        // Only the FPS send step runs.
        AppFixture.sync(SyncService.SYNC_FPS_SEND);
        assertEquals(1, AppFixture.standIn().messenger().messages("mms-fps").size());
        assertEquals("SENT_AND_ACK", FPSDataSource.getFpsStatus("F1"));
    }

    @Test
    public void referentialDiffWithADateIsApplied() throws Exception {
        AppFixture.pair();
        // The thread is a private static of SyncService, read by reflection for its id.
        SyncService.ThreadInfo vehicles = ReflectionHelpers.getStaticField(SyncService.class, "THREAD_VEHICLES");
        // Model version 1 and mode 2, with one brand whose id is 3 and whose updated date is 1000
        // ms after the epoch.
        byte[] diff = new MSTEncoder().encodeRootObject(AppFixture.map("modelVersion", 1L, "mode", 2L, "objects",
                Arrays.asList(AppFixture.map("[entity]", "UTAC_BRAND", "[id]", 3L, "brand", "PEUGEOT", "updated", new Date(1000)))));
        // The last two arguments are the model version range, 1 to 1, matching the diff's
        // modelVersion.
        DBCreator.updateDBWithMSTE(LSMobileApplication.getGlobalDatabase(), diff, vehicles.getId(), 1, 1);
        try (Cursor c = LSMobileApplication.getGlobalDatabase().rawQuery("SELECT updated FROM UTAC_BRAND WHERE brand = ?", new String[]{"PEUGEOT"})) {
            assertTrue(c.moveToFirst());
            // The date is stored as epoch milliseconds, so 1000 comes back as is.
            assertEquals(1000, c.getLong(0));
        }
    }

    @Test
    public void referentialObjectsReferencingEachOtherAreApplied() throws Exception {
        AppFixture.pair();
        SyncService.ThreadInfo vehicles = ReflectionHelpers.getStaticField(SyncService.class, "THREAD_VEHICLES");
        Map<String, Object> brand = AppFixture.map("[entity]", "UTAC_BRAND", "[id]", 3L, "brand", "PEUGEOT");
        // The brand and its model refer to each other: lastModel points at the model, and the
        // model's make points back at the brand.
        brand.put("lastModel", AppFixture.map("[entity]", "UTAC_MODEL", "[id]", 7L, "model", "208", "make", brand));
        byte[] diff = new MSTEncoder().encodeRootObject(AppFixture.map("modelVersion", 1L, "mode", 2L, "objects", Arrays.asList(brand)));
        DBCreator.updateDBWithMSTE(LSMobileApplication.getGlobalDatabase(), diff, vehicles.getId(), 1, 1);
        try (Cursor c = LSMobileApplication.getGlobalDatabase().rawQuery("SELECT M.make FROM UTAC_BRAND B JOIN UTAC_MODEL M ON M._id = B.lastModel", null)) {
            assertTrue(c.moveToFirst());
            // The join follows lastModel to the model's _id, and its make column holds the brand's
            // id, 3.
            assertEquals(3, c.getLong(0));
        }
    }
}
