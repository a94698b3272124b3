/*
 * Same selection as GVeTypeId, but the code goes to NaturePIProxyEnum of the imputation target
 * rather than of the intercepted person, before the list closes.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.lsmobile.apps.common.lists.TypeId;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

public class GVeTypeIdTarget extends TypeId {

	@Override
	protected void onSelect(AdapterView<?> parent, View currentView,
	                        int position, long id) {
		IconNameCode station = (IconNameCode) parent.getAdapter().getItem(position);
		GVeModelProvider.getInstance().getTargetOfImputation()
				.getChildWrapper("NaturePIProxyEnum").set(station.getCode());
		done();
	}
}
