/*
 * Vehicle genre picker for FVe. onSelect takes the IconNameCode behind the tapped row and stores
 * its code, not its name, in the type child of the FVe vehicle model. It then calls done.
 */
package com.solrelia.lsmobile.apps.fve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.lsmobile.apps.common.lists.VehicleGenreFragment;
import com.solrelia.lsmobile.apps.fve.FVeModelProvider;

public class FVeVehicleType extends VehicleGenreFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        IconNameCode type = (IconNameCode) parent.getAdapter().getItem(position);
        FVeModelProvider.getInstance().getVehicle().getChildWrapper("type").set(type.getCode());
        done();
    }
}
