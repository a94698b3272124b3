package com.lorvolin.ocrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.lorvolin.ocrm.Camera.Camera1View;
import com.lorvolin.ocrm.Samsung.util.AutoFitTextureView;
import com.lorvolin.picturetaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PictureTakerActivityTest {

    @Test
    public void takingAPictureShowsTheCameraScreen() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // granted beforehand: onCreate waits for them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET);
        // the device's back camera (Camera1, as Robolectric's CameraManager lists no Camera2 device)
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        PictureTakerActivity activity = Robolectric.buildActivity(PictureTakerActivity.class).setup().get();
        PictureTaker taker = activity.taker;
        taker.setProcessToUse(PictureTakerUse.MobileSDK);
        activity.init_process();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(taker.isReady());
        assertEquals("Init error : -2", taker.getBackgroundProcessOkWithError());

        activity.takerTakepicture();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(Camera1View.class.getName(), camera.getComponent().getClassName());

        Camera1View screen = Robolectric.buildActivity(Camera1View.class, camera).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.<AutoFitTextureView>findViewById(R.id.textureView));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.camera1_button_capture).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.camera1_button_stop).getVisibility());
    }

    @Test
    public void aTwoSidedDocumentContinuesWithTheBackSide() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET);
        PictureTakerActivity activity = Robolectric.buildActivity(PictureTakerActivity.class).setup().get();
        PictureTaker taker = activity.taker;
        taker.setProcessToUse(PictureTakerUse.MobileSDK);
        activity.init_process();
        taker.cleanValues();
        // the front side of a two-sided document is done, no tooltip set
        taker.nextProcess(PictureTaker.DocumentSideFront);
        taker.setUseTowSides(true);

        activity.takerTakepicture();

        assertEquals(2, taker.getNbProcess());
        assertEquals(PictureTaker.DocumentSideBack, taker.getDocumentSide());
    }
}
