/*
 * Shows one bylaw as a step path, built from the values the list screen puts in the launching
 * intent. onCreate sets the access requirements, then copies every extra into public fields that
 * ArreteDetailsFragment reads back from the activity. getPath supplies the ArretePath steps, and
 * the navigation bar is turned off.
 */
package com.solrelia.lsmobile.apps.arretes;

import android.os.Bundle;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.arretes.paths.ArretePath;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.security.AccessRequirements;

public class Arrete extends PathStepperActivity {

    public int type;
    public String resume;
    public String desc;
    public String ref;
    public String date;
    public String arreteId;
    public String status;
    public String keywords;
    public String additionalInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAccessRequirements(new AccessRequirements(getString(R.string.access_to_arretes), "lsmobile-context-gve", false));

        // The activity must be started with extras. A missing string key gives null and a missing
        // "type" gives 0. The resume, status and keywords keys are only sent for list rows with
        // more than five columns.
        arreteId = getIntent().getExtras().getString("arreteId");
        ref = getIntent().getExtras().getString("ref");
        date = getIntent().getExtras().getString("date");
        type = getIntent().getExtras().getInt("type");
        desc = getIntent().getExtras().getString("desc");
        resume = getIntent().getExtras().getString("resume");
        status = getIntent().getExtras().getString("status");
        keywords = getIntent().getExtras().getString("keywords");
        additionalInfo = getIntent().getExtras().getString("additionalInfo");


    }

    @Override
    protected BaseFragmentPath getPath() {
        return new ArretePath();
    }

    @Override
    public App getApp() {
        return App.BYLAWS;
    }

    @Override
    protected boolean useNavBar() {
        return false;
    }

}
