/*
 * Defines a two-step print path that reuses the FPS agent-signature fragment before the
 * FPSPrintFragment step, so a signature is collected first and printing comes second.
 */
package com.solrelia.lsmobile.apps.fps.paths;

import com.solrelia.lsmobile.apps.fps.steps.fps.FPSAgentSignature;
import com.solrelia.lsmobile.apps.fps.steps.print.FPSPrintFragment;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;

public class PathPrintFPS extends BaseFragmentPath {

    @Override
    protected void initialize() {

        addStep(new BaseFragmentStep(FPSAgentSignature.class));
        addStep(new BaseFragmentStep(FPSPrintFragment.class));
    }

}
