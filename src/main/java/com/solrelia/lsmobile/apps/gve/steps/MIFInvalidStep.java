/*
 * Attention screen with no widgets to wire: setupView does nothing, the title comes from a
 * localized string, and the layout is gve_mif_invalid.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.View;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class MIFInvalidStep extends BaseFragment {
    @Override
    protected void setupView(View rootView) {}

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_attention);
    }

    @Override
    protected int getLayout() {
        return R.layout.gve_mif_invalid;
    }

    /**
     * Returns true, so this step is shown without the navigation bar.
     */
    @Override
    public boolean hideNavigationBar() { return true; }
}
