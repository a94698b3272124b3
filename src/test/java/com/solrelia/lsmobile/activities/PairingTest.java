package com.solrelia.lsmobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.raltavan.standin.StandInCard;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.PairingData;
import com.solrelia.lsmobile.security.SmartCard;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.sync.SyncStatus;
import com.solrelia.lsmobile.testing.AppFixture;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** C2 pairing from the repository URL and ticket, C3 advanced (QR) pairing with a PIN change; both with the card in the SD reader. */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    private MockWebServer server;

    @Before
    public void setUp() {
        AppFixture.freshStart();
        StandInCard.reset();
        server = AppFixture.server();
    }

    @Test
    public void pairsWithUrlAndTicket() throws Exception {
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "sid=s1; Path=/").addHeader("repository-version", "1.6"));
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse().setBody(new Buffer().write(AppFixture.repositoryPairingData())));

        PairingActivity pairing = Robolectric.buildActivity(PairingActivity.class).setup().get();
        ((EditText) pairing.findViewById(R.id.txtRepo)).setText(server.url("/repo/").toString());
        ((EditText) pairing.findViewById(R.id.txtTicket)).setText("T-42");
        pairing.findViewById(R.id.btnPairing).performClick();
        PairingProgress progress = chooseSdCardAndFollow(pairing, null);
        // A fast server: the run is over before the screen handles its first broadcast.
        AppFixture.idleUntil("run over", () -> { }, () -> PairingData.hasPairingData()
                && SyncService.getPairingStatus().getState() == SyncStatus.State.SUCCESS);

        AppFixture.idleUntil("paired", progress::isFinishing);
        assertEquals(progress.getString(R.string.syncservice_pairing_success), progress.getSupportActionBar().getTitle().toString());
        assertTrue(PairingData.hasPairingData());
        assertEquals("/repo/auth?ticket=T-42", server.takeRequest().getPath());
        RecordedRequest cert = server.takeRequest();
        assertEquals("/repo/smartCardCertificate", cert.getPath());
        assertTrue(cert.getBody().readUtf8().contains(StandInCard.UID));
        assertTrue(server.takeRequest().getPath().startsWith("/repo/authorizationBunchsForDeviceSN?deviceSN="));
    }

    @Test
    public void advancedPairingChangesThePinThenPairs() throws Exception {
        server.enqueue(AppFixture.json(200, "{\"id\":\"DEV-1\"}"));
        server.enqueue(AppFixture.json(200, "{\"action\":{\"kind\":\"set-pin\",\"old\":\"" + StandInCard.PIN + "\"}}"));
        server.enqueue(AppFixture.json(200, "{}"));
        server.enqueue(AppFixture.json(200, "{\"action\":{\"kind\":\"pair+end\",\"app\":\"lsmobile\"}}"));
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse().setBody(new Buffer().write(AppFixture.repositoryPairingData())));
        server.enqueue(AppFixture.json(200, "{}"));

        PairingActivity pairing = Robolectric.buildActivity(PairingActivity.class).setup().get();
        pairing.findViewById(R.id.btnQuickPairing).performClick();
        String qr = "{\"url\":\"" + server.url("/") + "\",\"token\":\"sid=t1\",\"fingerprint\":\"00\"}";
        PairingProgress progress = chooseSdCardAndFollow(pairing, qr);

        AppFixture.idleUntil("new PIN asked", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog pinDialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(pinDialog.getWindow().getDecorView()).setText("4321");
        pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppFixture.idleUntil("paired", progress::isFinishing);
        assertTrue(PairingData.hasPairingData());
        assertEquals("sid=t1", server.takeRequest().getHeader("Cookie"));
        SmartCard.notifyRemoved();
        SmartCard.get(RuntimeEnvironment.getApplication()).login("4321");
    }

    /** Chooses the SD card mode; for a QR payload, goes through the scan; then runs the service intent under PairingProgress. */
    private PairingProgress chooseSdCardAndFollow(PairingActivity pairing, String qr) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment mode = (DialogFragment) pairing.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        mode.getView().findViewById(R.id.buttonModeSdCard).performClick();
        if (qr != null) {
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent scan;
            do {
                scan = shadowOf(pairing).getNextStartedActivity();
            } while (scan.getComponent() == null);
            shadowOf(pairing).receiveResult(scan, Activity.RESULT_OK,
                    new Intent().putExtra("com.blikoon.qrcodescanner.got_qr_scan_relult", qr));
        }
        Intent service = AppFixture.startedService(SyncService.class);
        Intent next = shadowOf(pairing).getNextStartedActivity();
        assertEquals(PairingProgress.class.getName(), next.getComponent().getClassName());
        PairingProgress progress = Robolectric.buildActivity(PairingProgress.class, next).setup().get();
        Robolectric.buildService(SyncService.class, service).create().startCommand(0, 1);
        return progress;
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEdit(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
