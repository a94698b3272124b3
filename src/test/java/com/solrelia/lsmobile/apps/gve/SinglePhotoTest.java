/*
 * Robolectric test of a single photo taken from the category screen before a fine exists. The
 * photo passes from CameraActivity into GVeModelProvider's gallery and sets the single-photo flag.
 * Saving the next fine filled in that same provider then queues the fine and the photo once each.
 */
package com.solrelia.lsmobile.apps.gve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.sync.MessengerMessageQueue;
import com.solrelia.lsmobile.sync.MessengerThread;
import com.solrelia.lsmobile.testing.AppFixture;
import com.solrelia.lsmobile.utils.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** G11: a single photo taken from the category screen is kept for the next fine and sent with it. */
@RunWith(RobolectricTestRunner.class)
public class SinglePhotoTest {

    @Test
    public void photoIsKeptAndSentOnceWithTheNextFine() throws Exception {
        GveFineKit.loggedIn();
        GVeActivity home = GveFineKit.home();
        // Category index 1 opens the camera instead of a fine form.
        GveFineKit.tapCategory(home, 1); // "Photo"

        // The tap must have started CameraActivity; its intent is reused to build the camera
        // screen.
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The camera permission is granted before the camera screen is built and set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity shoot = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        // After the shutter, the camera shows an info dialog about the single photo.
        AppFixture.shutter(shoot);
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(shoot.getString(R.string.gve_info_single_photo), shadowOf(info).getMessage().toString());
        // Confirming the dialog finishes the camera screen, leaves exactly one photo in the
        // gallery and sets the single-photo flag.
        AppFixture.click(info.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(shoot.isFinishing());
        assertEquals(1, GVeModelProvider.getInstance().getGallery().getInternalList().size());
        assertTrue(Settings.GVe.HAS_SINGLE_PHOTO);

        // The fine is filled in the same provider that already holds the photo, which is what
        // links the photo to the next fine.
        GveFineKit.fillFine(GVeModelProvider.getInstance());
        // Runs the save task's background work synchronously on the test thread. The task returns
        // its error instead of throwing it, so the error is rethrown here to fail the test.
        Exception failure = new GveSaveTask().doInBackground();
        if (failure != null) throw failure;
        // The fine and its photo are queued once each, on separate queues.
        assertEquals(1, MessengerMessageQueue.getQueueLength(MessengerThread.CNTSENDER_MIFS));
        assertEquals(1, MessengerMessageQueue.getQueueLength(MessengerThread.MMS_MIFS_PHOTO));
    }
}
