/*
 * Shared axle group measurement step for groups A to D. Each subclass supplies only a one-letter
 * id, which setupView maps to one of four surcharge group wrappers from the GVeModelProvider
 * singleton. Three axle loads in tonnes and two axle spacings in centimetres are bound to named
 * sub-wrappers of that group. The id is also appended to the screen title.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.View;

import com.solrelia.longform.widgets.FormMeasure;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

public abstract class MesureGroupeEssieuxFragment extends BaseFragment {
  FormMeasure EssieuX;
  FormMeasure EssieuY;
  FormMeasure EssieuZ;
  FormMeasure EntraxeEssieux1;
  FormMeasure EntraxeEssieux2;

  /**
   * Must return "B", "C" or "D" to select those groups; any other value, including null, falls
   * back to group A.
   */
  abstract protected String getEssieuId();

  @Override
  protected void setupView(View rootView) {
    EssieuX = (FormMeasure) rootView.findViewById(R.id.EssieuX);
    EssieuY = (FormMeasure) rootView.findViewById(R.id.EssieuY);
    EssieuZ = (FormMeasure) rootView.findViewById(R.id.EssieuZ);
    EntraxeEssieux1 = (FormMeasure) rootView.findViewById(R.id.EntraxeEssieux1);
    EntraxeEssieux2 = (FormMeasure) rootView.findViewById(R.id.EntraxeEssieux2);

    ModelWrapper surchargeMesuresGroupe;
    // Putting the constant first keeps a null id from throwing. For example, "C" fails the first
    // test, matches the second and binds group C's wrapper.
    if( "B".equals( getEssieuId() ) ){
      surchargeMesuresGroupe = GVeModelProvider.getInstance().getSurchargeMesuresGroupeB();
    } else if( "C".equals( getEssieuId() ) ){
      surchargeMesuresGroupe = GVeModelProvider.getInstance().getSurchargeMesuresGroupeC();
    } else if( "D".equals( getEssieuId() ) ){
      surchargeMesuresGroupe = GVeModelProvider.getInstance().getSurchargeMesuresGroupeD();
    } else {
      surchargeMesuresGroupe = GVeModelProvider.getInstance().getSurchargeMesuresGroupeA();
    }
    // Essieu
    EssieuX.setFieldWrapper( surchargeMesuresGroupe.getModelWrapper("EssieuX") );
    // The axle loads and spacings are sub-groups, so they are fetched with getModelWrapper, not
    // getChildWrapper.
    EssieuY.setFieldWrapper( surchargeMesuresGroupe.getModelWrapper("EssieuY") );
    EssieuZ.setFieldWrapper( surchargeMesuresGroupe.getModelWrapper("EssieuZ") );
    // Entraxe
    EntraxeEssieux1.setFieldWrapper( surchargeMesuresGroupe.getModelWrapper("EntraxeEssieux1") );
    EntraxeEssieux2.setFieldWrapper( surchargeMesuresGroupe.getModelWrapper("EntraxeEssieux2") );

    // Axle loads are labelled in tonnes and spacings in centimetres.
    EssieuX.setUnit("T");
    EssieuY.setUnit("T");
    EssieuZ.setUnit("T");
    EntraxeEssieux1.setUnit("cm");
    EntraxeEssieux2.setUnit("cm");
  }

  /**
   * The title is the localized axle label, a space and the id, for example the label followed by "
   * B" for group B.
   */
  @Override
  public String getTitle() { return LSMobileApplication.i18n(R.string.gve_title_mesure_essieu) + " " + getEssieuId(); }

  @Override
  protected int getLayout() {
    return R.layout.gve_mesure_groupe_essieux;
  }
}
