/*
 * Fills the imputation target's birth commune and department from the chosen city row and closes
 * the list.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datasources.CitiesDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;
import com.solrelia.lsmobile.apps.common.lists.CitiesFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

import net.sqlcipher.Cursor;

public class GVeTargetImputationBirthCity extends CitiesFragment {

	@Override
	protected void onSelect(AdapterView<?> parent, View currentView, int position, long id) {
		Cursor c = (Cursor) parent.getItemAtPosition(position);
		CityDataType cityData = new CityDataType(c);
		// The arrondissement is removed before lbl_com is read.
		cityData.removeArrondissement();
		ModelWrapper cible = GVeModelProvider.getInstance().getTargetOfImputation();
		cible.getChildWrapper("CommuneNaissanceLink").set(cityData.lbl_com);
		cible.getChildWrapper("DptNaissance").set(cityData.code_dep);
		done();
	}

	/**
	 * The search uses CitiesDataSource.searchWithValue with the typed filter in place of the base
	 * list's own query, returning its cursor unchanged.
	 */
	@Override
	protected android.database.Cursor getCursorForSearch(String filter) {
		return CitiesDataSource.searchWithValue(filter);
	}
}
