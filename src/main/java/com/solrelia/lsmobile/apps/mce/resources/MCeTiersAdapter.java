/*
 * Renders each third party of an MC or RA form as a list row, with civility and names as the title
 * and a role label as the subtitle, and sends row deletion to the resource fragment that matches
 * MCeModelProvider.getType().
 */
package com.solrelia.lsmobile.apps.mce.resources;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datasources.MCeFieldsDataSource;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;

import java.util.List;

public class MCeTiersAdapter extends AbstractMCeResourceAdapter {

	
	
	public MCeTiersAdapter(Context context, int resource, List<RootModelWrapper> list, Fragment fragment) {
		super(context, resource, list, fragment);
	}
	
	@Override
	protected int getResource() {
		return R.layout.row_mce_resource;
	}

	@Override
	protected boolean hasMenu() {
		return true;
	}

	@Override
	protected void onDeleteRow(RootModelWrapper modelAccessor) {
		// The fragment cast depends on the type: "MC" requires an MCeResourcesListFragment and
		// "RA" requires an RAResourcesListFragment. Any other type leaves the row in place.
		if(MCeModelProvider.getType().equals("MC"))
			((MCeResourcesListFragment)fragment).deleteTiers(modelAccessor);
		else if(MCeModelProvider.getType().equals("RA"))
			((RAResourcesListFragment)fragment).deleteTiers(modelAccessor);
	}
	
	

	@Override
	protected void fillUI(ViewHolder holder, RootModelWrapper modelAccessor) {
		
		String role  = modelAccessor.getStringWrapper("role").getString();
		String civility = modelAccessor.getStringWrapper("civility").getString();
		String firstName = modelAccessor.getStringWrapper("firstName").getString();
		String surname = modelAccessor.getStringWrapper("surname").getString();
		
		// Civility and role default to empty strings before their lookups, while the names are
		// defaulted inline where they are concatenated.
		if(civility==null) civility="";
		if(role==null) role="";
		
		String title = "";
		String subtitle;
		
		title+= HardCodedEnums.enumCivilite.get(civility);
		
		subtitle = MCeFieldsDataSource.roleForKey(role);
		
		// The separating spaces are always added, so a row with no first name and no surname ends
		// in two spaces after the civility label.
		title+=" ";
		title+= (firstName==null?"":firstName);
		title+=" ";
		title+= (surname==null?"":surname);
		
		holder.text1.setText(title);
		holder.text2.setText(subtitle);
	}

	
	
}
