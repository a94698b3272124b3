/*
 * Handles a tap in the vehicle genre list: the tapped IconNameCode item's code is stored in the
 * Genre child of the GVeModelProvider vehicle, and only after that is done() called.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.lsmobile.apps.common.lists.VehicleGenreFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

public class GVeVehicleGenre extends VehicleGenreFragment {

    @Override
    protected void onSelect(AdapterView<?> adapterView, View clickedView, int position, long id) {
        IconNameCode vehicleGenre = (IconNameCode) adapterView.getAdapter().getItem(position);
        GVeModelProvider.getInstance().getVehicle().getChildWrapper("Genre").set(vehicleGenre.getCode());

        done();
    }
}
