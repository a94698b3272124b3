/*
 * Captures a free-text note for the FPS form: setupView finds the multi-line text widget and binds
 * it to the "RenseignementsCompl" field of the shared "other" model, so each edit is written
 * straight into that model and no separate save step is needed.
 */
package com.solrelia.lsmobile.apps.fps.steps.fps;

import android.view.View;

import com.solrelia.longform.widgets.FormEditTextArea;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.FPSBaseFragment;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

/**
 * On capture les renseignements complémentaires de l'utilisateur
 */
public class FPSRenseignementsCompl extends FPSBaseFragment {

    FormEditTextArea RenseignementCompl;

    @Override
    protected int getLayout() {
        return R.layout.gve_renseignements_complementaires;
    }

    @Override
    protected void setupView(View rootview) {
        RenseignementCompl = (FormEditTextArea) rootview.findViewById(R.id.RenseignementCompl);
        // Fetched from the FPSModelProvider singleton, so this step writes into the same model
        // instance that any other code calling getOther() reads.
        ModelWrapper dataStructure = FPSModelProvider.getInstance().getOther();
        // Lier la structure de données avec la vue
        RenseignementCompl.setFieldWrapper(dataStructure.getChildWrapper("RenseignementsCompl"));
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_renseignements_complementaires);
    }
}
