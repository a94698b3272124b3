/*
 * Fragment that inflates the chained offender summary layout and binds nothing, since setupView is
 * empty.
 */
package com.solrelia.lsmobile.apps.utils.chainedMifs.Views.Fragments;

import android.view.View;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;

public class ChainedMifsOffenderSummary extends BaseFragment {

  @Override
  protected int getLayout() {
    return R.layout.gve_chained_offender_summary;
  }

  @Override
  protected void setupView(View rootView) {

  }
}
