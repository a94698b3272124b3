/*
 * Stepper screen for the RMCE app that runs VehiclePath's steps with the navigation bar shown.
 * NewMceActivity starts it after resetting MCeVehicleModelProvider for a new vehicle, or after
 * loading an existing wrapper into that provider for an edit.
 */
package com.solrelia.lsmobile.apps.mce;

import android.os.Bundle;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.mce.paths.VehiclePath;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.sync.SyncService;

public class AddVehicleActivity extends PathStepperActivity {

    @Override
    protected boolean useNavBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a new vehicle with RESULT_OK, NewMceActivity appends MCeVehicleModelProvider's root
        // to the MCe vehicle list.
        setAccessRequirements(new AccessRequirements(getString(R.string.access_to_rmce),"rmce-v1", false));
        setRequiresReferential(SyncService.Referential.MCe);
    }

    @Override
    public App getApp() {
        return App.RMCE;
    }

    @Override
    protected BaseFragmentPath getPath() {
        return new VehiclePath();
    }
}
