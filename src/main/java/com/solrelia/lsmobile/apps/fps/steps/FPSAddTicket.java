/*
 * Activity that runs the FPSAddTicketPath steps in the path stepper, under GVS access requirements
 * and the GVs referential, with the navigation bar shown, and that closes the soft keyboard on
 * back.
 */
package com.solrelia.lsmobile.apps.fps.steps;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.paths.FPSAddTicketPath;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.sync.SyncService;

public class FPSAddTicket extends PathStepperActivity {

    @Override
    protected BaseFragmentPath getPath() {
        return new FPSAddTicketPath();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Access requirements and the required referential are set before super.onCreate, so both
        // are in place when the base activity's creation runs.
        setAccessRequirements(new AccessRequirements(getString(R.string.access_to_gvs), "lsmobile-context-gvs", false));
        setRequiresReferential(SyncService.Referential.GVs);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // If a view still holds focus after the base back handling, its window token is used to
        // hide the keyboard; otherwise nothing more is done.
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public App getApp() { return App.GVS; }

    @Override
    protected boolean useNavBar() { return true; }
}
