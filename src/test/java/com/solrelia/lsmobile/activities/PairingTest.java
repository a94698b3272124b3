/*
 * Drives the pairing screens under Robolectric against the server reached through standIn. The
 * first test sends a refused ticket, then a valid ticket, then does the card log-in and a full
 * sync. The second test fails pairing when only the enrolment CA is accepted. The third does a QR
 * pairing that enrols the card and sets a new PIN. In each test PairingActivity is clicked, then
 * chooseSdCardAndFollow picks the SD card mode, captures the service intent and the
 * PairingProgress intent, and builds both by hand. The tests then poll the shared SyncService
 * pairing status, PairingData and Settings until the run settles.
 */
package com.solrelia.lsmobile.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.raltavan.standin.StandInCard;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.PairingData;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.security.SmartCard;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.sync.SyncStatus;
import com.solrelia.lsmobile.testing.AppFixture;
import com.solrelia.standin.StandInServer;

import java.security.cert.X509Certificate;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * C2 pairing from the repository URL and ticket with the card in the SD reader, then the card log-in and a full
 * sync from the screens the pairing hands over to; C3 advanced (QR) pairing with a card enrolment and a PIN change.
 * Against the servers' stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    /**
     * Set again before every test; gives the repository URL, the tickets, the expected pairing
     * data and the card keys that the assertions compare against.
     */
    private StandInServer standIn;

    /**
     * Runs before every test, so each test starts from AppFixture.freshStart and a reset
     * StandInCard, not from state an earlier test left.
     */
    @Before
    public void setUp() {
        AppFixture.freshStart();
        StandInCard.reset();
        standIn = AppFixture.standIn();
    }

    @Test
    public void pairsWithUrlAndTicketThenLogsInByCardAndSyncs() throws Exception {
        PairingActivity pairing = Robolectric.buildActivity(PairingActivity.class).setup().get();
        ((EditText) pairing.findViewById(R.id.txtRepo)).setText(standIn.url("/repo/"));
        ((EditText) pairing.findViewById(R.id.txtTicket)).setText("T-0");
        // The first click sends the ticket "T-0", which is expected to be refused: the pairing
        // status must reach FAILURE and no pairing data may be stored.
        pairing.findViewById(R.id.btnPairing).performClick();
        PairingProgress refused = chooseSdCardAndFollow(pairing, null);
        AppFixture.idleUntil("refused", () -> SyncService.getPairingStatus().getState() == SyncStatus.State.FAILURE);
        assertFalse(PairingData.hasPairingData());
        // The refused progress screen is finished here, so the second attempt gets its own
        // PairingProgress from chooseSdCardAndFollow.
        refused.finish();

        ((EditText) pairing.findViewById(R.id.txtTicket)).setText(standIn.repository().ticket());
        // Second attempt, with the ticket the repository gives out.
        pairing.findViewById(R.id.btnPairing).performClick();
        PairingProgress progress = chooseSdCardAndFollow(pairing, null);
        // A fast server: the run is over before the screen handles its first broadcast.
        AppFixture.idleUntil("run over", () -> { }, () -> PairingData.hasPairingData()
                && SyncService.getPairingStatus().getState() == SyncStatus.State.SUCCESS);

        // The progress screen finishing marks the end of pairing; its action bar title must then
        // read the pairing success string.
        AppFixture.idleUntil("paired", progress::isFinishing);
        assertEquals(progress.getString(R.string.syncservice_pairing_success), progress.getSupportActionBar().getTitle().toString());
        // The stored pairing data must match the repository's bytes exactly, and the public key of
        // the card certificate must be the key the repository holds for the card UID.
        assertArrayEquals(standIn.repository().pairingData(), Settings.LSMobile.PAIRING_DATA.value());
        assertEquals(SmartCard.get(RuntimeEnvironment.getApplication()).getCertificate().getPublicKey(),
                standIn.repository().cardKey(StandInCard.UID));

        // Both screens are built from the intents that AppFixture.started returns for their
        // classes, so they get the extras those intents carry.
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class, AppFixture.started(SyncActivity.class)).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, AppFixture.started(LoginActivity.class)).setup().get();
        // The PIN is typed only once the card has been read and its UID shows as the user name;
        // typing it is enough to finish the log-in screen, with no button click.
        AppFixture.idleUntil("card read", () -> StandInCard.UID.equals(((TextView) login.findViewById(R.id.tvUserName)).getText().toString()));
        ((EditText) login.findViewById(R.id.etPin)).setText(StandInCard.PIN);
        AppFixture.idleUntil("logged in", login::isFinishing);

        // AppFixture.sync maps each step label to its final state; the check needs more than ten
        // steps, the other-apps step among them, and every step ending in SUCCESS.
        Map<String, SyncStatus.State> steps = AppFixture.sync(sync);
        assertTrue(steps.toString(), steps.containsKey(sync.getString(R.string.other_apps)) && steps.size() > 10
                && steps.values().stream().allMatch(s -> s == SyncStatus.State.SUCCESS));
        // The device code being set and both sync-required flags being cleared show that the GVe
        // and GVs referential data were applied.
        assertEquals("S01", Settings.GVe.CNT_DEVICECODE.value());
        assertFalse(SyncService.Referential.GVe.isSyncRequired() || SyncService.Referential.GVs.isSyncRequired());
    }

    @Test
    public void pairingFailsWhenTheGivenCertificateDoesNotCertifyTheServer() throws Exception {
        // Only the repository's enrolment CA is accepted for the pairing connection; with that
        // set, the test expects the pairing to fail and leave no pairing data.
        SyncService.setPairingValidCerts(new X509Certificate[] {standIn.repository().enrolmentCa()});
        try {
            PairingActivity pairing = Robolectric.buildActivity(PairingActivity.class).setup().get();
            ((EditText) pairing.findViewById(R.id.txtRepo)).setText(standIn.url("/repo/"));
            ((EditText) pairing.findViewById(R.id.txtTicket)).setText(standIn.repository().ticket());
            pairing.findViewById(R.id.btnPairing).performClick();
            chooseSdCardAndFollow(pairing, null);
            AppFixture.idleUntil("refused", () -> SyncService.getPairingStatus().getState() == SyncStatus.State.FAILURE);
            assertFalse(PairingData.hasPairingData());
        } finally {
            // Null is passed back in finally, even when an assertion fails, so the narrowed
            // certificate set does not carry over to later tests.
            SyncService.setPairingValidCerts(null);
        }
    }

    @Test
    public void advancedPairingEnrolsTheCardChangesThePinThenPairs() throws Exception {
        PairingActivity pairing = Robolectric.buildActivity(PairingActivity.class).setup().get();
        // Quick pairing reads its settings from a QR payload; the JSON built here has the
        // repository URL, the repository's QR token and a fingerprint field.
        pairing.findViewById(R.id.btnQuickPairing).performClick();
        String qr = "{\"url\":\"" + standIn.url("/repo/") + "\",\"token\":\"" + standIn.repository().qrToken() + "\",\"fingerprint\":\"00\"}";
        PairingProgress progress = chooseSdCardAndFollow(pairing, qr);

        // Enrolment asks for a new PIN in an AppCompat dialog; the first EditText found in the
        // dialog's window gets the PIN, then the positive button confirms it.
        AppFixture.idleUntil("new PIN asked", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog pinDialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(pinDialog.getWindow().getDecorView()).setText("4321");
        pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppFixture.idleUntil("paired", progress::isFinishing);
        assertArrayEquals(standIn.repository().pairingData(), Settings.LSMobile.PAIRING_DATA.value());
        // The stored admin URL is the /repo/ path from the QR payload with v1/ added.
        assertEquals(standIn.url("/repo/v1/"), Settings.LSMobile.REPOADMIN_URL.rawValue());
        // notifyRemoved drops the cached card, so SmartCard.get reads it again; logging in with
        // "4321" then proves the PIN change reached the card.
        SmartCard.notifyRemoved();
        SmartCard card = SmartCard.get(RuntimeEnvironment.getApplication());
        card.login("4321");
        // Enrolled: the card holds the certificate the repository's CA issued for its new key, and the repository has that key.
        card.getCertificate().verify(standIn.repository().enrolmentCa().getPublicKey());
        assertEquals(card.getCertificate().getPublicKey(), standIn.repository().cardKey(StandInCard.UID));
    }

    /** Chooses the SD card mode; for a QR payload, goes through the scan; then runs the service intent under PairingProgress. */
    private PairingProgress chooseSdCardAndFollow(PairingActivity pairing, String qr) {
        // Idles the main looper so the mode dialog fragment posted by the click is attached before
        // it is looked up by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment mode = (DialogFragment) pairing.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        mode.getView().findViewById(R.id.buttonModeSdCard).performClick();
        if (qr != null) {
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent scan;
            // Started intents are taken in order until one names a component, which skips any
            // implicit intents started earlier; the scan result then goes back with the QR text
            // under the extra key the screen reads.
            do {
                scan = shadowOf(pairing).getNextStartedActivity();
            } while (scan.getComponent() == null);
            shadowOf(pairing).receiveResult(scan, Activity.RESULT_OK,
                    new Intent().putExtra("com.blikoon.qrcodescanner.got_qr_scan_relult", qr));
        }
        // The pairing click both starts SyncService and opens PairingProgress; the progress screen
        // is built before the service runs its command, so the screen exists while the run reports
        // its status.
        Intent service = AppFixture.startedService(SyncService.class);
        Intent next = shadowOf(pairing).getNextStartedActivity();
        assertEquals(PairingProgress.class.getName(), next.getComponent().getClassName());
        PairingProgress progress = Robolectric.buildActivity(PairingProgress.class, next).setup().get();
        // Flags 0 and start id 1, as for a first start of the service.
        Robolectric.buildService(SyncService.class, service).create().startCommand(0, 1);
        return progress;
    }

    /**
     * Depth-first search that returns the first EditText under view, in child order, or null if
     * there is none; for a view that is not a ViewGroup the loop ends at once.
     */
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
