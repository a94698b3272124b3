/*
 * Covers three screens: the parking spaces survey shown on a location broadcast and posted by
 * FPSStatsService, the tickets recap opened from an FPS in progress, and the about screen. Each
 * test logs in through FpsKit and opens the control screen, which sets a GPS fix. The survey test
 * reads its post from the requests FpsKit recorded by path.
 */
package com.solrelia.lsmobile.apps.fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.activities.FPSAboutActivity;
import com.solrelia.lsmobile.apps.fps.activities.FPSTicketsRecap;
import com.solrelia.lsmobile.apps.fps.fragments.FPSParkingSpacesFragment;
import com.solrelia.lsmobile.apps.fps.utils.FPSStatsService;
import com.solrelia.lsmobile.testing.AppFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowView;

/** F9: the parking spaces survey on a location change, at the street the device's geocoder finds, the tickets recap of the FPS in progress, the about screen. */
@RunWith(RobolectricTestRunner.class)
public class FpsMiscTest {

    @Rule
    public final TestRule animations = FpsKit.realViewAnimations();


    @Test
    public void parkingSpacesAreSurveyedWhereTheAgentGoes() throws Exception {
        FpsKit.login("gvs.parkingspaces.enabled", "true");
        NewFPSControl control = FpsKit.openControl();
        // A broadcast with this action and the default category is what brings up the survey
        // fragment, which is then found by its tag.
        control.sendBroadcast(new Intent("FPS_LOCATION_CHANGED_BROADCAST_RECEIVER").addCategory(Intent.CATEGORY_DEFAULT));
        AppFixture.idleUntil("survey shown", () -> control.getSupportFragmentManager().findFragmentByTag(FPSParkingSpacesFragment.TAG) != null);
        FPSParkingSpacesFragment survey = (FPSParkingSpacesFragment) control.getSupportFragmentManager().findFragmentByTag(FPSParkingSpacesFragment.TAG);
        AlertDialog dialog = (AlertDialog) survey.getDialog();
        // the street comes from the geocoding, which no longer holds the main thread
        AppFixture.idleUntil("street shown", () -> "Rue de Rivoli".equals(((TextView) dialog.findViewById(R.id.tv_location_name)).getText().toString()));
        ((Spinner) dialog.findViewById(R.id.sp_zones)).setSelection(2);
        dialog.findViewById(R.id.bt_tranche_2).performClick();
        // The condition is already true, so this wait only lets the click's queued work run.
        AppFixture.idleUntil("tranche chosen", () -> true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The survey is posted once FPSStatsService handles a command, started here by hand.
        Robolectric.buildService(FPSStatsService.class, AppFixture.startedService(FPSStatsService.class)).create().startCommand(0, 1);
        AppFixture.idleUntil("survey posted", () -> FpsKit.seen.containsKey("/all-clients/activity/"));
        String posted = FpsKit.body("/all-clients/activity/", 0);
        // The post must carry the parkingSpaces context, space id 2 from the second tranche
        // button, the street in capitals and the latitude.
        assertTrue(posted, posted.contains("\"context\":\"gvs.parkingSpaces\"") && posted.contains("\"parkingSpacesId\":\"2\"")
                && posted.contains("\"zoneName\":\"Verte\"") && posted.contains("\"streetName\":\"RUE DE RIVOLI\"")
                && posted.contains("\"latitude\":48.861"));
    }

    @Test
    public void ticketsFoundAreRecappedDuringTheFps() throws Exception {
        // SHORT_PATH, so the FPS screen opens with no optional step.
        FpsKit.login("gvs.configuration", FpsKit.SHORT_PATH);
        NewFPSControl control = FpsKit.openControl();
        FpsKit.search(control, 1, "CD456EF"); // its running ticket is in another zone
        // The FPS button starts NewFPSActivity; it is built here without walking its steps.
        AppFixture.tap(control.findViewById(R.id.layoutNok));
        NewFPSActivity fps = Robolectric.buildActivity(NewFPSActivity.class, AppFixture.started(NewFPSActivity.class)).setup().get();
        // The submenu opens a popup menu, and its tickets item starts the recap.
        fps.onOptionsItemSelected(new RoboMenuItem(R.id.submenu));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupMenu().getOnMenuItemClickListener().onMenuItemClick(new RoboMenuItem(R.id.tickets));
        FPSTicketsRecap recap = Robolectric.buildActivity(FPSTicketsRecap.class, AppFixture.started(FPSTicketsRecap.class)).setup().get();
        ViewPager pages = recap.findViewById(R.id.viewPager);
        // Three pages, the first holding the tickets found.
        assertEquals(3, pages.getAdapter().getCount());
        AppFixture.idleUntil("tickets tab", () -> true);
        ListView tickets = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView().findViewById(R.id.fps_list);
        // Two entries are expected in the first page's list.
        assertEquals(2, tickets.getAdapter().getCount());
    }

    @Test
    public void aboutShowsTheCompanyIdentifiers() throws Exception {
        FpsKit.login();
        // The drawer's ABOUT entry starts the about screen.
        AppFixture.drawer(FpsKit.openControl(), "ABOUT");
        FPSAboutActivity about = Robolectric.buildActivity(FPSAboutActivity.class, AppFixture.started(FPSAboutActivity.class)).setup().get();
        String shown = ShadowView.innerText(about.findViewById(R.id.list_item));
        // The about list must show the siret 12345678901234 and the indicatif 7 that login set.
        assertTrue(shown, shown.contains("12345678901234") && shown.contains("7"));
    }
}
