/*
 * Adds the GVs (FPS) screen to the shared about screen. After the base onCreate it sets access
 * requirements under the GVs context key. It supplies a log type and title, and fills the list
 * with label and value rows. The values come from Settings, the Android ID and the current release
 * notes.
 */
package com.solrelia.lsmobile.apps.fps.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AboutActivity;
import com.solrelia.lsmobile.apps.common.views.AboutWidget;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.global.Updater;
import com.solrelia.lsmobile.security.AccessRequirements;

public class FPSAboutActivity extends AboutActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requirements are set after super.onCreate here, whereas FPSDoneActivity sets them before
        // calling it.
        setAccessRequirements(new AccessRequirements(getString(R.string.access_to_gvs), "lsmobile-context-gvs", false));
    }

    @Override
    protected String getLogsType() {
        return "GVS";
    }

    @Override
    protected String getAppTitle() {
        return "GVs";
    }

    /**
     * Rows show in the order they are added, each an AboutWidget pairing a string resource label
     * with its value.
     */
    @Override
    protected void setItems(LinearLayout listItem) {
        listItem.addView(new AboutWidget(this, getString(R.string.pairing_urn), Settings.LSMobile.URN.value()));
        listItem.addView(new AboutWidget(this, getString(R.string.about_brand), Settings.Device.BRAND.value()));
        listItem.addView(new AboutWidget(this, getString(R.string.about_model), Settings.Device.MODEL.value()));
        listItem.addView(new AboutWidget(this, getString(R.string.about_serial), Settings.Device.SERIAL.value()));
        listItem.addView(new AboutWidget(this, getString(R.string.siret_company), Settings.GVs.SIRET_SOCIETE.value()));
        listItem.addView(new AboutWidget(this, getString(R.string.indic_company), Settings.GVs.INDIC_SOCIETE.value()));
        // The number passed is handed to the inherited getAndroidIdReadable unchanged.
        listItem.addView(new AboutWidget(this, getString(R.string.about_android_id), getAndroidIdReadable(4)));
        listItem.addView(new AboutWidget(this, getString(R.string.about_releasenotes), Updater.getCurrentVersionReleaseNotes()));
    }
}
