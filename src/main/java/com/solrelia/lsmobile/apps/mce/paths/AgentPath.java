package com.solrelia.lsmobile.apps.mce.paths;

import com.solrelia.lsmobile.apps.mce.lists.MCeAgentsFragment;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;

/**
 * Path for editing a MCeAgent object. Fragments MCeAgentsFragment is displayed as first step
 */
public class AgentPath extends BaseFragmentPath {

    public AgentPath() {

    }

    /**
     * Path with a single step: the agent list fragment is the only screen.
     */
    @Override
    protected void initialize() {
        /* add the steps of the path */
        addStep(new BaseFragmentStep(MCeAgentsFragment.class));
    }
}
