/*
 * Stores the chosen city's name in the imputation target's LieuDelivrancePILink field and closes
 * the list.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;
import com.solrelia.lsmobile.apps.common.lists.CitiesFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

import net.sqlcipher.Cursor;

public class GVeTargetImputationIdCity extends CitiesFragment {

	@Override
	protected void onSelect(AdapterView<?> parent, View currentView, int position, long id) {
		Cursor c = (Cursor) parent.getItemAtPosition(position);
		CityDataType cityData = new CityDataType(c);
		// Only the commune label is stored, read after removeArrondissement so it carries the
		// adjusted name; no department or code is kept.
		cityData.removeArrondissement();
		String cityName = cityData.lbl_com;
		GVeModelProvider.getInstance().getTargetOfImputation()
				.getChildWrapper("LieuDelivrancePILink").set(cityName);
		done();
	}

}
