/*
 * Collects the alcoolemie measurement location as a commune, street, kilometre marker and
 * direction of travel. It uses its own layout and the view fields inherited from
 * LieuInfractionPKPRFragment.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.Gravity;
import android.view.View;

import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.gve.lists.GVeMesureCity;
import com.solrelia.lsmobile.apps.gve.lists.GVeMesureStreet;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public class LieuMesurePKPRFragment extends LieuInfractionPKPRFragment
{
    @Override
        protected int getLayout() {
            return R.layout.gve_lieu_mesure_pk;
        }

        @Override
        protected void setupView(View view) {
            commune = view.findViewById(R.id.Commune);
            libelleVoie = view.findViewById(R.id.libelleVoie);
            repereKilometrique = view.findViewById(R.id.repereKilometrique);
            repereKilometrique.getEditText().setGravity(Gravity.RIGHT);
            sensCirculation = view.findViewById(R.id.sensCirculation);

            GVeModelProvider modelProvider = GVeModelProvider.getInstance();

            // The kilometre marker and direction are stored on the measurement wrapper, while the
            // commune and street go to its address wrapper.
            ModelWrapper lieuMesure = modelProvider.getAlcoolemieLieuMesure();
            ModelWrapper lieuMesureAddress = modelProvider.getAlcoolemieLieuMesureAddress();

            commune.setFieldWrapper(lieuMesureAddress.getChildWrapper("Commune"));
            libelleVoie.setFieldWrapper(lieuMesureAddress.getChildWrapper("LibelleVoie"));
            repereKilometrique.setFieldWrapper(lieuMesure.getChildWrapper("RepereKilometrique"));
            sensCirculation.setFieldWrapper(lieuMesure.getChildWrapper("SensCirculation"));

            // These links use the measurement lists rather than the infraction lists.
            commune.setFragmentClass(GVeMesureCity.class);
            libelleVoie.setFragmentClass(GVeMesureStreet.class);
        }


}
