/*
 * Copies the chosen city's id, name, department and INSEE code into the imputation target's
 * address, then closes the list.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;
import com.solrelia.lsmobile.apps.common.lists.CitiesFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

import net.sqlcipher.Cursor;

public class GVeTargetImputationAddressCity extends CitiesFragment {

	@Override
	protected void onSelect(AdapterView<?> parent, View currentView, int position, long id) {
		Cursor c = (Cursor) parent.getItemAtPosition(position);
		CityDataType cityData = new CityDataType(c);
		cityData.removeArrondissement();
		ModelWrapper address = GVeModelProvider.getInstance().getTargetOfImputationAddress();
		address.getChildWrapper("idCommune").set(cityData.getId());
		address.getChildWrapper("CommuneLink").set(cityData.lbl_com);
		address.getChildWrapper("Departement").set(cityData.code_dep);
		address.getChildWrapper("CodeInsee").set(cityData.code_insee);
		// The street is cleared because GVeTargetImputationAddressStreet searches streets by the
		// CodeInsee written above, so a street picked under the former city would no longer match.
		address.getChildWrapper("LibelleVoieLink").set("");
		done();
	}
}
