/*
 * Shows or hides action bar menu items and attaches one field listener across a form model. All
 * three menu methods go through displayHeaderBarFields, where -1 as the excepted id stands for no
 * exception.
 */
package com.solrelia.lsmobile.apps.mce.helpers;

import android.util.Log;
import android.view.Menu;

import com.solrelia.longform.models.FieldListener;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;

import java.util.Map;

public final class DisplayHelper
{
	public final static void hideHeaderBarFields(Menu menu)
	{
		displayHeaderBarFields(menu, false, -1);
	}

	public final static void showHeaderBarFields(Menu menu)
	{
		displayHeaderBarFields(menu, true, -1);
	}
	
	private static void displayHeaderBarFields(Menu menu, boolean disp, int except )
	{
		if( menu != null ) {
			for( int k = 0; k < menu.size(); k++ )
	        {
	            // Only items whose id differs from except are changed, so the excepted item keeps
	            // its current visibility rather than being forced to the opposite state.
	            if(menu.getItem(k).getItemId() != except)
	            	menu.getItem(k).setVisible(disp);
	        }
		}
	}
	
	public final static void hideHeaderBarFieldsExcept(Menu menu, int id)
	{
		displayHeaderBarFields(menu, false, id);
	}
	
	/**
	 * Walks the root model's fields one level deep: a ModelWrapper field gives its listener to
	 * each of its own child fields instead of itself, and any other field gets it directly. Any
	 * exception stops the walk and is only logged, so fields after the failing one get no
	 * listener.
	 */
	public final static void addFieldsListenersFromRootModel(RootModelWrapper rootModelWrapper, FieldListener fieldListener)
	{
		try
		{
			for (Map.Entry<String, FieldWrapper> entryJetel : rootModelWrapper.model.fieldsProperties.entrySet()) {
				if( entryJetel.getValue() instanceof ModelWrapper ) {
					for (Map.Entry<String, FieldWrapper> entryJ : ((Model) rootModelWrapper.getModelWrapper(entryJetel.getKey()).getValue()).fieldsProperties.entrySet()) {
						entryJ.getValue().addListener(fieldListener);
					}
				} else {
					entryJetel.getValue().addListener(fieldListener);
				}
			}
		}
		catch (Exception e) {
			Log.i("Coherence FIX", "Unable to affect Listener : "+ e.getMessage());
		}
	}
}
