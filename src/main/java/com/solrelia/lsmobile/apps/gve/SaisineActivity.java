/*
 * Runs the saisine of a PVe as a SaisinePath of steps, within the same GVe access context and
 * referential requirement as the consultation screen. Unlike that screen, it shows the navigation
 * bar.
 */
package com.solrelia.lsmobile.apps.gve;

import android.os.Bundle;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.gve.paths.SaisinePath;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.sync.SyncService;

/**
 * Saisine de la PVe
 */
public class SaisineActivity extends PathStepperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so they are in place during the base activity's creation.
		this.setAccessRequirements(new AccessRequirements(this.getString(R.string.access_to_gve), "lsmobile-context-gve", true));
		this.setRequiresReferential(SyncService.Referential.GVe);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected BaseFragmentPath getPath() {
		return new SaisinePath();
	}

	@Override
	public App getApp() {
		return App.GVE;
	}

	@Override
	protected boolean useNavBar() {
		return true;
	}

}
