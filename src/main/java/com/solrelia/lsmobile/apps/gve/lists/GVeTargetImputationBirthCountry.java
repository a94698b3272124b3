/*
 * Stores the code of the picked IconNameCode item as the imputation target's birth country,
 * PaysNaissance, in the GVe model, then closes the list; the name and icon are not kept.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.CountriesPlusExpiredList;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

public class GVeTargetImputationBirthCountry extends CountriesPlusExpiredList {

	@Override
	protected void onSelect(AdapterView<?> parent, View currentView, int position, long id) {
		ModelWrapper cible = GVeModelProvider.getInstance().getTargetOfImputation();
		IconNameCode country = (IconNameCode) parent.getItemAtPosition(position);
		cible.getChildWrapper("PaysNaissance").set(country.getCode());
		done();
	}
}
