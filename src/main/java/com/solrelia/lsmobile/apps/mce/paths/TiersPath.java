package com.solrelia.lsmobile.apps.mce.paths;

import com.solrelia.lsmobile.apps.mce.steps.TiersAddressFragment;
import com.solrelia.lsmobile.apps.mce.steps.TiersCoordonneesFragment;
import com.solrelia.lsmobile.apps.mce.steps.TiersFragment;
import com.solrelia.lsmobile.apps.mce.steps.TiersNaissanceFragment;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentStep;

/**
 * Path for editing a ThirdParty object. Fragments TiersFragment,
 * TiersAddressFragment, TiersCoordonneesFragment and TiersNaissanceFragment are displayed
 */
public class TiersPath extends BaseFragmentPath {

    public TiersPath() {

    }

    /**
     * The order of these addStep calls is the order of the four steps of the path, so reordering
     * the lines reorders them.
     */
    @Override
    protected void initialize() {
        /* add the steps of the path */
        addStep(new BaseFragmentStep(TiersFragment.class));
        addStep(new BaseFragmentStep(TiersAddressFragment.class));
        addStep(new BaseFragmentStep(TiersCoordonneesFragment.class));
        addStep(new BaseFragmentStep(TiersNaissanceFragment.class));
    }
}
