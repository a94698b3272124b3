/*
 * Noise measurement step. It binds two reference measures and two observed measures, stabilised
 * engine speed and sound emission, to four separate wrappers from the GVeModelProvider singleton.
 * Each widget then gets its unit label: trs/min for both speed fields and dBA for both emission
 * fields.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.View;

import com.solrelia.longform.widgets.FormMeasure;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class MesureBruitFragment extends BaseFragment {
  FormMeasure RegimeMoteurStabiliseReference;
  FormMeasure EmissionSonoreReference;
  FormMeasure RegimeMoteurStabilise;
  FormMeasure EmissionSonore;

  @Override
  protected void setupView(View rootView) {
    RegimeMoteurStabiliseReference = (FormMeasure) rootView.findViewById(R.id.RegimeMoteurStabiliseReference);
    EmissionSonoreReference = (FormMeasure) rootView.findViewById(R.id.EmissionSonoreReference);

    RegimeMoteurStabilise = (FormMeasure) rootView.findViewById(R.id.RegimeMoteurStabilise);
    EmissionSonore = (FormMeasure) rootView.findViewById(R.id.EmissionSonore);

    // Each widget gets its own provider wrapper, not a child of one shared group.
    RegimeMoteurStabiliseReference.setFieldWrapper( GVeModelProvider.getInstance().getBruitRegimeMoteurStabiliseRef() );
    EmissionSonoreReference.setFieldWrapper( GVeModelProvider.getInstance().getEmissionSonoreRef() );

    RegimeMoteurStabilise.setFieldWrapper( GVeModelProvider.getInstance().getBruitRegimeMoteurStabilise() );
    EmissionSonore.setFieldWrapper( GVeModelProvider.getInstance().getEmissionSonore() );

    // Units are applied after binding, one label per widget.
    RegimeMoteurStabiliseReference.setUnit("trs/min");
    EmissionSonoreReference.setUnit("dBA");
    RegimeMoteurStabilise.setUnit("trs/min");
    EmissionSonore.setUnit("dBA");
  }

  @Override
  public String getTitle() { return LSMobileApplication.i18n(R.string.gve_title_mesure_bruit); }

  @Override
  protected int getLayout() {
    return R.layout.gve_mesure_bruit;
  }
}
