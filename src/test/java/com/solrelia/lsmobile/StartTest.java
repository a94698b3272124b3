/*
 * Checks that, on a fresh start with no pairing, every launcher activity of the app hands over to
 * the pairing screen, and that the pairing screen shows the device serial. No @Config sets the
 * application here, so the manifest's application class runs. The test asserts that this class has
 * opened the global database before the activities are built.
 */
package com.solrelia.lsmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.solrelia.lsmobile.activities.PairingActivity;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.PairingData;
import com.solrelia.lsmobile.testing.AppFixture;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** Start: every launcher entry starts and, with no pairing yet, hands over to the pairing screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherEntriesHandOverToPairingWhichShowsTheSerial() throws Exception {
        // The serial is set first, because the pairing screen reads it from Build.
        ShadowBuild.setSerial("LSM-TEST-0042");
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LSMobileApplication);
        assertNotNull("global.db opened", LSMobileApplication.getGlobalDatabase());
        assertNull(PairingData.getAdminInterventionRequiredReason());
        AppFixture.freshStart();

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(main, 0);
        // The launcher query is limited to this package, and the app declares 7 such entries.
        assertEquals(7, entries.size());

        for (ResolveInfo entry : entries) {
            String name = entry.activityInfo.name;
            // Each entry is started with a copy of the launcher intent aimed at that entry, as if
            // the user had tapped it.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                    new Intent(main).setClassName(app, name)).setup().get();
            // Work posted to the main looper runs before the check, so hand-overs made after setup
            // are seen.
            shadowOf(Looper.getMainLooper()).idle();

            Intent pairing = null;
            // All started intents are drained, and the PairingActivity one is kept. Other intents
            // the entry started do not make the test fail.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && PairingActivity.class.getName().equals(next.getComponent().getClassName())) {
                    pairing = next;
                }
            }
            assertNotNull(name + " hands over to PairingActivity", pairing);

            // The pairing screen is built from the very intent the entry started, so extras the
            // entry passed on are kept.
            PairingActivity screen = Robolectric.buildActivity(PairingActivity.class, pairing).setup().get();
            assertEquals("LSM-TEST-0042", ((TextView) screen.findViewById(R.id.deviceSerial)).getText().toString());
        }
    }
}
