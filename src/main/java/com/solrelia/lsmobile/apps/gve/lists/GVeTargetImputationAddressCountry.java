/*
 * Writes the picked country's code into the Pays field of the imputation target's address and
 * closes the list; the local name parent2 holds that address wrapper.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.CountriesFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

public class GVeTargetImputationAddressCountry extends CountriesFragment {

	@Override
	protected void onSelect(AdapterView<?> parent, View currentView, int position, long id) {
		ModelWrapper parent2 = GVeModelProvider.getInstance().getTargetOfImputationAddress();
		IconNameCode country = (IconNameCode) parent.getItemAtPosition(position);
		parent2.getChildWrapper("Pays").set(country.getCode());
		done();
	}
}
