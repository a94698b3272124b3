/*
 * First alcohol-test measurement step. It binds the smoked-or-consumed toggle and the
 * last-consumption date to the alcoolemie wrapper, and the first-measure widget to the whole
 * first-measure wrapper. The timestamp field goes to the infos wrapper, and every wrapper comes
 * from the GVeModelProvider singleton. Values pass straight between the widgets and these shared
 * wrappers, so the second measurement step reads the same first-measure data.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.View;

import com.solrelia.longform.widgets.FormDateTime;
import com.solrelia.longform.widgets.FormMeasure;
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class MesureAlcoolemieFragment extends BaseFragment {
  // TODO Type coherent de l'ensemble de Mesure alcolemie
  // DemandeurSecondeMesure
  // AvoirFumeOuConsommeProduitDans30min
  FormMeasure PremiereMesure;
  /**
   * Both date fields are bound in setupView, one to the alcoolemie wrapper and one to the infos
   * wrapper.
   */
  FormDateTime DateHeureDerniereConso;
  FormDateTime Horodate;
  /**
   * Toggle that can also hold no value, bound to the alcoolemie child with the same key.
   */
  FormToggleWithNull AvoirFumeOuConsommeProduitDans30min;

  @Override
  protected void setupView(View rootView) {
    AvoirFumeOuConsommeProduitDans30min = (FormToggleWithNull) rootView.findViewById(R.id.AvoirFumeOuConsommeProduitDans30min);
    PremiereMesure = (FormMeasure) rootView.findViewById(R.id.PremiereMesure);
    DateHeureDerniereConso = (FormDateTime) rootView.findViewById(R.id.DateHeureDerniereConso);
    Horodate = (FormDateTime) rootView.findViewById(R.id.Horodate);

    ModelWrapper alcoem = GVeModelProvider.getInstance().getAlcoolemie();
    AvoirFumeOuConsommeProduitDans30min.setFieldWrapper(alcoem.getChildWrapper("AvoirFumeOuConsommeProduitDans30min"));
    DateHeureDerniereConso.setFieldWrapper(alcoem.getChildWrapper("DateHeureDerniereConso"));

    ModelWrapper mesureWrapper = GVeModelProvider.getInstance().getAlcoolemiePremiereMesure();
    // Bound to the whole first-measure wrapper rather than to one named child.
    PremiereMesure.setFieldWrapper(mesureWrapper);

    GVeModelProvider.getInstance().getAlcoolemieSecondeMesure();

    // The form timestamp is taken from the infos wrapper, not from the alcoolemie one.
    ModelWrapper infos = GVeModelProvider.getInstance().getInfos();
    Horodate.setFieldWrapper(infos.getChildWrapper("Horodate"));
  }

  @Override
  public String getTitle() { return LSMobileApplication.i18n(R.string.gve_title_mesure_alcoolemie); }

  @Override
  protected int getLayout() {
    return R.layout.gve_mesure_alcoolemie;
  }
}
