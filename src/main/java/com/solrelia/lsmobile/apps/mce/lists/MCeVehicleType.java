/*
 * Vehicle type picker. The tapped item is read straight from the list's adapter, and its code is
 * stored in the "type" field of the shared vehicle model root before done() closes the list.
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.lsmobile.apps.common.lists.VehicleGenreFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeVehicleModelProvider;

public class MCeVehicleType extends VehicleGenreFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        IconNameCode type = (IconNameCode) parent.getAdapter().getItem(position);
        MCeVehicleModelProvider.getInstance().getRoot().getChildWrapper("type").set(type.getCode());
        done();
    }
}
