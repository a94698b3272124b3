/*
 * Make picker for the vehicle being entered: the tapped row's make string is stored in the "make"
 * field of the vehicle held by the shared FVeModelProvider, and done() then closes the screen.
 */
package com.solrelia.lsmobile.apps.fve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.VehicleMakeFragment;
import com.solrelia.lsmobile.apps.fve.FVeModelProvider;

import net.sqlcipher.Cursor;

public class FVeVehicleMake extends VehicleMakeFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        // Reads by position, so the second column of the row must hold the make name.
        String make = cursor.getString(1);

        ModelWrapper vehicleWrapper = FVeModelProvider.getInstance().getVehicle();
        vehicleWrapper.getChildWrapper("make").set(make);

        done();
    }
}
