/*
 * Two-step path for a saisine: the entry form first, then the step that generates it from that
 * entry.
 */
package com.solrelia.lsmobile.apps.gve.paths;

import com.solrelia.lsmobile.apps.gve.steps.SaisineFragment;
import com.solrelia.lsmobile.apps.gve.steps.SaisineGenerationFragment;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;

public class SaisinePath extends BaseFragmentPath {

    @Override
    protected void initialize() {
        addStep(new BaseFragmentStep(SaisineFragment.class));
        addStep(new BaseFragmentStep(SaisineGenerationFragment.class));
    }
}
