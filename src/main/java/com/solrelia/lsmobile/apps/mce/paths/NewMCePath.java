package com.solrelia.lsmobile.apps.mce.paths;

import com.solrelia.lsmobile.apps.mce.NewMcePagerFragment;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;

/**
 * Path for editing a MCeRoot object. Fragments NewMcePagerFragment is displayed as first step
 */
public class NewMCePath extends BaseFragmentPath {

    public NewMCePath() {

    }

    /**
     * Path with a single step, the MCe pager fragment, which holds the whole form.
     */
    @Override
    protected void initialize() {
        /* add the steps of the path */
        addStep(new BaseFragmentStep(NewMcePagerFragment.class));
    }
}
