/*
 * Renders each vehicle of an MC or RA form as a list row and sends row deletion to the matching
 * resource fragment. fillUI builds the title from make and model and the subtitle from the
 * registration number, then applies two fallbacks that use the vehicle type.
 */
package com.solrelia.lsmobile.apps.mce.resources;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;

import java.util.List;

public class MCeVehicleAdapter extends AbstractMCeResourceAdapter {

	
	
	public MCeVehicleAdapter(Context context, int resource, List<RootModelWrapper> list, Fragment fragment) {
		super(context, resource, list,fragment);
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
		// Only the "MC" and "RA" types delete anything; any other type does nothing.
		if(MCeModelProvider.getType().equals("MC"))
			((MCeResourcesListFragment)fragment).deleteVehicle(modelAccessor);
		else if(MCeModelProvider.getType().equals("RA"))
			((RAResourcesListFragment)fragment).deleteVehicle(modelAccessor);
	}
	
	

	@Override
	protected void fillUI(ViewHolder holder, RootModelWrapper modelAccessor) {
		
		String registrationNumber = modelAccessor.getStringWrapper("immatriculation").getString();
		String make = modelAccessor.getStringWrapper("make").getString();
		String model = modelAccessor.getStringWrapper("model").getString();
		
		// Null fields become empty strings so the concatenation below never produces the text
		// null.
		if(make==null) make="";
		if(model==null) model="";
		if(registrationNumber==null) registrationNumber="";
		
		String title="";
		String subtitle="";
		subtitle=registrationNumber;
		
		title +=make;
		title += " ";
		title += model;
		
		// Cycles show their type as title and make/model (if any) as subtitle
		if("CYCLE".equals(modelAccessor.getStringWrapper("type").getString())){
			String type = modelAccessor.getStringWrapper("type").getString();
			// With a blank make and model, a cycle keeps its registration number as the subtitle.
			// Otherwise the make/model pair replaces it: make "A" and model "B" give the title
			// CYCLE and the subtitle "A B".
			if(!title.trim().equals("")){
				subtitle = title;
			}
			title = type;
		
		}
		// A title of exactly " " means both make and model were empty. A single empty part leaves
		// a leading or trailing space and is kept: make "" and model "X" give the title " X".
		if(" ".equals(title)){
			title = modelAccessor.getStringWrapper("type").getString();
		}
		
		holder.text1.setText(title);
		holder.text2.setText(subtitle);
	}

	
	
}
