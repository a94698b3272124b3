/*
 * Navigation path made of exactly one step, which shows ArreteDetailsFragment; initialize
 * registers that step through addStep.
 */
package com.solrelia.lsmobile.apps.arretes.paths;

import com.solrelia.lsmobile.apps.arretes.ArreteDetailsFragment;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;

public class ArretePath extends BaseFragmentPath {

    protected void initialize() {
        addStep(new BaseFragmentStep(ArreteDetailsFragment.class));
    }

}
