/*
 * Camera screen for photographing an FPS ticket. newInstance builds the launch Intent and stores
 * the calling app's enum name under CameraActivity.APP_NAME. getLayout supplies an
 * FPSImageCaptureFragment created with the "FPS-TICKET-CTRL" capture type.
 */
package com.solrelia.lsmobile.apps.fps.activities;

import android.content.Context;
import android.content.Intent;

import com.solrelia.lsmobile.apps.fps.fragments.FPSImageCaptureFragment;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.utils.camera.CameraActivity;
import com.solrelia.lsmobile.utils.camera.CameraFragment;

public class FPSImageCaptureActivity extends CameraActivity {

    public static final String FPS_TICKET_CTRL_TYPE = "FPS-TICKET-CTRL";

    public static Intent newInstance(Context thisContext, PathStepperActivity.App app) {
        Intent intent = new Intent(thisContext, FPSImageCaptureActivity.class);
        intent.putExtra(CameraActivity.APP_NAME, app.name());

        return intent;
    }

    @Override
    protected <T extends CameraFragment> T getLayout() {
        // Unchecked cast: T is inferred at the call site. If a caller expects a CameraFragment
        // subtype that FPSImageCaptureFragment is not, a ClassCastException is raised there.
        return (T) new FPSImageCaptureFragment(FPS_TICKET_CTRL_TYPE);
    }
}
