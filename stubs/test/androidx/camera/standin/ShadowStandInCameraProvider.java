// Stand-in for a device: the camera as CameraX's ProcessCameraProvider finds it, Robolectric shadow
package androidx.camera.standin;

import androidx.camera.core.CameraSelector;
import androidx.camera.lifecycle.ProcessCameraProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's camera, which Robolectric lacks (declared in robolectric.properties):
 * the device has one camera, facing back, so CameraX has a camera for a back-facing selector and
 * none for another.
 */
@Implements(ProcessCameraProvider.class)
public class ShadowStandInCameraProvider {

    @Implementation
    protected boolean hasCamera(CameraSelector selector) {
        return Integer.valueOf(CameraSelector.LENS_FACING_BACK).equals(selector.getLensFacing());
    }
}
