package com.solrelia.lsmobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.raltavan.standin.StandInCard;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.arretes.Arretes;
import com.solrelia.lsmobile.apps.gve.GVeActivity;
import com.solrelia.lsmobile.apps.gve.GveFineKit;
import com.solrelia.lsmobile.global.AuthenticationType;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.security.SmartCard;
import com.solrelia.lsmobile.sync.SyncStatus;
import com.solrelia.lsmobile.testing.AppFixture;

import java.security.Signature;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

/** C4 login mode (cards only where a card is needed), C5 password, C6 SD card, C7 NFC card and PIN-only re-login, C8 log-out (drawer, screen off). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The singleton is shared by all tests, so setUp clears its last user data each time.
     */
    private final Session session = Session.getInstance();

    @Before
    public void setUp() {
        StandInCard.reset();
        AppFixture.pair();
        session.deleteLastUserData();
    }

    @Test
    public void choosesPasswordModeAndLogsIn() {
        assertNull(session.getAuthenticationType());
        LoginActivity login = loginFor(Arretes.class);
        DialogFragment mode = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        // With no mode chosen yet, Arretes shows the mode dialog with its NFC button hidden.
        assertEquals(View.GONE, mode.getView().findViewById(R.id.buttonModeNfc).getVisibility());
        mode.getView().findViewById(R.id.buttonModeLoginPassword).performClick();
        assertEquals(AuthenticationType.LOGIN_PASSWORD, session.getAuthenticationType());
        assertEquals(View.VISIBLE, login.findViewById(R.id.layoutEnterWithLoginPassword).getVisibility());

        type(login, R.id.etLogin, AppFixture.LOGIN);
        type(login, R.id.etPassword, "wrong-password");
        login.findViewById(R.id.buttonValid).performClick();
        AppFixture.idleUntil("error shown", () -> login.findViewById(R.id.lblStatus).getVisibility() == View.VISIBLE);
        // A wrong password shows the status label and leaves the screen open without a session.
        assertFalse(session.isLogged());
        assertFalse(login.isFinishing());

        type(login, R.id.etLogin, AppFixture.LOGIN);
        type(login, R.id.etPassword, AppFixture.PASSWORD);
        login.findViewById(R.id.buttonValid).performClick();
        AppFixture.idleUntil("logged in", login::isFinishing);
        assertTrue(session.isLogged() && !session.hasSecureElement());
        // A successful password login creates the password database for that person.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("person:pwd.pwddb").exists());

        // GVe needs a card: opened with this session it hands over to its login (no crash), whose modes are the cards only.
        LoginActivity cardLogin = loginFor(GVeActivity.class);
        cardLogin.findViewById(R.id.buttonChangeUser).performClick();
        AppFixture.idle();
        mode = (DialogFragment) cardLogin.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        // GVe's mode dialog hides the password button, so only the card modes can be picked.
        assertEquals(View.GONE, mode.getView().findViewById(R.id.buttonModeLoginPassword).getVisibility());
        // Its close button, tapped, closes it and leaves the mode as it was.
        View close = mode.getView().findViewById(R.id.buttonClose);
        // The close button is tapped at its centre, in window coordinates, through the dialog's
        // decor view. The touch then goes through the window's own dispatch.
        int[] at = new int[2];
        close.getLocationInWindow(at);
        AppFixture.tap(mode.getDialog().getWindow().getDecorView(), at[0] + close.getWidth() / 2f, at[1] + close.getHeight() / 2f);
        AppFixture.idle();
        // Closing the dialog removes it and keeps LOGIN_PASSWORD as the mode.
        assertNull(cardLogin.getSupportFragmentManager().findFragmentByTag("DialogFragment"));
        assertEquals(AuthenticationType.LOGIN_PASSWORD, session.getAuthenticationType());
    }

    @Test
    public void logsInWithTheSdCardAndItsPin() throws Exception {
        session.setAuthenticationType(AuthenticationType.SD_CARD);
        LoginActivity login = loginFor(GVeActivity.class);
        // The screen shows the card's UID as the user name once the card is read.
        AppFixture.idleUntil("card read", () -> StandInCard.UID.equals(text(login, R.id.tvUserName)));
        // The PIN is only typed, with no button pressed. The wrong PIN 1111 shows the error, and
        // retyping the right PIN logs in.
        type(login, R.id.etPin, "1111");
        AppFixture.idleUntil("error shown", () -> login.findViewById(R.id.lblStatus).getVisibility() == View.VISIBLE);
        type(login, R.id.etPin, StandInCard.PIN);
        AppFixture.idleUntil("logged in", login::isFinishing);
        assertTrue(session.hasSecureElement());
        // The session's matricule is the card UID.
        assertEquals(StandInCard.UID, session.getMatricule());

        // The card logged in with after a wrong PIN serves the sync (the stand-in's device code comes back) and the fine's signature.
        Map<String, SyncStatus.State> steps = AppFixture.sync(Robolectric.buildActivity(SyncActivity.class).setup().get());
        // Every sync step must succeed, and the list of steps is the failure message.
        assertTrue(steps.toString(), steps.values().stream().allMatch(s -> s == SyncStatus.State.SUCCESS));
        String mid = GveFineKit.savedFine();
        assertTrue(mid, mid.startsWith("PDA_S01_"));
        AppFixture.sync(Robolectric.buildActivity(SyncActivity.class).setup().get());
        assertEquals(1, AppFixture.standIn().outDir().list((dir, name) -> name.endsWith("cntsender-mifs-" + mid + ".bin")).length);
    }

    @Test
    public void logsInWithTheNfcCardThenOnlyThePinAfterScreenOff() {
        // NFC hardware and the NFC feature are both turned on, and the SD card is taken out, so
        // only the NFC path can succeed.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        session.setAuthenticationType(AuthenticationType.NFC_CARD);
        StandInCard.get().setSdInserted(false);
        LoginActivity login = loginFor(GVeActivity.class);
        type(login, R.id.etPin, StandInCard.PIN);
        shadowOf(Looper.getMainLooper()).idle();
        // The PIN is typed before the tag is found, and the login then finishes once the tag
        // arrives.
        shadowOf(NfcAdapter.getDefaultAdapter(login)).dispatchTagDiscovered(StandInCard.newTag());
        AppFixture.idleUntil("logged in", login::isFinishing);
        assertTrue(session.hasSecureElement());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Turning the screen off leaves an NFC session logged in. The next login asks only for the
        // PIN and ends with RESULT_OK.
        assertTrue(session.isLogged());
        LoginActivity pinOnly = loginFor(GVeActivity.class);
        type(pinOnly, R.id.etPin, StandInCard.PIN);
        AppFixture.idleUntil("PIN checked", pinOnly::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pinOnly).getResultCode());
        assertTrue(session.isLogged());
    }

    @Test
    public void logsOutFromTheDrawerAndAtScreenOff() {
        AppFixture.loginWithCard();
        GVeActivity gve = Robolectric.buildActivity(GVeActivity.class).setup().get();
        AppFixture.drawer(gve, "LOGOUT");
        // Logging out from the drawer starts LoginActivity, and that screen reads the card again.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, AppFixture.started(LoginActivity.class)).setup().get();
        assertFalse(session.isLogged());
        AppFixture.idleUntil("card read", () -> StandInCard.UID.equals(text(login, R.id.tvUserName)));

        AppFixture.loginWithCard();
        GVeActivity again = Robolectric.buildActivity(GVeActivity.class).setup().get();
        // Started activities are cleared first, so the LoginActivity found after screen off can
        // only come from the screen-off handling.
        shadowOf(again).clearNextStartedActivities();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike the NFC session above, this session is logged out at screen off.
        assertFalse(session.isLogged());
        assertNotNull(AppFixture.started(LoginActivity.class));
    }

    @Test
    public void cardLoginAfterAPasswordSessionSignsWithTheCard() throws Exception {
        session.setAuthenticationType(AuthenticationType.LOGIN_PASSWORD);
        session.loginWithPassword(AppFixture.LOGIN, AppFixture.PASSWORD);
        // The fine's signature asks for the card without logging out (MifGenerationFragment: forceLogout false, same card).
        session.setAuthenticationType(AuthenticationType.SD_CARD);
        // The card is reported removed before the card object is fetched. SmartCard.get then hands
        // back a card for the login and signature that follow.
        SmartCard.notifyRemoved();
        SmartCard card = SmartCard.get(RuntimeEnvironment.getApplication());
        session.loginWithSecureElement(card, StandInCard.PIN, true);
        byte[] mif = "MIF".getBytes();
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(card.getCertificate());
        verifier.update(mif);
        // The signature from the session is checked with SHA1withRSA against the card's
        // certificate.
        assertTrue(verifier.verify(session.sign(mif)));
    }

    /** Starts a launcher entry, which hands over to the login screen; starts that. */
    private static LoginActivity loginFor(Class<? extends Activity> entry) {
        // The entry is built first. AppFixture.started returns the LoginActivity intent it
        // launched, and that intent builds the login screen, then the looper is idled.
        Activity activity = Robolectric.buildActivity(entry).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, AppFixture.started(LoginActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
