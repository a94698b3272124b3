/*
 * Checks that when ProcessCloud's scan request cannot reach its server, the error callback
 * receives the request-failed message and the caller's picture file is left on disk.
 */
package com.lorvolin.ocrprocessapicloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.lorvolin.ocrprocess.ErrorObject;
import com.lorvolin.ocrprocess.JsonInput;
import com.lorvolin.ocrprocess.PictureProcess;
import com.lorvolin.ocrprocessapicloud.api.AuthCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProcessCloudTest {

    @Test
    public void aFailedProcessRequestKeepsTheCallersPicture() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The auth object is set up directly, with a token, an expiry value and the ok flag,
        // instead of through a sign-in.
        AuthCloud auth = AuthCloud.getInstance(activity);
        auth.setApiCloudUrl("http://127.0.0.1:1/api/"); // nothing listens there
        auth.setToken("token");
        auth.setExpires("99999999999");
        auth.setIsAuthOk(true);
        ProcessCloud cloud = new ProcessCloud(activity);
        cloud.setAuthCloud(auth);
        AtomicReference<String> error = new AtomicReference<>();
        cloud.setFuncFallbackError(new PictureProcess.CallBack<ErrorObject>() {
            @Override
            public void call(ErrorObject e) {
                error.set(e.getErrorMessage());
            }
        });
        File picture = new File(activity.getFilesDir(), "receipt.jpg");
        // Three bytes are enough, since only the file's survival is checked.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        JsonInput input = new JsonInput();
        input.m_task_type = JsonInput.OCRM_TASK_TYPE.SCAN;
        // The input refers to the picture by its path rather than by its bytes.
        input.addInput(false, "scan.jpg", picture.getPath(), 0, "front");

        cloud.processScan(input);
        // The error arrives asynchronously, so this waits up to 200 rounds of 50 ms, about 10
        // seconds, idling the main looper each round so posted callbacks run, and stops as soon as
        // the error is set.
        for (int i = 0; i < 200 && error.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Request to process the document failed", error.get());
        // The failed request must not delete the file it was given.
        assertTrue(picture.exists());
    }
}
