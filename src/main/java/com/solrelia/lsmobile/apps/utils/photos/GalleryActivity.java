/*
 * Runs the photo gallery path inside a PathStepperActivity, set up for the app named in the launch
 * intent. newInstance stores the App constant's name under APP_NAME. onCreate reads that name back
 * and resolves it through getApp. It then sets the matching access requirements and required
 * referential before calling super.onCreate. The path is a PhotoPath, the navigation bar is turned
 * off, and the toolbar home button behaves as back.
 */
package com.solrelia.lsmobile.apps.utils.photos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.sync.SyncService;

public class GalleryActivity extends PathStepperActivity {

    public static String APP_NAME = "app_name";

    private String mAppName;

    /**
     * Stores the constant's name, not the enum itself, so the intent extra stays a plain String.
     */
    public static Intent newInstance(Context context, App app) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra(APP_NAME, app.name());
        return intent;
    }

    @Override
    protected BaseFragmentPath getPath() {
        return new PhotoPath();
    }

    @Override
    public App getApp() {
        return getApp(mAppName);
    }

    @Override
    protected boolean useNavBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // When the intent has no extras, mAppName stays null and getApp() resolves whatever the
        // base lookup returns for null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mAppName = getIntent().getExtras().getString(APP_NAME);
        }

        // BYLAWS shares GVE's settings. RMCE and FVE both use the "rmce-v1" context and the MCe
        // referential and differ only in the access message. Any other app sets neither.
        if (getApp() != null) {
            if (getApp().equals(App.GVE) || getApp().equals(App.BYLAWS)) {
                setAccessRequirements(new AccessRequirements(getString(R.string.access_to_gve), "lsmobile-context-gve", true));
                setRequiresReferential(SyncService.Referential.GVe);
            } else if (getApp().equals(App.GVS)) {
                setAccessRequirements(new AccessRequirements(getString(R.string.access_to_gvs), "lsmobile-context-gvs", false));
                setRequiresReferential(SyncService.Referential.GVs);
            } else if(getApp().equals(App.RMCE)) {
                setAccessRequirements(new AccessRequirements(getString(R.string.access_to_rmce), "rmce-v1", false));
                setRequiresReferential(SyncService.Referential.MCe);
            } else if(getApp().equals(App.FVE)) {
                setAccessRequirements(new AccessRequirements(getString(R.string.access_to_fve), "rmce-v1", false));
                setRequiresReferential(SyncService.Referential.MCe);
            }
        }

        // The access settings and referential are set before this call, so they are already in
        // place while the base activity is created.
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item is handled as a back press and the event is consumed.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
