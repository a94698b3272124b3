/*
 * Stores the picked country's code as the first parent's birth country in the GVe model and closes
 * the list; the items are IconNameCode entries, so only their code is kept.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.CountriesPlusExpiredList;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

public class GVeParent1BirthCountry extends CountriesPlusExpiredList {

	@Override
	protected void onSelect(AdapterView<?> parent, View currentView, int position, long id) {
		ModelWrapper parent1 = GVeModelProvider.getInstance().getParent1PersonneInterceptee();
		IconNameCode country = (IconNameCode) parent.getItemAtPosition(position);
		parent1.getChildWrapper("PaysNaissance").set(country.getCode());
		done();
	}
}
