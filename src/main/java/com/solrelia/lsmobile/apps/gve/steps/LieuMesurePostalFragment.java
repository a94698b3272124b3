/*
 * Measurement-place postal address step. It reuses the infraction postal screen and layout, then
 * rebinds the address widgets to the alcohol-test measurement place. The street, city, number and
 * bis/ter widgets read and write children of the measurement address wrapper. The two complement
 * widgets use the measurement complement wrapper. Both wrappers come from the shared
 * GVeModelProvider singleton.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.Gravity;
import android.view.View;

import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.gve.lists.GVeMesureCity;
import com.solrelia.lsmobile.apps.gve.lists.GVeMesureStreet;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public class LieuMesurePostalFragment extends LieuInfractionPostalFragment {
  @Override
  protected void setupView(View rootView) {
    // Runs the inherited setup first, so the bindings below are the last ones applied to these
    // widgets on this screen.
    super.setupView(rootView);

    FormLink commune = (FormLink) rootView.findViewById(R.id.Commune);
    FormLink libelleVoie = (FormLink) rootView.findViewById(R.id.LibelleVoie);
    FormEditText numero =  (FormEditText) rootView.findViewById(R.id.Numero);
    // Right-aligns the street number text inside its edit box.
    numero.getEditText().setGravity(Gravity.RIGHT);

    FormDropDown bisTer =  (FormDropDown)rootView.findViewById(R.id.BisTer);

    FormEditText complementLibelleVoie = (FormEditText) rootView.findViewById(R.id.ComplementLieuInfractionDesignation);
    FormLink complementNatureVoie = (FormLink) rootView.findViewById(R.id.ComplementLieuInfractionNatureVoie);

    ModelWrapper emplacementPostalAccessor = GVeModelProvider.getInstance().getAlcoolemieLieuMesureAddress();
    libelleVoie.setFieldWrapper(emplacementPostalAccessor.getChildWrapper("LibelleVoie"));
    commune.setFieldWrapper(emplacementPostalAccessor.getChildWrapper("Commune"));
    numero.setFieldWrapper(emplacementPostalAccessor.getChildWrapper("Numero"));
    bisTer.setFieldWrapper(emplacementPostalAccessor.getChildWrapper("BisTer"));

    // The complement values live in a separate wrapper from the main address, so they are stored
    // apart from street, city and number.
    ModelWrapper complementEmplacement = GVeModelProvider.getInstance().getAlcoolemieLieuMesureComplement();
    complementLibelleVoie.setFieldWrapper(complementEmplacement.getChildWrapper("LibelleVoie"));
    complementNatureVoie.setFieldWrapper(complementEmplacement.getChildWrapper("Designation"));

    // The city and street links get the measurement-specific list fragment classes.
    commune.setFragmentClass(GVeMesureCity.class);
    libelleVoie.setFragmentClass(GVeMesureStreet.class);
  }

  @Override
  protected int getLayout() { return R.layout.gve_lieu_infraction_postal; }
}
