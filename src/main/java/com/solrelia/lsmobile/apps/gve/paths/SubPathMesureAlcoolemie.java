/*
 * Defines a fixed four-step path with no branching: screening, then device selection, then the two
 * alcohol measurement screens.
 */
package com.solrelia.lsmobile.apps.gve.paths;

import com.solrelia.lsmobile.apps.gve.steps.DepistageFragment;
import com.solrelia.lsmobile.apps.gve.steps.MesureAlcoolemieFragment;
import com.solrelia.lsmobile.apps.gve.steps.MesureAlcoolemieFragment2;
import com.solrelia.lsmobile.apps.gve.steps.SelectionAppareilFragment;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;

public class SubPathMesureAlcoolemie extends BaseFragmentPath {

    @Override
    protected void initialize() {

        // Each addStep appends a step, so reordering these lines reorders the screens; device
        // selection must stay before both measurement steps.
        addStep(new BaseFragmentStep(DepistageFragment.class));
        addStep(new BaseFragmentStep(SelectionAppareilFragment.class));
        addStep(new BaseFragmentStep(MesureAlcoolemieFragment.class));
        addStep(new BaseFragmentStep(MesureAlcoolemieFragment2.class));

    }
}
