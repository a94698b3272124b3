/*
 * Runs ProcessSdk through init and one plate scan under Robolectric. It checks that an engine init
 * ending with "Init error : -2" still calls the end-of-init callback and leaves isInitOk false. It
 * also checks that the later scan never reaches the end-of-scan callback.
 */
package com.lorvolin.ocrprocesssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.lorvolin.ocrprocess.JsonInput;
import com.lorvolin.ocrprocess.PictureProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProcessSdkTest {

    @Test
    public void plateScanStopsAtTheEngineLicence() {
        // AsyncTask work runs inline on the calling thread, so init and the scan finish before the
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // as NewPVeActivity / FPSSearchPlateManuallyKotlin set it up
        ProcessSdk ocr = new ProcessSdk(activity);
        AtomicBoolean initEnded = new AtomicBoolean();
        AtomicReference<Integer> scanned = new AtomicReference<>();
        // Records that init ended; the true it returns is not checked here.
        ocr.setFuncEndInit(() -> {
            initEnded.set(true);
            return true;
        });
        ocr.setFuncEndScan(new PictureProcess.CallBack<Integer>() {
            @Override
            public void call(Integer id) {
                scanned.set(id);
            }
        });
        ocr.init();
        // Main-thread callbacks posted by init run here, before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(initEnded.get());
        assertFalse(ocr.isInitOk());
        assertEquals("Init error : -2", ocr.getBackgroundProcessOkWithError());

        // A small white 120 by 30 JPEG serves as the plate picture.
        Bitmap plate = Bitmap.createBitmap(120, 30, Bitmap.Config.ARGB_8888);
        plate.eraseColor(Color.WHITE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        plate.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        JsonInput input = new JsonInput();
        input.m_task_type = JsonInput.OCRM_TASK_TYPE.SCAN;
        input.m_support_id = 100;
        // Here the picture goes in as JPEG bytes.
        input.addInput(true, "scan.jpg", jpeg.toByteArray(), 0, "front");
        ocr.processScan(input);
        shadowOf(Looper.getMainLooper()).idle();

        // No id ever reached the scan callback, and the process still reports the init error, so
        // the failure from init carries over to the scan.
        assertNull(scanned.get());
        assertFalse(ocr.isBackgroundProcessOk());
        assertEquals("Init error : -2", ocr.getBackgroundProcessOkWithError());
    }
}
