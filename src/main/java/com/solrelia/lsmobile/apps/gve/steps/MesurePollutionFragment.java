/*
 * Pollution measurement step. It binds reference and observed stabilised engine speed and
 * pollutant emission measures to four wrappers from the GVeModelProvider singleton. It then sets
 * their unit labels: trs/min for speed and ppm for emission. It follows the same pattern as the
 * noise step, with pollutant wrappers and units in place of sound ones.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.View;

import com.solrelia.longform.widgets.FormMeasure;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class MesurePollutionFragment extends BaseFragment {
  FormMeasure RegimeMoteurStabiliseReference;
  FormMeasure EmissionPolluantReference;
  FormMeasure RegimeMoteurStabilise;
  FormMeasure EmissionPolluant;

  @Override
  protected void setupView(View rootView) {
    RegimeMoteurStabiliseReference = (FormMeasure) rootView.findViewById(R.id.RegimeMoteurStabiliseReference);
    EmissionPolluantReference = (FormMeasure) rootView.findViewById(R.id.EmissionPolluantReference);

    RegimeMoteurStabilise = (FormMeasure) rootView.findViewById(R.id.RegimeMoteurStabilise);
    EmissionPolluant = (FormMeasure) rootView.findViewById(R.id.EmissionPolluant);

    // Reference and observed values come from separate provider getters, one wrapper per widget.
    RegimeMoteurStabiliseReference.setFieldWrapper( GVeModelProvider.getInstance().getPollutionRegimeMoteurStabiliseRef() );
    EmissionPolluantReference.setFieldWrapper( GVeModelProvider.getInstance().getEmissionPolluantRef() );

    RegimeMoteurStabilise.setFieldWrapper( GVeModelProvider.getInstance().getPollutionRegimeMoteurStabilise() );
    EmissionPolluant.setFieldWrapper( GVeModelProvider.getInstance().getEmissionPolluant() );

    // Units are applied after binding, one label per widget.
    RegimeMoteurStabiliseReference.setUnit("trs/min");
    EmissionPolluantReference.setUnit("ppm");
    RegimeMoteurStabilise.setUnit("trs/min");
    EmissionPolluant.setUnit("ppm");
  }

  @Override
  public String getTitle() { return LSMobileApplication.i18n(R.string.gve_title_mesure_pollution); }

  @Override
  protected int getLayout() {
    return R.layout.gve_mesure_pollution;
  }
}
