/*
 * Supplies the gve_lapi_bottom_view layout with no view setup; FullScreenFragmentEdgeLpr places it
 * in the bottom panel for GVE and RMCE.
 */
package com.solrelia.lsmobile.utils.edgelpr.views;

import android.view.View;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;

public class BottomFragmentEdgeLpr extends BaseFragment {

    @Override
    protected int getLayout() {
        return R.layout.gve_lapi_bottom_view;
    }

    @Override
    protected void setupView(View view) {

    }
}
