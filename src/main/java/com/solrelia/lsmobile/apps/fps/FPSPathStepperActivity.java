/*
 * Stepper activity for the GVS app: it reports App.GVS, shows the navigation bar and returns a
 * null path.
 */
package com.solrelia.lsmobile.apps.fps;

import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;

/**
 * Classe permettant d'afficher le stepper des GVs
 */
public class FPSPathStepperActivity extends PathStepperActivity {

    @Override
    protected BaseFragmentPath getPath() {
        return null;
    }

    @Override
    public App getApp() {
        return App.GVS;
    }

    @Override
    protected boolean useNavBar() {
        return true;
    }
}
