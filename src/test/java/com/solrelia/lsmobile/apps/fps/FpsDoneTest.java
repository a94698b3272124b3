/*
 * Each test starts from one FPS saved on the phone by setUp. The tests check the done list's phone
 * tab, its details and reprint, a resend from the not-sent screen, and leaving the done list
 * before its search fails. setUp issues the FPS offline with the signature step back on, and keeps
 * its number for the checks.
 */
package com.solrelia.lsmobile.apps.fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.LoginActivity;
import com.solrelia.lsmobile.apps.common.datasources.FPSDataSource;
import com.solrelia.lsmobile.apps.fps.activities.FPSDetailsActivity;
import com.solrelia.lsmobile.apps.fps.activities.FPSDoneActivity;
import com.solrelia.lsmobile.apps.fps.activities.FPSPrintActivity;
import com.solrelia.lsmobile.apps.fps.activities.FPSSyncNotSent;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.steps.FPSPrintTicket;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.testing.AppFixture;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** F5: FPS done listed by tab (all, server, phone), its details, its reprint after the card sign-in; the one not sent resent. */
@RunWith(RobolectricTestRunner.class)
public class FpsDoneTest {
    /**
     * Number of the FPS issued by setUp, read once its screen has finished.
     */
    private String number;

    @Rule
    public final TestRule animations = FpsKit.realViewAnimations();

    @Before
    public void setUp() throws Exception {
        // Real time off keeps the FPS on the phone. Removing agentSignature false from SHORT_PATH
        // brings the signature step back, and walkFps signs it.
        FpsKit.login("gvs.real-time", "false", "gvs.printerEnabled", "true", "gvs.configuration",
                FpsKit.SHORT_PATH.replace(",\"agentSignature\":false", ""));
        NewFPSControl control = FpsKit.openControl();
        FpsKit.search(control, 1, "AB123CD");
        NewFPSActivity fps = FpsKit.issueFps(control, new ArrayList<>());
        AppFixture.idleUntil("FPS saved", fps::isFinishing);
        number = FPSModelProvider.getInstance().getFpsNumber();
        AppFixture.started(FPSPrintActivity.class);
    }


    @Test
    public void fpsDoneOnThePhoneIsListedAndReprinted() throws Exception {
        FPSDoneActivity done = Robolectric.buildActivity(FPSDoneActivity.class).setup().get();
        TabLayout tabs = done.findViewById(R.id.tabFpsDone);
        // Three tabs, all, server and phone, with the phone tab at index 2.
        assertEquals(3, tabs.getTabCount());
        assertEquals(done.getString(R.string.fps_phone), tabs.getTabAt(2).getText().toString());
        ((ViewPager) done.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The condition is already true, so this wait only lets the work queued by the page change
        // run.
        AppFixture.idleUntil("phone tab", () -> true);
        // The page 2 fragment is reached through the pager adapter's instantiateItem to get its
        // list.
        ListView phone = ((androidx.fragment.app.Fragment) ((ViewPager) done.findViewById(R.id.viewPager)).getAdapter()
                .instantiateItem(done.findViewById(R.id.viewPager), 2)).getView().findViewById(R.id.fps_list);
        // Only the FPS issued by setUp is listed.
        assertEquals(1, phone.getAdapter().getCount());

        phone.performItemClick(phone.getAdapter().getView(0, null, phone), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        FPSDetailsActivity details = Robolectric.buildActivity(FPSDetailsActivity.class, AppFixture.started(FPSDetailsActivity.class)).setup().get();
        String shown = ((TextView) details.findViewById(R.id.details)).getText().toString();
        assertTrue(shown, shown.contains("AB123CD") && shown.contains("35,00\u00a0€")); // the red zone's fine, as a French phone shows it

        phone.performItemClick(phone.getAdapter().getView(0, null, phone), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        FPSPrintTicket reprint = Robolectric.buildActivity(FPSPrintTicket.class, AppFixture.started(FPSPrintTicket.class)).setup().get();
        // The reprint takes a signature before its bar. The bar then asks for a card sign-in for
        // result, with forceSmartCard set.
        AppFixture.tap(reprint.findViewById(R.id.signature));
        reprint.findViewById(R.id.bottom_bar).performClick();
        AppFixture.idleUntil("card sign-in asked", () -> shadowOf(reprint).peekNextStartedActivityForResult() != null);
        Intent signIn = shadowOf(reprint).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue(signIn.getBooleanExtra("forceSmartCard", false));
        // Returning RESULT_OK from the sign-in lets the reprint start the print screen with the
        // FPS as JSON.
        shadowOf(reprint).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        Intent print = AppFixture.started(FPSPrintActivity.class);
        assertTrue(print.getStringExtra("fps").contains("\"fineLegalId\":\"" + number + "\""));
    }

    @Test
    public void fpsNotSentIsResent() throws Exception {
        FPSSyncNotSent notSent = Robolectric.buildActivity(FPSSyncNotSent.class).setup().get();
        // The resend menu item is selected directly, without a menu being shown.
        notSent.onOptionsItemSelected(new RoboMenuItem(R.id.action_resend_fps));
        Robolectric.buildService(SyncService.class, AppFixture.startedService(SyncService.class)).create().startCommand(0, 1);
        AppFixture.idleUntil("FPS resent", () -> "SENT_AND_ACK".equals(FPSDataSource.getFpsStatus(number)));
        assertTrue(FpsKit.body("/fps/fines/v1", 0).contains("\"fineLegalId\":\"" + number + "\""));
        // The not-sent list shows one entry once the resend has been reported.
        AppFixture.idleUntil("step shown", () -> ((LinearLayout) notSent.findViewById(R.id.list_item)).getChildCount() == 1);
    }

    @Test
    public void doneListLeftBeforeItsSearchFailsDoesNotCrash() throws Exception {
        // Forgets the search requests recorded during setUp, so that only the done list's own
        // search is counted.
        FpsKit.seen.remove("/fps/fines-search/v1");
        // A 500 delayed by 500 ms reaches the screen only after it has been destroyed.
        FpsKit.answer("/fps/fines-search/v1", FpsKit.lateError());
        FpsKit.leaveBeforeTheAnswers(Robolectric.buildActivity(FPSDoneActivity.class).setup());
        // Exactly one search was sent, and its late failure reached the destroyed screen without
        // crashing the test.
        assertEquals(1, FpsKit.seen.get("/fps/fines-search/v1").size());
    }
}
