package com.solrelia.lsmobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.raltavan.standin.StandInCard;
import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fve.FVeModelProvider;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.photos.GalleryActivity;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.testing.AppFixture;
import com.solrelia.lsmobile.utils.camera.CameraActivity;
import com.solrelia.lsmobile.utils.camera.CameraFragmentLSM;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** U1: a photo taken from a GVe form lands resized, date-stamped and with a thumbnail in the form's gallery; FPS, MCe and FVe forms get theirs. */
@RunWith(RobolectricTestRunner.class)
public class CameraPhotosTest {

    @Before
    public void loggedInWithCamera() {
        // The card is reset before loginWithCard pairs and opens the session with its PIN; the
        // pairing's fresh start also makes a new GVe model provider, so the GVe gallery starts
        // empty.
        StandInCard.reset();
        AppFixture.loginWithCard();
        // Without this permission, the camera screen would not set up the capture that shutter
        // waits for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void photoGoesResizedIntoTheGalleryUpToTheLimit() throws Exception {
        // The gallery is taken before the camera opens; the size checks show that the camera adds
        // to this same list.
        ListWrapper gallery = GVeModelProvider.getInstance().getGallery();

        // false is the multi-photo mode; singleRequiredPhotoReturnsToTheForm passes true and the
        // screen finishes after one photo.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, CameraActivity.newInstance(
                RuntimeEnvironment.getApplication(), PathStepperActivity.App.GVE, false)).setup().get();
        // Runs the queued main-looper tasks so the fragment is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        CameraFragmentLSM fragment = (CameraFragmentLSM) camera.getSupportFragmentManager().findFragmentById(R.id.container);

        AppFixture.shutter(camera);
        assertEquals(1, gallery.getInternalList().size());

        // A 2400x1800 picture comes out at 1200x900, half in each dimension with the 4:3 ratio
        // kept.
        fragment.onImageReceived(whiteJpeg(2400, 1800));
        assertEquals(2, gallery.getInternalList().size());
        // Index 1 is the photo just received; index 0 is the one from the shutter.
        String path = gallery.getInternalList().get(1).getChildWrapper("path").getString();
        Bitmap photo = decode(path);
        assertEquals(1200, photo.getWidth());
        assertEquals(900, photo.getHeight());
        // The thumbnail sits next to the photo under the same path plus _thumb, 512 wide.
        Bitmap thumb = decode(path + "_thumb");
        assertEquals(512, thumb.getWidth());

        // The gallery button opens the gallery of the same app.
        while (shadowOf(camera).getNextStartedActivity() != null) ;
        fragment.getView().findViewById(R.id.gallery_button).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());

        // Up to the limit (maxPhotos, 3 by default), then refused.
        fragment.onImageReceived(whiteJpeg(400, 300));
        fragment.onImageReceived(whiteJpeg(400, 300));
        assertEquals(3, gallery.getInternalList().size());
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(camera.getString(R.string.photos_msg_max_photos),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void singleRequiredPhotoReturnsToTheForm() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, CameraActivity.newInstance(
                RuntimeEnvironment.getApplication(), PathStepperActivity.App.GVE, true)).setup().get();
        AppFixture.shutter(camera);
        assertEquals(1, GVeModelProvider.getInstance().getGallery().getInternalList().size());
        // With the single-photo flag, one kept picture finishes the camera screen.
        assertTrue(camera.isFinishing());
    }

    @Test
    public void shutterStoresThePhotoInTheFormOfEachApp() throws Exception {
        // Only the GVe provider is renewed by the fresh start, so the other three are reset here
        // to begin each gallery at zero.
        FPSModelProvider.getInstance().reset();
        MCeModelProvider.getInstance().reset();
        FVeModelProvider.getInstance().reset();
        // GVS photos land in the FPS gallery, RMCE photos in the MCe one and FVE photos in the FVe
        // one, as the checks below show.
        for (PathStepperActivity.App app : new PathStepperActivity.App[]{PathStepperActivity.App.GVS, PathStepperActivity.App.RMCE, PathStepperActivity.App.FVE}) {
            AppFixture.shutter(Robolectric.buildActivity(CameraActivity.class, CameraActivity.newInstance(
                    RuntimeEnvironment.getApplication(), app, false)).setup().get());
        }
        assertEquals(1, FPSModelProvider.getInstance().getGallery().getInternalList().size());
        assertEquals(1, MCeModelProvider.getInstance().getGallery().getInternalList().size());
        assertEquals(1, FVeModelProvider.getInstance().getGallery().getInternalList().size());
    }

    @Test
    public void galleryOfAnAppWithoutPhotosShowsTheError() {
        // BYLAWS has no photo gallery, so opening its gallery shows gallery_unable_to_load in a
        // dialog.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, GalleryActivity.newInstance(
                RuntimeEnvironment.getApplication(), PathStepperActivity.App.BYLAWS)).setup().get();
        assertEquals(gallery.getString(R.string.gallery_unable_to_load), ((TextView) ShadowAlertDialog
                .getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void twoPhotosInARowKeepTheirOwnFiles() {
        ListWrapper gallery = GVeModelProvider.getInstance().getGallery();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, CameraActivity.newInstance(
                RuntimeEnvironment.getApplication(), PathStepperActivity.App.GVE, false)).setup().get();
        CameraFragmentLSM fragment = (CameraFragmentLSM) camera.getSupportFragmentManager().findFragmentById(R.id.container);

        // Two identical pictures received back to back must still get distinct file paths.
        fragment.onImageReceived(whiteJpeg(400, 300));
        fragment.onImageReceived(whiteJpeg(400, 300));
        assertNotEquals(gallery.getInternalList().get(0).getChildWrapper("path").getString(),
                gallery.getInternalList().get(1).getChildWrapper("path").getString());
    }

    private static byte[] whiteJpeg(int width, int height) {
        // A white ARGB_8888 bitmap compressed to JPEG at quality 90 gives real, decodable bytes of
        // the chosen size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static Bitmap decode(String file) throws Exception {
        byte[] bytes = LSMobileApplication.readFile(file);
        // decodeByteArray returns null for bytes it cannot decode, so an unreadable photo fails at
        // the first size check.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
