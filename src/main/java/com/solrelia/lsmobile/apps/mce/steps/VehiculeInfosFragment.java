/*
 * Builds the vehicle info step. setupView finds four widgets in the mce_vehicule_info layout and
 * binds each to a field of the root model from MCeVehicleModelProvider, the same root
 * VehiculeFragment binds to, so both steps edit one vehicle model. Power and serial number are
 * text fields and the last control date is a date field.
 */
package com.solrelia.lsmobile.apps.mce.steps;

import android.view.View;

import com.solrelia.longform.widgets.FormDate;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.mce.RMCeBaseFragment;
import com.solrelia.lsmobile.apps.mce.lists.MCeVehicleColor;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeVehicleModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.global.LSMobileApplication;

/**
 * MCe Vehicule Infos step
 */
public class VehiculeInfosFragment extends RMCeBaseFragment {

	FormLink     color;
	FormEditText power, serialNumber;
	FormDate     lastControlDate;

	@Override
	protected int getLayout() {
		return R.layout.mce_vehicule_info;
	}

	@Override
	public String getTitle() {
		return LSMobileApplication.i18n(R.string.mce_title_vehicle_infos);
	}

	@Override
	protected void setupView(View viewToBuild) {
		power           = viewToBuild.findViewById(R.id.power);
		serialNumber    = viewToBuild.findViewById(R.id.serialNumber);
		color           = viewToBuild.findViewById(R.id.color);
		lastControlDate = viewToBuild.findViewById(R.id.lastControlDate);
		
		// attach fields wrappers
		RootModelWrapper wrapper = MCeVehicleModelProvider.getInstance().getRoot();
		
		power.setFieldWrapper(           wrapper.getChildWrapper("power") );
		serialNumber.setFieldWrapper(    wrapper.getChildWrapper("serialNumber") );
		color.setFieldWrapper(           wrapper.getChildWrapper("color") );
		lastControlDate.setFieldWrapper( wrapper.getChildWrapper("lastControlDate") );

        // Color is the only link here and opens the MCeVehicleColor list; no adapter is set for
        // it, unlike the coded links of the vehicle step.
        color.setFragmentClass(  MCeVehicleColor.class);

	}

}
