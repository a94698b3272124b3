/*
 * Stepper screen for the RMCE app that runs the steps of AgentPath with no navigation bar.
 * NewMceActivity starts it with REQUEST_NEW_AGENT, and an OK result adds nothing to the MCe model.
 */
package com.solrelia.lsmobile.apps.mce;

import android.os.Bundle;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.mce.paths.AgentPath;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.sync.SyncService;

public class AddAgentActivity extends PathStepperActivity {

    @Override
    protected boolean useNavBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate. The label, "rmce-v1" and false are the same values used by
        // every RMCE screen shown.
        setAccessRequirements(new AccessRequirements(getString(R.string.access_to_rmce),"rmce-v1",false));
        setRequiresReferential(SyncService.Referential.MCe);
    }

    @Override
    protected BaseFragmentPath getPath() {
        return new AgentPath();
    }

    @Override
    public App getApp() {
        return App.RMCE;
    }
}
