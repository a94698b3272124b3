/*
 * Defines a fixed six-step path with no branching: device selection, then the overload measurement
 * screen, then one screen for each axle group.
 */
package com.solrelia.lsmobile.apps.gve.paths;

import com.solrelia.lsmobile.apps.gve.steps.MesureGroupeEssieuxAFragment;
import com.solrelia.lsmobile.apps.gve.steps.MesureGroupeEssieuxBFragment;
import com.solrelia.lsmobile.apps.gve.steps.MesureGroupeEssieuxCFragment;
import com.solrelia.lsmobile.apps.gve.steps.MesureGroupeEssieuxDFragment;
import com.solrelia.lsmobile.apps.gve.steps.MesureSurchargeFragment;
import com.solrelia.lsmobile.apps.gve.steps.SelectionAppareilFragment;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;

public class SubPathMesureSurcharge extends BaseFragmentPath {

    @Override
    protected void initialize() {

        addStep(new BaseFragmentStep(SelectionAppareilFragment.class));
        addStep(new BaseFragmentStep(MesureSurchargeFragment.class));
        // All four axle-group screens, A to D, are always added in this order, whatever the
        // vehicle's data, after the general overload screen.
        addStep(new BaseFragmentStep(MesureGroupeEssieuxAFragment.class));
        addStep(new BaseFragmentStep(MesureGroupeEssieuxBFragment.class));
        addStep(new BaseFragmentStep(MesureGroupeEssieuxCFragment.class));
        addStep(new BaseFragmentStep(MesureGroupeEssieuxDFragment.class));
    }

}
