/*
 * Defines a fixed two-step path with no conditions: device selection, then the pollution
 * measurement screen.
 */
package com.solrelia.lsmobile.apps.gve.paths;

import com.solrelia.lsmobile.apps.gve.steps.MesurePollutionFragment;
import com.solrelia.lsmobile.apps.gve.steps.SelectionAppareilFragment;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;

public class SubPathMesurePollution extends BaseFragmentPath {

    @Override
    protected void initialize() {

        // Added first so that a device is chosen before the measurement.
        addStep(new BaseFragmentStep(SelectionAppareilFragment.class));
        addStep(new BaseFragmentStep(MesurePollutionFragment.class));
    }

}
