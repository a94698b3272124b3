package com.solrelia.lsmobile.apps.mce.paths;

import com.solrelia.lsmobile.apps.mce.steps.VehiculeFragment;
import com.solrelia.lsmobile.apps.mce.steps.VehiculeInfosFragment;
import com.solrelia.lsmobile.apps.mce.steps.VehiculeInsuranceFragment;
import com.solrelia.lsmobile.apps.mce.steps.VehiculeRegistrationFragment;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;

/**
 * Path for editing a Vehicle object. Fragments VehiculeFragment,
 * VehiculeInfosFragment, VehiculeInsuranceFragment and VehiculeRegistrationFragment are displayed
 */
public class VehiclePath extends BaseFragmentPath {

    public VehiclePath() {

    }

    /**
     * The order of these addStep calls is the order of the four steps of the path, so reordering
     * the lines reorders them.
     */
    @Override
    protected void initialize() {
        /* add the steps of the path */
        addStep(new BaseFragmentStep(VehiculeFragment.class));
        addStep(new BaseFragmentStep(VehiculeInfosFragment.class));
        addStep(new BaseFragmentStep(VehiculeInsuranceFragment.class));
        addStep(new BaseFragmentStep(VehiculeRegistrationFragment.class));
    }
}
