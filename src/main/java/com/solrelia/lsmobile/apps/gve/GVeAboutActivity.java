/*
 * Fills the shared about screen with GVe details. setItems adds one AboutWidget row per entry, in
 * display order. The rows cover pairing, device, unit and certificate data, the Android ID and the
 * release notes. The production certificate row shows only a prompt and opens a dialog with its
 * name and expiry when tapped. The agent certificate expiry comes from the launching intent's
 * "dateExpCrt" extra, with a fallback text when that extra is absent.
 */
package com.solrelia.lsmobile.apps.gve;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AboutActivity;
import com.solrelia.lsmobile.apps.common.views.AboutWidget;
import com.solrelia.lsmobile.apps.utils.Time;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.global.Updater;
import com.solrelia.lsmobile.security.AccessRequirements;

import java.security.cert.X509Certificate;

public class GVeAboutActivity extends AboutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set after super.onCreate, so the base activity is initialised before it receives the GVe
        // access requirement and the "lsmobile-context-gve" context.
        setAccessRequirements(new AccessRequirements(getString(R.string.access_to_gvs), "lsmobile-context-gve", true));
    }

    @Override
    protected void setItems(LinearLayout listItem) {
        listItem.addView(new AboutWidget(this, getString(R.string.pairing_urn), Settings.LSMobile.URN.value()));
        listItem.addView(new AboutWidget(this, getString(R.string.about_brand), Settings.Device.BRAND.value()));
        listItem.addView(new AboutWidget(this, getString(R.string.about_model), Settings.Device.MODEL.value()));
        listItem.addView(new AboutWidget(this, getString(R.string.about_serial), Settings.Device.SERIAL.value()));
        listItem.addView(new AboutWidget(this, getString(R.string.about_codeunite), Settings.GVe.CNT_CODEUNITE.value()));
        listItem.addView(new AboutWidget(this, getString(R.string.about_devicecode), Settings.GVe.CNT_DEVICECODE.value()));

        AboutWidget crtAgentWidget = new AboutWidget(this, getString(R.string.about_crtprodname), getString(R.string.syncservice_tap_for_more_info));

        crtAgentWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name and expiry are read when the row is tapped, so the dialog reflects the
                // settings at that moment rather than when the screen was built.
                new AlertDialog.Builder(GVeAboutActivity.this)
                        .setTitle(getString(R.string.about_crtprodname))
                        .setMessage(getString(R.string.about_cnt_cert, Settings.GVe.CRT_PROD_NAME.value(""),
                                getCertificateExpDate(Settings.GVe.CRT_PROD.value())))
                        .setPositiveButton("OK", null).show();
            }
        });

        listItem.addView(crtAgentWidget);

        String agentCrtExpirationDate;

        // The intent, its extras and the key can each be missing. Each level is checked before it
        // is read, and any gap falls back to the unknown-date text.
        if (getIntent() == null || getIntent().getExtras() == null || getIntent().getExtras().getString("dateExpCrt") == null) {
            agentCrtExpirationDate = getString(R.string.agent_crt_unknown_date);
        } else {
            agentCrtExpirationDate = getIntent().getExtras().getString("dateExpCrt");
        }

        listItem.addView(new AboutWidget(this, getString(R.string.about_crtagent), getString(R.string.about_agent_cert, agentCrtExpirationDate)));
        listItem.addView(new AboutWidget(this, getString(R.string.about_android_id), getAndroidIdReadable(4)));
        listItem.addView(new AboutWidget(this, getString(R.string.about_releasenotes), Updater.getCurrentVersionReleaseNotes()));
    }

    /**
     * Three cases give the same no-date text: no certificate, no notAfter date, or a formatter
     * that returns null. The result is therefore never null.
     */
    private String getCertificateExpDate(X509Certificate crtProd) {
        if (crtProd == null) {
            return getString(R.string.about_cnt_cert_no_date);
        }

        if (crtProd.getNotAfter() == null) {
            return getString(R.string.about_cnt_cert_no_date);
        }

        String date = Time.dateToString_daySlash(crtProd.getNotAfter());

        if (date == null) {
            return getString(R.string.about_cnt_cert_no_date);
        }

        return date;
    }

    @Override
    protected String getAppTitle() {
        return "GVe";
    }

    @Override
    protected String getLogsType() {
        // Upper-case tag for the logs, distinct from the mixed-case title above.
        return "GVE";
    }
}
