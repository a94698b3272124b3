/*
 * Writes the picked country's code into the vehicle's PaysImmatriculation field in the GVe model
 * and closes the list; only the IconNameCode's code is stored.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.CountriesFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

public class GVeVehicleCountry extends CountriesFragment {

	@Override
	protected void onSelect(AdapterView<?> parent, View currentView, int position, long id) {
		ModelWrapper vehicule = GVeModelProvider.getInstance().getVehicle();
		IconNameCode country = (IconNameCode) parent.getItemAtPosition(position);
		vehicule.getChildWrapper("PaysImmatriculation").set(country.getCode());
		done();
	}
}
