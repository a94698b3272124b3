/*
 * Builds the observations step, a single free-text widget bound to the observations child of the
 * observations model from MCeModelProvider.
 */
package com.solrelia.lsmobile.apps.mce.steps;

import android.view.View;

import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.mce.RMCeBaseFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class ObservationsFragment extends RMCeBaseFragment
{
    FormEditText observations;

    @Override
    protected void setupView(View v)
    {
        observations = (FormEditText)v.findViewById(R.id.observations);

        // The wrapper and its child share the name observations. The child key is what the widget
        // reads and writes.
        ModelWrapper observationsWrapper =
                MCeModelProvider.getInstance().getObservations();

        observations.setFieldWrapper(observationsWrapper.getChildWrapper("observations"));
    }

    @Override
    public String getTitle()
    {
        return LSMobileApplication.i18n(R.string.mce_title_observations);
    }

    @Override
    protected int getLayout() {
        return R.layout.mce_observations;
    }
}
