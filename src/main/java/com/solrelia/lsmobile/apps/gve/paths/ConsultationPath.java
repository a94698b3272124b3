/*
 * Consultation path with a single step that shows the saisine recap.
 */
package com.solrelia.lsmobile.apps.gve.paths;

import com.solrelia.lsmobile.apps.gve.steps.RecapitulatifSaisineFragment;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;

public class ConsultationPath extends BaseFragmentPath {

    @Override
    protected void initialize() {
        addStep(new BaseFragmentStep(RecapitulatifSaisineFragment.class));
    }
}
