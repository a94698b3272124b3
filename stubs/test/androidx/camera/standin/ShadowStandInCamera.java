// Stand-in for a device: the camera behind CameraX's ImageCapture, Robolectric shadow
package androidx.camera.standin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's camera, which Robolectric lacks (declared in robolectric.properties):
 * when the app asks CameraX's ImageCapture for a picture saved to a file, a plain 640x480 grey
 * JPEG is written to that file and the app's callback is told, on the app's executor, that it was
 * saved; a file that cannot be written is reported as the camera reports it.
 */
@Implements(ImageCapture.class)
public class ShadowStandInCamera {

    @Implementation
    protected void takePicture(ImageCapture.OutputFileOptions options, Executor executor,
                               ImageCapture.OnImageSavedCallback callback) {
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(options.getFile())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            executor.execute(() -> callback.onError(
                    new ImageCaptureException(ImageCapture.ERROR_FILE_IO, e.getMessage(), e)));
            return;
        }
        executor.execute(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(options.getFile()))));
    }
}
