/*
 * City picker for the MCe address step, built on the shared cities list. Tapping a row copies that
 * city into the address model and finishes the step with done(). The action bar items are hidden
 * and the up indicator is reset.
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;
import com.solrelia.lsmobile.apps.common.lists.CitiesFragment;
import com.solrelia.lsmobile.apps.mce.helpers.DisplayHelper;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;

import net.sqlcipher.Cursor;

public class MCeAddressCity extends CitiesFragment
{
	@Override
	protected void onSelect(AdapterView<?> parent, View view, int position, long id )
	{
		// Stores the chosen city's id, zip code and INSEE code. Its name goes only into whichever
		// of cityLink and cityText is enabled.
		Cursor item = (Cursor) parent.getItemAtPosition(position);
		
		CityDataType commune = new CityDataType(item);
		String cityDescr = commune.lbl_com;
		String postCode  = commune.zipcode;
		String inseeCode = commune.code_insee;
		
		// This is the same singleton address model that
		// InformationModelHelper.initAddressFieldsWithInseeCode fills from a site's city, so the
		// two overwrite each other's values.
		ModelWrapper addressWrappler = MCeModelProvider.getInstance().getAddress();
		addressWrappler.getChildWrapper("idCommune").set(commune.getId());
		if(addressWrappler.getChildWrapper("cityLink").isEnabled()) {
			addressWrappler.getChildWrapper("cityLink").set(cityDescr);
		}
		if(addressWrappler.getChildWrapper("cityText").isEnabled()) {
			addressWrappler.getChildWrapper("cityText").set(cityDescr);
		}
		addressWrappler.getChildWrapper("zipCode").set(postCode);
		addressWrappler.getChildWrapper("inseeCode").set(inseeCode);
		// The street is cleared on every pick, even when the same city is chosen again.
		addressWrappler.getChildWrapper("streetLink").set("");
		
		done();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
	{
		super.onCreateOptionsMenu(menu, menuInflater);
		// Every action bar item is hidden while the city list is shown.
		DisplayHelper.hideHeaderBarFields(menu);
	}
	
	@Override
	protected void setupView(View v) {
		// The parent builds the list first; passing null afterwards resets the up indicator to the
		// theme's default.
		super.setupView(v);
		
		((PathStepperActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(null);
	}
}
