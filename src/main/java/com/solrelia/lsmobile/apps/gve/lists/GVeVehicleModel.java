/*
 * Lists models for the make already entered in the vehicle's Marque field, which getMake hands to
 * the base list, and stores the picked model name in Modele before closing.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.lsmobile.apps.common.lists.VehicleModelFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

import net.sqlcipher.Cursor;

public class GVeVehicleModel extends VehicleModelFragment {

	@Override
	protected String getMake() {
		return (String) GVeModelProvider.getInstance().getVehicle().getChildWrapper("Marque").get();
	}

	@Override
	protected void onSelect(AdapterView<?> parent, View currentView, int position, long id) {
		Cursor c = (Cursor) parent.getItemAtPosition(position);
		// Column 1 of the row holds the model name.
		String model = c.getString(1);
		GVeModelProvider.getInstance().getVehicle().getChildWrapper("Modele").set(model);
		done();
	}
}
