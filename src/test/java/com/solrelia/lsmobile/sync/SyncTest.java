package com.solrelia.lsmobile.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.util.Base64;

import com.raltavan.standin.StandInCard;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.SyncActivity;
import com.solrelia.lsmobile.apps.fps.FPS;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.security.MSSecureKey;
import com.solrelia.lsmobile.testing.AppFixture;
import com.solrelia.mste.MSTEncoder;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C9: the sync screen's button runs SyncService against the repository and messenger stand-ins; a stale referential leads there. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private static final String CHALLENGE = "1:3<c2FsdDE=>1:3<c2FsdDI=>";

    @Test
    public void syncAuthenticatesRefreshesPairingDataAndAppliesAReferential() throws Exception {
        StandInCard.reset();
        StandInCard.get().setSdInserted(false);
        AppFixture.loginWithPassword();
        byte[] pairing = Settings.LSMobile.PAIRING_DATA.value();
        Map<String, Object> params = new HashMap<>();
        params.put("modelVersion", 1L);
        params.put("mode", 1L);
        params.put("objects", Collections.singletonList(new HashMap<>(Map.of("[entity]", "SyncTestParam", "code", "X"))));
        byte[] referential = new MSTEncoder().encodeRootObject(params);
        String expectedPassword = MSSecureKey.responseToChallenge(AppFixture.PASSWORD, CHALLENGE);
        AppFixture.server().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                String path = r.getPath();
                if (path.endsWith("/auth") && r.getHeader("MH-LOGIN") != null) {
                    return new MockResponse().addHeader("Set-Cookie", "sid=" + path.hashCode()).setBody(CHALLENGE);
                } else if (path.endsWith("/auth")) {
                    return new MockResponse().setResponseCode(expectedPassword.equals(r.getHeader("MH-PASSWORD")) ? 200 : 401);
                } else if (path.startsWith("/repo/authorizationBunchsForDeviceSN")) {
                    return new MockResponse().setBody(new Buffer().write(pairing));
                } else if (path.startsWith("/messenger/findMessages?tid=lsmobile-params&")) {
                    return AppFixture.mste(Map.of("messages", Arrays.asList("m1"), "hasMoreMessages", false));
                } else if (path.startsWith("/messenger/getMessage?mid=m1")) {
                    return new MockResponse().addHeader("msg-messageid", "m1").addHeader("msg-recipients", "lsmobile")
                            .addHeader("msg-creationdate", "1700000000").addHeader("msg-receivingdate", "1700000000")
                            .addHeader("msg-validity", "0").addHeader("msg-priority", "0").addHeader("msg-status", "0")
                            .addHeader("msg-externalreference", "b1").setBody(Base64.encodeToString(referential, Base64.NO_WRAP));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        Map<String, SyncStatus.State> steps = new ConcurrentHashMap<>();
        boolean[] done = {false, false};
        SyncService.getSyncStatus().registerReceiver(RuntimeEnvironment.getApplication(), new SyncStatus.BroadcastReceiver() {
            @Override
            public void onStepChange(int index, SyncStatus.SyncStepStatus step) {
                steps.put(step.getMessage(), step.getState());
            }

            @Override
            public void onGlobalChange(SyncStatus status) {
                done[0] |= status.getState() == SyncStatus.State.PROCESSING;
                done[1] |= done[0] && status.getState() != SyncStatus.State.PROCESSING;
            }
        });

        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
        sync.findViewById(R.id.btnSync).performClick();
        Robolectric.buildService(SyncService.class, AppFixture.startedService(SyncService.class)).create().startCommand(0, 1);
        AppFixture.idleUntil("sync done", () -> done[1]);

        assertEquals(SyncStatus.State.SUCCESS, steps.get(sync.getString(R.string.syncservice_step_auth)));
        assertEquals(SyncStatus.State.SUCCESS, steps.get(sync.getString(R.string.syncservice_step_updpairingdata)));
        assertEquals(SyncStatus.State.SUCCESS, steps.get(sync.getString(R.string.syncservice_step_params)));
        try (Cursor c = LSMobileApplication.getGlobalDatabase().rawQuery("SELECT count(*) FROM SyncTestParam", null)) {
            assertTrue(c.moveToFirst() && c.getInt(0) == 1);
        }
    }

    @Test
    public void staleReferentialSendsTheEntryToTheSyncScreen() {
        AppFixture.loginWithPassword();
        Settings.LSMobile.REFERENTIALS_GVS_VERSION.setValue(0L);
        Activity fps = Robolectric.buildActivity(FPS.class).setup().get();
        Intent next;
        do {
            next = shadowOf(fps).getNextStartedActivity();
        } while (next.getComponent() == null);
        assertEquals(SyncActivity.class.getName(), next.getComponent().getClassName());
    }
}
