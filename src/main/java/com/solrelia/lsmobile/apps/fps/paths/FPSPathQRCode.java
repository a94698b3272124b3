/*
 * Defines a two-step navigation path that shows the FPSInfosQRCode fragment first and the
 * FPSSelectPrinter fragment second, in the order they are added in initialize.
 */
package com.solrelia.lsmobile.apps.fps.paths;

import com.solrelia.lsmobile.apps.fps.steps.hamzapp.FPSInfosQRCode;
import com.solrelia.lsmobile.apps.fps.steps.hamzapp.FPSSelectPrinter;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;

public class FPSPathQRCode extends BaseFragmentPath {

    @Override
    protected void initialize() {

        addStep(new BaseFragmentStep(FPSInfosQRCode.class));
        addStep(new BaseFragmentStep(FPSSelectPrinter.class));
    }
}
