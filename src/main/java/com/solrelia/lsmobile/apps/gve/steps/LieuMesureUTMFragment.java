/*
 * Measurement-place GPS step. It binds the city link to the measurement address wrapper and the
 * UTM and altitude fields to the measurement coordinates wrapper. The user can copy a position
 * shown as the UTM field's hint into the model. It wires its own widgets and uses its own layout.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.gve.lists.GVeMesureCity;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public class LieuMesureUTMFragment extends LieuInfractionUTMFragment {
  @Override
  protected void setupView(View rootView) {
    // Assigns the inherited widget fields directly. super.setupView is not called, so none of the
    // parent's setup runs for this screen.
    commune = (FormLink) rootView.findViewById(R.id.Commune);
    UTM =  (FormEditText) rootView.findViewById(R.id.UTM);
    Altitude =  (FormEditText) rootView.findViewById(R.id.Altitude);
    Altitude.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
    Altitude.getEditText().setGravity(Gravity.RIGHT);
    commitGPS =  (Button) rootView.findViewById(R.id.commitGPS);
    // The copy button starts disabled, so its listener can only fire once the button has been
    // enabled.
    commitGPS.setEnabled(false);


    ModelWrapper emplacementCoordonneesAccessor = GVeModelProvider.getInstance().getAlcoolemieLieuMesureCoordonnees();
    ModelWrapper emplacementPostalAccessor = GVeModelProvider.getInstance().getAlcoolemieLieuMesureAddress();

    commune.setFieldWrapper(emplacementPostalAccessor.getChildWrapper("Commune"));
    UTM.setFieldWrapper(emplacementCoordonneesAccessor.getChildWrapper("UTM"));
    Altitude.setFieldWrapper(emplacementCoordonneesAccessor.getChildWrapper("Altitude"));
    commune.setFragmentClass(GVeMesureCity.class);
    UTM.getEditText().setHint("GPS...");

    // Copies the GPS position shown as hint into the UTM field
    commitGPS.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String val = UTM.getEditText().getHint().toString();
        // A hint still equal to the "GPS..." placeholder set above means there is nothing to copy.
        // Any other non-empty hint is written to the UTM child of the coordinates wrapper, not
        // into the edit text itself.
        if (val != null && !val.isEmpty() && !val.equals("GPS...")) {
          emplacementCoordonneesAccessor.getChildWrapper("UTM").set(val);
        }
      }
    });
  }

  @Override
  protected int getLayout() {
    return R.layout.gve_lieu_mesure_utm;
  }
}
