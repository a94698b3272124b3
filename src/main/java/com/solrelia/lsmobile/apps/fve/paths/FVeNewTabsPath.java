/*
 * Alternative creation path with a single step holding FVePagerFragment, unlike the three separate
 * steps of FVeNewPath.
 */
package com.solrelia.lsmobile.apps.fve.paths;

import com.solrelia.lsmobile.apps.fve.steps.FVePagerFragment;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;

public class FVeNewTabsPath extends BaseFragmentPath {

    @Override
    protected void initialize() {
        addStep(new BaseFragmentStep(FVePagerFragment.class));
    }
}
