/*
 * Activity that runs the PathPrintFPS steps in the path stepper for the GVS app, with the
 * navigation bar shown.
 */
package com.solrelia.lsmobile.apps.fps.steps;

import android.os.Bundle;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.paths.PathPrintFPS;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.sync.SyncService;

public class FPSPrintTicket extends PathStepperActivity {
	
	@Override
	protected BaseFragmentPath getPath() {
		return new PathPrintFPS();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// GVS access requirements and the GVs referential are set before super.onCreate, so both
		// are in place when the base creation runs.
		setAccessRequirements(new AccessRequirements(getString(R.string.access_to_gvs), "lsmobile-context-gvs", false));
		setRequiresReferential(SyncService.Referential.GVs);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public App getApp() { return App.GVS; }
	
	@Override
	protected boolean useNavBar() { return true; }
}
