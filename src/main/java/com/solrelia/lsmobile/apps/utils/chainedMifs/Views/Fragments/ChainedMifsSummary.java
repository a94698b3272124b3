/*
 * Summary step fragment that fills the gve_recapitulatif layout, which ChainedMifsResumeActivity
 * also uses, with the operator line and the HTML resume from DescriptionStringBuilder. Its
 * overrides allow going back, hide the navigation bar and keep the info out of the action bar.
 */
package com.solrelia.lsmobile.apps.utils.chainedMifs.Views.Fragments;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.helpers.DescriptionStringBuilder;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class ChainedMifsSummary extends BaseFragment {

  TextView description, agent;

  @Override
  protected void setupView(View rootView) {
    description = (TextView) rootView.findViewById(R.id.description);
    agent = (TextView) rootView.findViewById(R.id.agentName);
    agent.setText(LSMobileApplication.getContext().getString(R.string.operator_resume,DescriptionStringBuilder.getAgentID()));
    // The resume string is rebuilt from DescriptionStringBuilder each time setupView runs, so the
    // screen reflects the current data.
    description.setText(Html.fromHtml(DescriptionStringBuilder.getResumeString()));
  }

  @Override
  public String getTitle() {
    return LSMobileApplication.i18n(R.string.gve_title_recapitulatif);
  }

  @Override
  public boolean canGoBack() {
    return true;
  }

  @Override
  protected int getLayout() {
    return R.layout.gve_recapitulatif;
  }

  @Override
  public boolean hideNavigationBar() {
    return true;
  }


  @Override
  protected boolean showInfoInActionBar() {
    return false;
  }
}
