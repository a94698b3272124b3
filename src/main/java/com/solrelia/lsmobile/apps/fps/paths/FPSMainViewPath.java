/*
 * Builds the main-view navigation path: a manual plate-search step followed by the tickets list,
 * with the search step dropped in one configuration.
 */
package com.solrelia.lsmobile.apps.fps.paths;

import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelControl;
import com.solrelia.lsmobile.apps.fps.steps.controls.FPSSearchPlateManuallyKotlin;
import com.solrelia.lsmobile.apps.fps.steps.controls.FPSTicketsList;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;

public class FPSMainViewPath extends BaseFragmentPath {

    @Override
    protected void initialize() {

        // When isControlWithedgeLpr() returns true, the manual search step is skipped and
        // FPSTicketsList is the only step.
        if(!FPSModelControl.isControlWithedgeLpr()) {
            addStep(new BaseFragmentStep(FPSSearchPlateManuallyKotlin.class));
        }
        addStep(new BaseFragmentStep(FPSTicketsList.class));
    }

}
