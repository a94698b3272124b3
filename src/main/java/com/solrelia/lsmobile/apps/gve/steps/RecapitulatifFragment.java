/*
 * Shows the summary step before validation: the operator line formatted with the agent identifier
 * and an HTML summary, both from DescriptionStringBuilder. Leaving the step records the entry
 * timestamp in the infos model.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.helpers.DescriptionStringBuilder;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

import java.util.Date;

public class RecapitulatifFragment extends BaseFragment {
    TextView description, agent;

    @Override
    protected void setupView(View view) {

        description = view.findViewById(R.id.description);
        agent = view.findViewById(R.id.agentName);
        // The agent identifier is inserted into the operator_resume format string.
        agent.setText(LSMobileApplication.getContext().getString(R.string.operator_resume,DescriptionStringBuilder.getAgentID()));
        description.setText(Html.fromHtml(DescriptionStringBuilder.getResumeString()));
    }

    @Override
    public boolean beforeNext() {
        super.beforeNext();
        // The entry time is stamped when leaving this step, so it reflects summary confirmation,
        // not the start of entry; returning true never blocks navigation.
        String now = FormatDate.dateToXMLDateString(new Date());
        GVeModelProvider.getInstance().getInfos().getChildWrapper("SaisieHorodate").set(now);
        return true;
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_recapitulatif);
    }

    @Override
    protected int getLayout() {
        return R.layout.gve_recapitulatif;
    }
}
