/*
 * Shared base for RMCE stepper screens: it hides the navigation bar and returns a null path, so
 * subclasses such as NewMceActivity override getPath.
 */
package com.solrelia.lsmobile.apps.mce;

import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;

public class MCePathStepperActivity extends PathStepperActivity {
    @Override
    protected boolean useNavBar() {
        return false;
    }

    @Override
    protected BaseFragmentPath getPath() {
        return null;
    }

    @Override
    public App getApp() {
        return App.RMCE;
    }
}
