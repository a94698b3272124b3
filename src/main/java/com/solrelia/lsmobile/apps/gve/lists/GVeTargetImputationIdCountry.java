/*
 * Stores the chosen country's code in the imputation target's PaysDelivrancePI field and closes
 * the list; the city counterpart fills LieuDelivrancePILink.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.CountriesFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

public class GVeTargetImputationIdCountry extends CountriesFragment {

	@Override
	protected void onSelect(AdapterView<?> parent, View currentView, int position, long id) {
		ModelWrapper cible = GVeModelProvider.getInstance().getTargetOfImputation();
		IconNameCode country = (IconNameCode) parent.getItemAtPosition(position);
		cible.getChildWrapper("PaysDelivrancePI").set(country.getCode());
		done();
	}
}
