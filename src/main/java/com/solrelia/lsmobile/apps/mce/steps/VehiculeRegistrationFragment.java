/*
 * Builds the vehicle registration step. setupView finds two text fields and two date fields in the
 * mce_vehicule_registration layout. It binds them to the registration wrapper that
 * MCeVehicleModelProvider returns rather than to its root, as the insurance step does with its own
 * wrapper. No pickers or adapters are set up, so each value is entered in its widget.
 */
package com.solrelia.lsmobile.apps.mce.steps;

import android.view.View;

import com.solrelia.longform.widgets.FormDate;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.mce.RMCeBaseFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeVehicleModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

/**
 * MCe Vehicule Registration
 */
public class VehiculeRegistrationFragment extends RMCeBaseFragment {

	FormEditText registrationNumber, organism;
	FormDate     mecDate, deliveryDate;

	@Override
	protected int getLayout() {
		return R.layout.mce_vehicule_registration;
	}

	@Override
	public String getTitle() {
		return LSMobileApplication.i18n(R.string.mce_title_vehicle_registration);
	}

	@Override
	protected void setupView(View viewToBuild) {
		registrationNumber = viewToBuild.findViewById(R.id.registrationNumber);
		mecDate            = viewToBuild.findViewById(R.id.mecDate);
		organism           = viewToBuild.findViewById(R.id.organism);
		deliveryDate       = viewToBuild.findViewById(R.id.deliveryDate);
		
		// attach fields wrappers
		ModelWrapper wrapper = MCeVehicleModelProvider.getInstance().getVehiculeRegistration();
		
		// These four names are resolved in the registration wrapper obtained above, not in the
		// vehicle root.
		registrationNumber.setFieldWrapper( wrapper.getChildWrapper("registrationNumber") );
		mecDate.setFieldWrapper(            wrapper.getChildWrapper("mecDate") );
		organism.setFieldWrapper(           wrapper.getChildWrapper("organism") );
		deliveryDate.setFieldWrapper(       wrapper.getChildWrapper("deliveryDate") );
	}

}
