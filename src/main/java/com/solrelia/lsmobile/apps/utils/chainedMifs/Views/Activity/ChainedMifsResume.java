/*
 * Shows a summary screen for one chained-MIF entry from Settings.GVe.CHAINED_MIFS: the intent's
 * "POSITION" extra picks the entry, its "resume" HTML fills the description, its "natInfCode"
 * forms the title, and the agent ID fills the operator line.
 */
package com.solrelia.lsmobile.apps.utils.chainedMifs.Views.Activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.gve.helpers.DescriptionStringBuilder;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;

import java.util.HashMap;

public class ChainedMifsResume extends AbstractLSMobileActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gve_recapitulatif);
        TextView descriptionView = findViewById(R.id.description);
        TextView agentNameView = findViewById(R.id.agentName);
        // Without the "POSITION" extra the position defaults to 0.
        int selectedChainedMifPos = getIntent().getIntExtra("POSITION", 0);
        // Each entry is a map read by key and cast, so the values under "resume" and "natInfCode"
        // must be Strings or the casts fail.
        HashMap<String, Object> selectedChainedMif = Settings.GVe.CHAINED_MIFS.get(selectedChainedMifPos);
        String resume = (String) selectedChainedMif.get("resume");
        String natInfCode = (String) selectedChainedMif.get("natInfCode");
        agentNameView.setText(LSMobileApplication.getContext().getString(R.string.operator_resume, DescriptionStringBuilder.getAgentID()));
        descriptionView.setText(Html.fromHtml(resume));
        this.setTitle("Natinf n° " + natInfCode);
    }
}
