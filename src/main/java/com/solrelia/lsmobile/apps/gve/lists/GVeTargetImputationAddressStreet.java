/*
 * Lets the user pick a street for the imputation target's address, searching within the city whose
 * INSEE code is stored there. getAccessor and getFieldWrapper both point the base list at that
 * address, and a selection writes back street name and postal code.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datasources.StreetsDataSource;
import com.solrelia.lsmobile.apps.common.lists.StreetsFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

import net.sqlcipher.Cursor;

public class GVeTargetImputationAddressStreet extends StreetsFragment {

		@Override
		protected void onSelect(AdapterView<?> parent, View currentView, int position, long id) {
			Cursor c = (Cursor) parent.getItemAtPosition(position);
			// Column 1 of the search cursor holds the street name and column 2 its postal code.
			final String street = c.getString(1);
			final String zipCode = c.getString(2);
			ModelWrapper voie = getAccessor();
			voie.getChildWrapper("LibelleVoieLink").set(street);
			voie.getChildWrapper("CodePostal").set(zipCode);
			done();
		}

		@Override
		protected Cursor getCursorForSearch(String filter) {
			final ModelWrapper model = getAccessor();
			// CodeInsee is written by GVeTargetImputationAddressCity, so the search is scoped to
			// the city chosen there.
			final String insee = (String) model.getChildWrapper("CodeInsee").get();
			return StreetsDataSource.search(insee, filter);
		}

		@Override
		protected FieldWrapper getFieldWrapper() {
			return GVeModelProvider.getInstance().getTargetOfImputationAddress().getChildWrapper("LibelleVoieLink");
		}

		@Override
		protected ModelWrapper getAccessor() {
			return GVeModelProvider.getInstance().getTargetOfImputationAddress();
		}
}
