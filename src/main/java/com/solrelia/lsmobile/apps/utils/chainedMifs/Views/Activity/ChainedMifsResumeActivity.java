/*
 * Shows the summary of one entry of the shared Settings.GVe.CHAINED_MIFS list, picked by the
 * "POSITION" intent extra, in the gve_recapitulatif layout: an operator line built from the agent
 * ID, the entry's "resume" rendered as HTML, and a title made from its "natInfCode".
 */
package com.solrelia.lsmobile.apps.utils.chainedMifs.Views.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.gve.helpers.DescriptionStringBuilder;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;

import java.util.HashMap;

public class ChainedMifsResumeActivity extends AbstractLSMobileActivity {

  @SuppressLint("ResourceAsColor")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.gve_recapitulatif);

    TextView description = (TextView) findViewById(R.id.description);
    TextView agent = (TextView) findViewById(R.id.agentName);
    // A missing extra falls back to 0, the first entry; if the list is empty or the index is past
    // its end, get throws IndexOutOfBoundsException.
    int position = getIntent().getIntExtra("POSITION", 0);
    HashMap<String, Object> currentMif = Settings.GVe.CHAINED_MIFS.get(position);
    String resume = (String) currentMif.get("resume");
    String natinfCode = (String) currentMif.get("natInfCode");

    agent.setText(LSMobileApplication.getContext().getString(R.string.operator_resume,DescriptionStringBuilder.getAgentID()));
    description.setText(Html.fromHtml(resume));
    // A missing "natInfCode" is concatenated as the text "null".
    setTitle("Natinf n° " + natinfCode);
  }
}
