/*
 * Hosts a full-screen camera fragment for one of several apps. newInstance packs the app name and
 * a single-photo flag into the intent. onCreate reads them back and sets the access requirements
 * and required referential for the app before calling super.onCreate. It then replaces the
 * container with either CameraFragmentSinglePhoto or CameraFragmentLSM, chosen by the flag. The
 * action bar is hidden, there is no navigation path and no nav bar, and the toolbar home item acts
 * as back.
 */
package com.solrelia.lsmobile.utils.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.sync.SyncService;

public class CameraActivity extends PathStepperActivity {

    /**
     * Name of a PathStepperActivity.App constant, as produced by app.name() in newInstance; it
     * stays null when the intent has no extras.
     */
    private String mAppName;
    public static String APP_NAME= "app_name";
    private static final String IS_FROM_CAMERA_SINGLE_PHOTO = "is_from_camera_single_photo";
    /**
     * Read from the intent extra in onCreate, so each CameraActivity uses the flag it was launched with.
     */
    private static boolean mISFromCameraSinglePhoto;

    public static Intent newInstance(Context context, PathStepperActivity.App app, boolean isFromCameraSinglePhoto){
        // Besides the extras, this sets the static flag at once, though onCreate overwrites it
        // from the intent.
        mISFromCameraSinglePhoto = isFromCameraSinglePhoto;
        Intent camera = new Intent(context, CameraActivity.class);
        camera.putExtra(APP_NAME, app.name());
        camera.putExtra(IS_FROM_CAMERA_SINGLE_PHOTO, isFromCameraSinglePhoto);
        return camera;
    }

    @Override
    public PathStepperActivity.App getApp() {
        return getApp(mAppName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent()!=null && getIntent().getExtras()!=null) {
            mAppName = getIntent().getExtras().getString(APP_NAME);

        }

        // Defaults to false when the intent or the extra is missing.
        mISFromCameraSinglePhoto = getIntent() != null && getIntent().getBooleanExtra(IS_FROM_CAMERA_SINGLE_PHOTO, false);

        if(getApp()!=null) {
            // GVE and BYLAWS share the same access label, context and referential. RMCE and FVE
            // both use "rmce-v1" and the MCe referential and differ only in the label string. Any
            // other app, or a null app, gets none of these set.
            if(getApp().equals(PathStepperActivity.App.GVE) || getApp().equals(PathStepperActivity.App.BYLAWS)) {

                setAccessRequirements(new AccessRequirements(getString(R.string.access_to_gve), "lsmobile-context-gve", true));
                setRequiresReferential(SyncService.Referential.GVe);

            } else if(getApp().equals(PathStepperActivity.App.GVS)) {

                setAccessRequirements(new AccessRequirements(getString(R.string.access_to_gvs), "lsmobile-context-gvs", false));
                setRequiresReferential(SyncService.Referential.GVs);

            } else if(getApp().equals(PathStepperActivity.App.RMCE)) {

                setAccessRequirements(new AccessRequirements(getString(R.string.access_to_rmce), "rmce-v1", false));
                setRequiresReferential(SyncService.Referential.MCe);

            } else if(getApp().equals(PathStepperActivity.App.FVE)) {

                setAccessRequirements(new AccessRequirements(getString(R.string.access_to_fve), "rmce-v1", false));
                setRequiresReferential(SyncService.Referential.MCe);
            }
        }

        // Requirements and referential are set before this call, so they are already in place when
        // PathStepperActivity.onCreate runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_camera2);

        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null)
            actionBar.hide();

        // Show the Camera Fragment
        try {
            // getLayout picks the fragment from mISFromCameraSinglePhoto; a failing transaction is
            // only printed, which leaves the container empty.
            this.getSupportFragmentManager().beginTransaction().replace(R.id.container, this.getLayout()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar's home button behaves like the system back button.
            case android.R.id.home:
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Picks the single-photo fragment only when this activity's intent was built with
     * isFromCameraSinglePhoto true.
     */
    protected <T extends CameraFragment> T getLayout() {
        if(mISFromCameraSinglePhoto)
            return (T) new CameraFragmentSinglePhoto();
        else
            return (T) new CameraFragmentLSM();
    }

    @Override
    protected BaseFragmentPath getPath() {
        // Returns null because the fragment is placed directly in onCreate rather than through a
        // path.
        return null;
    }

    @Override
    protected boolean useNavBar() {
        return false;
    }
}
