/*
 * Stepper activity for printer QR codes. getPath supplies the FPSPathQRCode step path, getApp
 * reports GVS, and useNavBar turns the navigation bar on.
 */
package com.solrelia.lsmobile.apps.fps.steps;

import android.os.Bundle;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.paths.FPSPathQRCode;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.security.AccessRequirements;

/**
 * Printer QR code creation, opened from FPSPrinterManager: printer details, then printing the
 * code.
 */
public class FPSCreateQRCode extends PathStepperActivity {

	@Override
	protected BaseFragmentPath getPath() {
		return new FPSPathQRCode();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The access requirements are set before super.onCreate, so the base activity already has
		// them during its own creation. They ask for GVS access in the lsmobile-context-gvs
		// context.
		setAccessRequirements(new AccessRequirements(getString(R.string.access_to_gvs), "lsmobile-context-gvs", false));
		super.onCreate(savedInstanceState);
	}

	@Override
	public App getApp() { return App.GVS; }

	@Override
	protected boolean useNavBar() { return true; }
}
