/*
 * Screen that shows the state and details of a smart card. Each onResume clears the six text
 * views, shows an in-progress status and calls startDetection. onSmartCardDetectionDone,
 * overridden from SecureElementActivity, then fills the views from the card, or clears them when
 * no card came back.
 */
package com.solrelia.lsmobile.apps.carteagent;

import android.os.Bundle;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.SecureElementActivity;
import com.solrelia.lsmobile.global.LSMobileException;
import com.solrelia.lsmobile.security.SmartCard;

public class CarteAgent extends SecureElementActivity {

    private TextView isAccessible;
    private TextView serial;
    private TextView name;
    private TextView matricule;
    private TextView manufacturer;
    private TextView label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carte_agent);
        isAccessible = (TextView) findViewById(R.id.isAccessible);
        serial = (TextView) findViewById(R.id.serial);
        name = (TextView) findViewById(R.id.name);
        matricule = (TextView) findViewById(R.id.matricule);
        manufacturer = (TextView) findViewById(R.id.manufacturer);
        label = (TextView) findViewById(R.id.label);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isAccessible.setText("Détection Smartcard en cours");
        serial.setText("");
        name.setText("");
        matricule.setText("");
        label.setText("");
        manufacturer.setText("");
        startDetection();
    }

    @Override
    protected void onSmartCardDetectionDone(SmartCard card, LSMobileException e) {
        // A null error means success, so a SMARTCARD_CONNECTED exception is built only to supply
        // the localized status message shown below.
        if (e == null) {
            e = new LSMobileException(LSMobileException.SMARTCARD_CONNECTED);
        }
        isAccessible.setText(e.getLocalizedMessage());

        if (card != null) {
            // If any getter throws, the trace is printed; fields set before the failure keep their
            // new text and the rest keep their earlier text, which is empty after onResume.
            try {
                serial.setText(card.getSerial());
                name.setText(card.getName());
                matricule.setText(card.getUid());
                manufacturer.setText(card.getToken().getManufacturer());
                label.setText(card.getToken().getLabel());
            }catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            serial.setText("");
            name.setText("");
            matricule.setText("");
            label.setText("");
            manufacturer.setText("");
        }
    }

}
