/*
 * About screen for this module. It lists the pairing URN and the device's brand, model and serial
 * number, each as a label and value widget. It also supplies the app title and log type string for
 * the base AboutActivity.
 */
package com.solrelia.lsmobile.apps.mce;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AboutActivity;
import com.solrelia.lsmobile.apps.common.views.AboutWidget;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.security.AccessRequirements;

public class RMCeAboutActivity extends AboutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAccessRequirements(new AccessRequirements(getString(R.string.access_to_gvs), "rmce-v1", true));
    }

    @Override
    protected void setItems(LinearLayout ll) {
        // Rows appear in the order they are added: URN first, then the three device values.
        ll.addView(new AboutWidget(this, getString(R.string.pairing_urn), Settings.LSMobile.URN.value()));

        ll.addView(new AboutWidget(this, getString(R.string.about_brand), Settings.Device.BRAND.value()));
        ll.addView(new AboutWidget(this, getString(R.string.about_model), Settings.Device.MODEL.value()));
        ll.addView(new AboutWidget(this, getString(R.string.about_serial), Settings.Device.SERIAL.value()));
    }

    @Override
    protected String getAppTitle() {
        return "RMCe";
    }

    @Override
    protected String getLogsType() {
        return "RMCE";
    }
}
