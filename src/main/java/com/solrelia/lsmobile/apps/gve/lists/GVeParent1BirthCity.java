/*
 * Fills the first parent's birth commune and department in the GVe model from the city row the
 * user picks, then closes the list.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;
import com.solrelia.lsmobile.apps.common.lists.OldCitiesFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

import net.sqlcipher.Cursor;

public class GVeParent1BirthCity extends OldCitiesFragment {

	@Override
	protected void onSelect(AdapterView<?> parent, View currentView,
			int position, long id) {
		Cursor c = (Cursor) parent.getItemAtPosition(position);
		CityDataType cityData = new CityDataType(c);
		// removeArrondissement runs before lbl_com is read, so the stored commune name is the one
		// it leaves.
		cityData.removeArrondissement();
		ModelWrapper parent1 = GVeModelProvider.getInstance().getParent1PersonneInterceptee();
		parent1.getChildWrapper("CommuneNaissanceLink").set(cityData.lbl_com);
		parent1.getChildWrapper("DptNaissance").set(cityData.code_dep);
		done();
	}
	
}
