/*
 * Lets the user locate the infraction by commune, street name, kilometre marker and direction of
 * travel, and choose whether the measurement place is the same. setupView binds each widget to a
 * child of the shared GVe model, so the values are kept in the model rather than in the views. The
 * commune and street come from the emplacement address, the marker and direction come from the
 * emplacement, and the toggle comes from the alcohol test data.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.Gravity;
import android.view.View;

import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.lists.GVeInfractionCity;
import com.solrelia.lsmobile.apps.gve.lists.GVeInfractionStreet;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class LieuInfractionPKPRFragment extends BaseFragment {
    FormLink commune;
    FormLink libelleVoie;
    FormEditText repereKilometrique;
    FormEditText sensCirculation;
    FormToggleWithNull sameAsLieuMesure;

    @Override
    protected void setupView(View view) {
        commune = view.findViewById(R.id.Commune);
        libelleVoie = view.findViewById(R.id.libelleVoie);

        repereKilometrique = view.findViewById(R.id.repereKilometrique);
        // Only the kilometre marker is right-aligned; the direction field keeps its default
        // gravity.
        repereKilometrique.getEditText().setGravity(Gravity.RIGHT);

        sensCirculation = view.findViewById(R.id.sensCirculation);
        sameAsLieuMesure = view.findViewById(R.id.sameAsLieuMesure);

        ModelWrapper emplacement = GVeModelProvider.getInstance().getEmplacement();
        ModelWrapper emplacementAddress = GVeModelProvider.getInstance().getEmplacementAddress();

        // The GPS tab binds the same "Commune" child of the address wrapper, so both tabs show and
        // edit one commune value.
        commune.setFieldWrapper(emplacementAddress.getChildWrapper("Commune"));
        libelleVoie.setFieldWrapper(emplacementAddress.getChildWrapper("LibelleVoie"));
        repereKilometrique.setFieldWrapper(emplacement.getChildWrapper("RepereKilometrique"));
        sensCirculation.setFieldWrapper(emplacement.getChildWrapper("SensCirculation"));
        // The toggle is stored under "sameAsLieuMesure" in the alcohol test wrapper, which the
        // pager's beforeNext reads to decide whether to copy this location to the measurement
        // place.
        sameAsLieuMesure.setFieldWrapper(GVeModelProvider.getInstance().getAlcoolemie().getChildWrapper("sameAsLieuMesure"));

        commune.setFragmentClass(GVeInfractionCity.class);
        // Sets GVeInfractionStreet as the fragment class the street link uses, just as the commune
        // link uses GVeInfractionCity.
        libelleVoie.setFragmentClass(GVeInfractionStreet.class);
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_lieu_infraction_pk);
    }

    @Override
    protected int getLayout() {
        return R.layout.gve_lieu_infraction_pk;
    }
}
