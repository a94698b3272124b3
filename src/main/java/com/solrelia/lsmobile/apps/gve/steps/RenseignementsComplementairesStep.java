package com.solrelia.lsmobile.apps.gve.steps;

import android.text.InputFilter;
import android.view.View;

import com.solrelia.longform.widgets.FormEditTextArea;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class RenseignementsComplementairesStep extends BaseFragment
{
    FormEditTextArea RenseignementCompl;

    @Override
    protected void setupView(View view)
    {
        RenseignementCompl = (FormEditTextArea) view.findViewById(R.id.RenseignementCompl);
        // Setting the array replaces any filters already on the edit text, so input is capped at
        // the 500 characters the model allows (Alpha500) and longer typed or pasted text is cut.
        RenseignementCompl.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        ModelWrapper infraction = GVeModelProvider.getInstance().getInfraction();
        // Binds to the "RenseignementCompl" child of the infraction model from the shared GVe
        // provider.
        RenseignementCompl.setFieldWrapper(infraction.getChildWrapper("RenseignementCompl"));
    }

    @Override
    public String getTitle()
    {
        return LSMobileApplication.i18n(R.string.gve_title_renseignements_complementaires);
    }

    @Override
    protected int getLayout()
    {
        return R.layout.gve_renseignements_complementaires;
    }
}
