/*
 * Shows a read-only summary taken from the GVeInfosComplementairesProvider root: the HTML "resume"
 * text, plus a hosted-only sending status line. A separate referral summary from "resumeSaisine"
 * is shown only when the "saisine" flag is true, and it is refreshed on every resume so changes
 * made on other screens appear when returning.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeInfosComplementairesProvider;
import com.solrelia.lsmobile.apps.utils.MessengerUtils;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class RecapitulatifSaisineFragment extends BaseFragment {
    TextView description;
    TextView descriptionSaisine;

    @Override
    protected void setupView(View view) {
        description = view.findViewById(R.id.description);
        descriptionSaisine = view.findViewById(R.id.descriptionSaisine);

        // Missing resume text reads as an empty string and the status defaults to false, which
        // displays as not sent.
        String descriptionText = GVeInfosComplementairesProvider.getInstance().getRoot().getChildWrapper("resume").getString("");
        boolean status = GVeInfosComplementairesProvider.getInstance().getRoot().getChildWrapper("status").getBoolean(false);

        // The status line is appended as HTML, so it is rendered bold by Html.fromHtml together
        // with the summary.
        if (MessengerUtils.isHosted())
            descriptionText += "<br><b>Statut</b> : " + ((status) ? "Envoyé" : "Non envoyé");
        description.setText(Html.fromHtml(descriptionText));
        showSaisineResume();
    }

    private void showSaisineResume() {
        descriptionSaisine.setText(Html.fromHtml(GVeInfosComplementairesProvider.getInstance().getRoot().getChildWrapper("resumeSaisine").getString("")));
        // The referral text is set before the visibility decision, so it is up to date whenever
        // the view becomes visible.
        if ((Boolean) GVeInfosComplementairesProvider.getInstance().getRoot().getChildWrapper("saisine").get()) {
            descriptionSaisine.setVisibility(View.VISIBLE);
        } else {
            descriptionSaisine.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean showNatInfCodeInActionBar() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the referral part on return; the main description is built only once in
        // setupView.
        showSaisineResume();
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_recapitulatif);
    }

    @Override
    protected int getLayout() {
        return R.layout.gve_recapitulatif_saisine;
    }
}
