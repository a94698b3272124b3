/*
 * Stores the code of the picked vehicle genre in the Genre field of FPSModelProvider's vehicle
 * model, then closes the picker. The item is taken from the adapter as an IconNameCode, not from a
 * cursor.
 */
package com.solrelia.lsmobile.apps.fps.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.lsmobile.apps.common.lists.VehicleGenreFragment;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;

public class FPSVehicleGenre extends VehicleGenreFragment {

    @Override
    protected void onSelect(AdapterView<?> adapterView, View view, int index, long itemId) {
        IconNameCode item = (IconNameCode) adapterView.getAdapter().getItem(index);
        FPSModelProvider.getInstance().getVehicle().getChildWrapper("Genre").set(item.getCode());
        this.done();
    }
}
