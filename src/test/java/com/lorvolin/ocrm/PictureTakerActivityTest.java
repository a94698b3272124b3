/*
 * Robolectric tests that drive PictureTakerActivity and its PictureTaker with the MobileSDK
 * process. They cover an engine init that ends with the error text "Init error : -2", the start of
 * the Camera1View screen, the move to a document's back side, saving the picture the camera screen
 * returned, sending a file path in the process JSON, and the scan queue emptying after a failing
 * scan callback. Most cases start from readyTaker, and jpeg supplies a small white picture.
 */
package com.lorvolin.ocrm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.lorvolin.ocrm.Camera.Camera1View;
import com.lorvolin.ocrm.Samsung.util.AutoFitTextureView;
import com.lorvolin.picturetaker.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PictureTakerActivityTest {

    @Test
    public void takingAPictureShowsTheCameraScreen() {
        // AsyncTask work then runs at once on the calling thread, so the engine init finishes
        // within the calls below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // granted beforehand: onCreate waits for them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET);
        // the device's back camera (Camera1, as Robolectric's CameraManager lists no Camera2 device)
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Registers that info as camera 0 with the shadow camera.
        ShadowCamera.addCameraInfo(0, back);
        PictureTakerActivity activity = Robolectric.buildActivity(PictureTakerActivity.class).setup().get();
        PictureTaker taker = activity.taker;
        taker.setProcessToUse(PictureTakerUse.MobileSDK);
        activity.init_process();
        // Runs what was posted to the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(taker.isReady());
        assertEquals("Init error : -2", taker.getBackgroundProcessOkWithError());

        activity.takerTakepicture();
        // The intent the activity started is read from the shadow instead of being launched.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(Camera1View.class.getName(), camera.getComponent().getClassName());

        // The camera screen is built from that same intent and its posted work run; its preview
        // view must exist, with capture shown and stop hidden.
        Camera1View screen = Robolectric.buildActivity(Camera1View.class, camera).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.<AutoFitTextureView>findViewById(R.id.textureView));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.camera1_button_capture).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.camera1_button_stop).getVisibility());
    }

    @Test
    public void aTwoSidedDocumentContinuesWithTheBackSide() {
        PictureTakerActivity activity = readyTaker();
        PictureTaker taker = activity.taker;
        // the front side of a two-sided document is done, no tooltip set
        taker.nextProcess(PictureTaker.DocumentSideFront);
        taker.setUseTowSides(true);

        // With two sides on, the next picture is for the back side, which the count of 2 and the
        // document side confirm.
        activity.takerTakepicture();

        assertEquals(2, taker.getNbProcess());
        assertEquals(PictureTaker.DocumentSideBack, taker.getDocumentSide());
    }

    @Test
    public void aScanWithoutCropKeepsThePictureInTheAppsOwnFiles() throws Exception {
        PictureTakerActivity activity = readyTaker();
        PictureTaker taker = activity.taker;
        taker.setSupportId(7); // an id card, scanned without the crop screen
        activity.takerTakepicture();
        // The started intent is kept so that the result below is delivered against that request.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        byte[] picture = jpeg();
        taker.setPictureData(picture); // as the camera screen stores its capture

        // Delivers RESULT_OK with no data, as if the camera screen had returned.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        File saved = new File(activity.getFilesDir(), "source_before_natif.jpg");
        assertTrue(saved.isFile());
        // The saved file holds exactly the bytes given to setPictureData.
        assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aScanOfAPictureKeptOnlyAsAFileSendsTheFile() throws Exception {
        PictureTakerActivity activity = readyTaker();
        PictureTaker taker = activity.taker;
        taker.nextProcess(PictureTaker.DocumentSideFront);
        // A path in the app's files directory where no file is created.
        String path = new File(activity.getFilesDir(), "picked.jpg").getPath();
        taker.loadPictureDataFromFile(path); // nothing there to load: only the path is kept

        taker.processScan();

        // The JSON the process was given lists the path as the first source's file.
        JSONObject sent = new JSONObject(taker.getPictureProcess().getProcessJson());
        assertEquals(path, sent.getJSONArray("sources").getJSONObject(0).getString("file"));
    }

    @Test
    public void theNextQueuedScanStartsAfterTheScanCallbackFails() {
        PictureTaker taker = readyTaker().taker;
        // The end-of-scan callback always throws.
        taker.setFunctionEndScan(new PictureTaker.CallBack<Integer>() {
            @Override
            public void call(Integer process_data_id) {
                throw new IllegalStateException("the app's scan callback failed");
            }
        });
        taker.nextProcess(PictureTaker.DocumentSideFront);
        taker.setPictureData(jpeg());
        taker.processScan();
        // The second scan is queued while the first has not ended, leaving one entry.
        taker.processScan();
        assertEquals(1, taker.getQueue().size());

        // onScanEnd must return normally and leave the queue empty despite the throwing callback.
        taker.onScanEnd(0);

        assertTrue(taker.getQueue().isEmpty());
    }

    /**
     * Each call builds a new activity, but the taker is shared across cases, hence cleanValues and
     * the onScanEnd below.
     */
    private static PictureTakerActivity readyTaker() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET);
        PictureTakerActivity activity = Robolectric.buildActivity(PictureTakerActivity.class).setup().get();
        PictureTaker taker = activity.taker;
        taker.setProcessToUse(PictureTakerUse.MobileSDK);
        activity.init_process();
        taker.cleanValues();
        // The taker is one instance for all cases and the engine here never ends a scan, so a
        // scan an earlier case started is ended first.
        taker.onScanEnd(0);
        return activity;
    }

    private static byte[] jpeg() {
        // A 120 by 80 white bitmap compressed to JPEG at quality 90 gives a small valid picture.
        Bitmap page = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        page.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }
}
