/*
 * Stores the picked item's code as the vehicle's Genre in the GVe model and closes the list,
 * reading the IconNameCode through the list's adapter.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.lsmobile.apps.common.lists.VehicleGenreFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

public class GVeVehicleGenreFragment extends VehicleGenreFragment {

	@Override
	protected void onSelect(AdapterView<?> parent, View currentView,
	                        int position, long id) {
		IconNameCode genre = (IconNameCode) parent.getAdapter().getItem(position);
		GVeModelProvider.getInstance().getVehicle().getChildWrapper("Genre").set(genre.getCode());
		done();
	}
}
