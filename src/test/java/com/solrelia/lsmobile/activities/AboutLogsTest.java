/*
 * Activity tests for the crash dialog and logs screen, the About screen's debug mode, and the
 * debug item list. Every test runs after a password login from the fixture. Crash logs and debug
 * items are inserted directly and then read back through the screens. The debug-mode settings are
 * set by hand to test expiry.
 */
package com.solrelia.lsmobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.arretes.Arretes;
import com.solrelia.lsmobile.apps.common.datasources.DebugDataSource;
import com.solrelia.lsmobile.apps.fps.activities.FPSAboutActivity;
import com.solrelia.lsmobile.apps.utils.CrashesHandler;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.testing.AppFixture;
import com.solrelia.lsmobile.utils.logs.Logs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** C11 logs and the crash dialog after a restart, C12 About: debug mode password and expiry, debug items. */
@RunWith(RobolectricTestRunner.class)
public class AboutLogsTest {
    @Before
    public void setUp() {
        AppFixture.loginWithPassword();
    }

    @Test
    public void crashRestartShowsTheDialogAndTheLogsShowTheTrace() throws Exception {
        // What CrashesHandler stores before it restarts the screen with HAS_CRASHED.
        Logs.insertCrashLog("LSMOBILE ERROR", "LSMOBILE", 2, "java.lang.IllegalStateException: boom");
        // Starting a screen with HAS_CRASHED true shows a dialog that offers to send the logs.
        Robolectric.buildActivity(Arretes.class, new Intent().putExtra(CrashesHandler.HAS_CRASHED, true)).setup();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.cbSendLogs));

        FPSAboutActivity about = Robolectric.buildActivity(FPSAboutActivity.class).setup().get();
        // The path to the logs goes from the About menu, to the submenu popup, to the "show all
        // logs" item. The started intent then opens LogsActivity, which must show the stored
        // trace.
        shadowOf(about).clickMenuItem(R.id.submenu);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem all = popup.getMenu().findItem(R.id.action_show_all_logs);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(all);
        LogsActivity logs = Robolectric.buildActivity(LogsActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) logs.findViewById(R.id.logs)).getText().toString().contains("IllegalStateException: boom"));
    }

    @Test
    public void wrongPasswordLeavesDebugOffAndDebugModeExpiresAfterAnHour() {
        FPSAboutActivity about = Robolectric.buildActivity(FPSAboutActivity.class).setup().get();
        // The first row of the About list is the version row, and the first view inside it holds
        // the version label.
        View version = ((ViewGroup) about.findViewById(R.id.list_item)).getChildAt(0);
        ViewGroup row = (ViewGroup) ((ViewGroup) version).getChildAt(0);
        assertEquals(about.getString(R.string.about_version), ((TextView) row.getChildAt(0)).getText().toString());
        // Five taps on the version row open the debug password prompt.
        for (int i = 0; i < 5; i++) {
            version.performClick();
        }
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.passDbg)).setText("not-the-password");
        prompt.findViewById(R.id.validate).performClick();
        assertEquals("Mot de passe invalide", ShadowToast.getTextOfLatestToast());
        // A wrong password shows a toast and leaves debug mode off.
        assertFalse(Settings.LSMobile.IS_DEBUG_MODE.value());

        Settings.LSMobile.IS_DEBUG_MODE.setValue(true);
        // With debug mode entered 30 minutes ago (1,800,000 ms), reopening About keeps it on. At
        // 61 minutes, reopening turns it off and shows the expiry message. The limit therefore
        // falls between the two, at the hour.
        Settings.LSMobile.TIME_ENTER_DEBUG.setValue(System.currentTimeMillis() - 30 * 60000L);
        Robolectric.buildActivity(FPSAboutActivity.class).setup();
        assertTrue(Settings.LSMobile.IS_DEBUG_MODE.value());
        Settings.LSMobile.TIME_ENTER_DEBUG.setValue(System.currentTimeMillis() - 61 * 60000L);
        Robolectric.buildActivity(FPSAboutActivity.class).setup();
        assertFalse(Settings.LSMobile.IS_DEBUG_MODE.value());
        assertEquals(about.getString(R.string.debug_mode_has_expired), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void debugScreenListsTheStoredItems() {
        // One MIF item is stored, so the list is shown with one row. Tapping that row opens a
        // dialog with the item's name filled in.
        DebugDataSource.add("MIF-0001", DebugDataSource.DebugTypes.MIF, "<mif/>", "xml", "UTF-8");
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        ListView list = debug.findViewById(R.id.debugList);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MIF-0001", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dirname)).getText().toString());
    }

    @Test
    public void logsScreenOpensWithoutExtras() {
        Logs.insertCrashLog("LSMOBILE ERROR", "LSMOBILE", 2, "java.lang.IllegalStateException: boom");
        // LogsActivity built with no intent extras still lists the stored crash log.
        LogsActivity logs = Robolectric.buildActivity(LogsActivity.class).setup().get();
        assertTrue(((TextView) logs.findViewById(R.id.logs)).getText().toString().contains("IllegalStateException: boom"));
    }
}
