/*
 * Shows the PVe through a ConsultationPath of steps, inside the GVe access context and with the
 * GVe referential required. It offers the saisine menu action only when the complementary info
 * says no saisine has been made and, when hosted, that the status flag is false. The menu is
 * rebuilt on each resume.
 */
package com.solrelia.lsmobile.apps.gve;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeInfosComplementairesProvider;
import com.solrelia.lsmobile.apps.gve.paths.ConsultationPath;
import com.solrelia.lsmobile.apps.utils.MessengerUtils;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.sync.SyncService;

/**
 * Consultation de la PVe, avec accès à la saisine si elle n'a pas encore été faite.
 */
public class ReviewPVeActivity extends PathStepperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Access requirements and the referential are set before super.onCreate, so they are in
		// place while the base activity creates itself.
		this.setAccessRequirements(new AccessRequirements(this.getString(R.string.access_to_gve), "lsmobile-context-gve", true));
		this.setRequiresReferential(SyncService.Referential.GVe);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forces onCreateOptionsMenu to run again, so returning from SaisineActivity after a save
		// hides the saisine action.
		this.invalidateOptionsMenu();
	}

	@Override
	protected BaseFragmentPath getPath() {
		return new ConsultationPath();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		GVeInfosComplementairesProvider icProvider = GVeInfosComplementairesProvider.getInstance();
		// Both flags are cast to Boolean and unboxed, so a missing or null value here throws a
		// NullPointerException.
		boolean saisine = (Boolean) icProvider.getRoot().getChildWrapper("saisine").get();
		boolean status = (Boolean) icProvider.getRoot().getChildWrapper("status").get();

		// When hosted and the status is true, the menu keeps only what the base class added.
		if (MessengerUtils.isHosted() && status)
			return true;

		if (saisine)
			return true; // Déjà saisi

		// Reached only when no saisine is recorded yet.
		getMenuInflater().inflate(R.menu.saisine, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.action_saisine:
				startActivity(new Intent(this, SaisineActivity.class));
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public App getApp() {
		return App.GVE;
	}

	@Override
	protected boolean useNavBar() {
		return false;
	}


}
