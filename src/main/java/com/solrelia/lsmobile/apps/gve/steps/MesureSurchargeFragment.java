/*
 * Overload weight measurement step. It binds eight weight measures to named sub-wrappers of the
 * single surcharge wrapper from the GVeModelProvider singleton. These are the reference unladen
 * and authorised totals, plus the observed tractor, trailer and combined weights. It then writes
 * fixed vehicle-code, axle-count and axle-group-count values into that wrapper and labels every
 * measure in tonnes. All values live in the shared wrapper, so any step reading the surcharge data
 * sees what this screen holds.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.View;

import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.widgets.FormMeasure;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class MesureSurchargeFragment extends BaseFragment {
  private static final String TAG = "MesureSurchargeFragment";
  FormEditText CodificationPL;
  FormEditText NombreEssieux;
  FormEditText NombreGroupesEssieux;
  FormMeasure PoidsAVideTracteurReference;
  FormMeasure PoidsAVideRemorqueOuSemiReference;
  FormMeasure PoidsTotalAutoriseEnChargeReference;
  FormMeasure PoidsTotalRoulantAutoriseReference;
  FormMeasure PoidsTotalRoulantAutoriseCodeRoute;
  /**
   * Observed-weight widgets, bound to the Constate children of the surcharge wrapper.
   */
  FormMeasure PoidsTracteurConstate;
  FormMeasure PoidsRemorqueOuSemiConstate;
  FormMeasure PoidsTotalRoulantConstate;

  @Override
  protected void setupView(View rootView) {
    PoidsAVideTracteurReference = (FormMeasure) rootView.findViewById(R.id.PoidsAVideTracteurReference);
    PoidsAVideRemorqueOuSemiReference = (FormMeasure) rootView.findViewById(R.id.PoidsAVideRemorqueOuSemiReference);
    PoidsTotalAutoriseEnChargeReference = (FormMeasure) rootView.findViewById(R.id.PoidsTotalAutoriseEnChargeReference);
    PoidsTotalRoulantAutoriseReference = (FormMeasure) rootView.findViewById(R.id.PoidsTotalRoulantAutoriseReference);
    PoidsTotalRoulantAutoriseCodeRoute = (FormMeasure) rootView.findViewById(R.id.PoidsTotalRoulantAutoriseCodeRoute);

    PoidsTracteurConstate = (FormMeasure) rootView.findViewById(R.id.PoidsTracteurConstate);
    PoidsRemorqueOuSemiConstate = (FormMeasure) rootView.findViewById(R.id.PoidsRemorqueOuSemiConstate);
    PoidsTotalRoulantConstate = (FormMeasure) rootView.findViewById(R.id.PoidsTotalRoulantConstate);

    // One wrapper serves every field on this screen. The measures use getModelWrapper for their
    // sub-groups, while the three plain values below use getChildWrapper.
    ModelWrapper surcharge = GVeModelProvider.getInstance().getSurcharge();
    // Masse à vide / Poids
    PoidsAVideTracteurReference.setFieldWrapper(surcharge.getModelWrapper("PoidsAVideTracteurReference"));
    PoidsAVideRemorqueOuSemiReference.setFieldWrapper(surcharge.getModelWrapper("PoidsAVideRemorqueOuSemiReference"));
    //Totaux Autorisés
    PoidsTotalAutoriseEnChargeReference.setFieldWrapper(surcharge.getModelWrapper("PoidsTotalAutoriseEnChargeReference"));
    PoidsTotalRoulantAutoriseReference.setFieldWrapper(surcharge.getModelWrapper("PoidsTotalRoulantAutoriseReference"));
    PoidsTotalRoulantAutoriseCodeRoute.setFieldWrapper(surcharge.getModelWrapper("PoidsTotalRoulantAutoriseCodeRoute"));

    PoidsTracteurConstate.setFieldWrapper(surcharge.getModelWrapper("PoidsTracteurConstate"));
    PoidsRemorqueOuSemiConstate.setFieldWrapper(surcharge.getModelWrapper("PoidsRemorqueOuSemiConstate"));
    PoidsTotalRoulantConstate.setFieldWrapper(surcharge.getModelWrapper("PoidsTotalRoulantConstate"));

    // These three values are written straight into the model each time the view is set up. Any
    // earlier value is replaced by 4F, 4 axles and 3 axle groups.
    surcharge.getChildWrapper("CodificationPL").set("4F");
    surcharge.getChildWrapper("NombreEssieux").set("4");
    surcharge.getChildWrapper("NombreGroupesEssieux").set("3");

    // Every weight on this screen, reference or observed, is labelled in tonnes.
    PoidsAVideTracteurReference.setUnit("T");
    PoidsAVideRemorqueOuSemiReference.setUnit("T");
    PoidsTotalAutoriseEnChargeReference.setUnit("T");
    PoidsTotalRoulantAutoriseReference.setUnit("T");
    PoidsTotalRoulantAutoriseCodeRoute.setUnit("T");
    PoidsTracteurConstate.setUnit("T");
    PoidsRemorqueOuSemiConstate.setUnit("T");
    PoidsTotalRoulantConstate.setUnit("T");
  }

  @Override
  public String getTitle() { return LSMobileApplication.i18n(R.string.gve_title_mesure_surcharge); }

  @Override
  protected int getLayout() {
    return R.layout.gve_mesure_surcharge;
  }
}
