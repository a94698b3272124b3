/*
 * Builds the vehicle insurance step. setupView finds a sticker toggle, two text fields and an
 * expiration date in the mce_vehicule_insurance layout. It binds them to the insurance wrapper
 * that MCeVehicleModelProvider returns, not to its root. No link, picker or adapter is set up, so
 * every value is entered directly in its widget.
 */
package com.solrelia.lsmobile.apps.mce.steps;

import android.view.View;

import com.solrelia.longform.widgets.FormDate;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.widgets.FormToggle;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.mce.RMCeBaseFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeVehicleModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

/**
 * MCe Vehicule Insurance
 */
public class VehiculeInsuranceFragment extends RMCeBaseFragment {

	FormToggle   stickerIsPresent;
	FormEditText company, policyNumber;
	FormDate     expirationDate;
	

	@Override
	protected int getLayout() {
		return R.layout.mce_vehicule_insurance;
	}

	@Override
	public String getTitle() {
		return LSMobileApplication.i18n(R.string.mce_title_vehicle_insurance);
	}

	@Override
	protected void setupView(View viewToBuild) {
		stickerIsPresent = viewToBuild.findViewById(R.id.stickerIsPresent);
		company          = viewToBuild.findViewById(R.id.company);
		policyNumber     = viewToBuild.findViewById(R.id.policyNumber);
		expirationDate   = viewToBuild.findViewById(R.id.expirationDate);

		// attach fields wrappers
		ModelWrapper wrapper = MCeVehicleModelProvider.getInstance().getVehiculeInsurance();
		
		// Child names are looked up in the insurance wrapper obtained above, not in the vehicle
		// root that VehiculeFragment binds to.
		stickerIsPresent.setFieldWrapper( wrapper.getChildWrapper("stickerIsPresent") );
		company.setFieldWrapper(          wrapper.getChildWrapper("company") );
		policyNumber.setFieldWrapper(     wrapper.getChildWrapper("policyNumber") );
		expirationDate.setFieldWrapper(   wrapper.getChildWrapper("expirationDate") );
	}

}
