/*
 * Stores the chosen list item's code in the intercepted person's NaturePIProxyEnum field and
 * closes the list; the item is read through the adapter as an IconNameCode.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.lsmobile.apps.common.lists.TypeId;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

public class GVeTypeId extends TypeId {

	@Override
	protected void onSelect(AdapterView<?> parent, View currentView,
	                        int position, long id) {
		IconNameCode station = (IconNameCode) parent.getAdapter().getItem(position);
		GVeModelProvider.getInstance().getPersonneInterceptee()
				.getChildWrapper("NaturePIProxyEnum").set(station.getCode());
		done();
	}
}
