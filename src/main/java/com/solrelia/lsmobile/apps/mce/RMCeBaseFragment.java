/*
 * Base for this module's fragments; hides the NatInf code in the action bar.
 */
package com.solrelia.lsmobile.apps.mce;

import com.solrelia.lsmobile.apps.common.BaseFragment;

public abstract class RMCeBaseFragment extends BaseFragment {
    @Override
    protected boolean showNatInfCodeInActionBar() {
        return false;
    }
}
