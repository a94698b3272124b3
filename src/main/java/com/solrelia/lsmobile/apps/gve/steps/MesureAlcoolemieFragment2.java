/*
 * Second alcohol-test measurement step. It binds the requester drop-down to the alcoolemie wrapper
 * and the second-measure widget to the whole second-measure wrapper. A date field is bound to the
 * DateHeure child of the first-measure wrapper. That shows the first reading's time, the same data
 * the first measurement step edits, on this screen.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.View;

import com.solrelia.longform.widgets.FormDateTime;
import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.longform.widgets.FormMeasure;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class MesureAlcoolemieFragment2 extends BaseFragment {
  FormDropDown DemandeurSecondeMesure;
  FormMeasure SecondeMesure;
  /**
   * Shows the first measure's DateHeure, not a field of the second measure.
   */
  FormDateTime PremiereMesureHorodate;

  @Override
  protected void setupView(View rootView) {
    SecondeMesure = (FormMeasure) rootView.findViewById(R.id.SecondeMesure);
    DemandeurSecondeMesure = (FormDropDown) rootView.findViewById(R.id.DemandeurSecondeMesure);
    PremiereMesureHorodate = (FormDateTime) rootView.findViewById(R.id.PremiereMesureHorodate);

    ModelWrapper alcoem = GVeModelProvider.getInstance().getAlcoolemie();
    DemandeurSecondeMesure.setFieldWrapper(alcoem.getChildWrapper("DemandeurSecondeMesure"));

    ModelWrapper mesureWrapper = GVeModelProvider.getInstance().getAlcoolemieSecondeMesure();
    SecondeMesure.setFieldWrapper(mesureWrapper);

    ModelWrapper premieremesure = GVeModelProvider.getInstance().getAlcoolemiePremiereMesure();
    // Reads the first measure's wrapper from the same provider the first step uses, so a time
    // entered there appears here.
    PremiereMesureHorodate.setFieldWrapper(premieremesure.getChildWrapper("DateHeure"));

    GVeModelProvider.getInstance().getInfos();

    // Hides the code part of the drop-down items.
    DemandeurSecondeMesure.showCode(false);
    // Runs after binding, so the drop-down opens on the requester already stored in the model,
    // taken from that child's string value.
    DemandeurSecondeMesure.setItemSelected( alcoem.getChildWrapper("DemandeurSecondeMesure").getString() );
  }

  @Override
  public String getTitle() { return LSMobileApplication.i18n(R.string.gve_title_mesure_alcoolemie2); }

  @Override
  protected int getLayout() {
    return R.layout.gve_mesure_alcoolemie2;
  }
}
