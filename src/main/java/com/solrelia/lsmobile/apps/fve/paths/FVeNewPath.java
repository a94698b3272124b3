/*
 * Step sequence for creating a record: general information, then vehicle, then the shared photo
 * list, added in that order in initialize.
 */
package com.solrelia.lsmobile.apps.fve.paths;

import com.solrelia.lsmobile.apps.fve.steps.FVeInformationsFragment;
import com.solrelia.lsmobile.apps.fve.steps.FVeVehicleFragment;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;
import com.solrelia.lsmobile.apps.utils.photos.PhotoListFragment;

public class FVeNewPath extends BaseFragmentPath {

    @Override
    protected void initialize() {
        addStep(new BaseFragmentStep(FVeInformationsFragment.class));
        addStep(new BaseFragmentStep(FVeVehicleFragment.class));

        addStep(new BaseFragmentStep(PhotoListFragment.class));
    }
}
