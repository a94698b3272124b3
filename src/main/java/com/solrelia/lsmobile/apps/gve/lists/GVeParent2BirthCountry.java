/*
 * Stores the picked country's code as the second parent's birth country in the GVe model and
 * closes the list, keeping only the code of the IconNameCode item.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.CountriesPlusExpiredList;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

public class GVeParent2BirthCountry extends CountriesPlusExpiredList {

	@Override
	protected void onSelect(AdapterView<?> parent, View currentView, int position, long id) {
		ModelWrapper parent2 = GVeModelProvider.getInstance().getParent2PersonneInterceptee();
		IconNameCode country = (IconNameCode) parent.getItemAtPosition(position);
		parent2.getChildWrapper("PaysNaissance").set(country.getCode());
		done();
	}
}
