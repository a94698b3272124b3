package com.solrelia.lsmobile.apps.mce.paths;

import com.solrelia.lsmobile.apps.mce.NewRaPagerFragment;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;

/**
 * Path for editing a RA object. Fragments NewRaPagerFragment is displayed as first step
 */
public class NewRAPath extends BaseFragmentPath {

    public NewRAPath() {

    }

    /**
     * Path with a single step, the RA pager fragment, which holds the whole form.
     */
    @Override
    protected void initialize() {
        /* add the steps of the path */
        addStep(new BaseFragmentStep(NewRaPagerFragment.class));
    }
}
