/*
 * Form step base whose action-bar titles never get the natInf code prefix.
 */
package com.solrelia.lsmobile.apps.common;

public abstract class FPSBaseFragment extends BaseFragment {

    @Override
    protected boolean showNatInfCodeInActionBar() {
        return false;
    }
}
