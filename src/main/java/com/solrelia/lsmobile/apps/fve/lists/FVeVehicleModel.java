/*
 * Model picker that works with FVeVehicleMake through the shared vehicle in FVeModelProvider. The
 * make stored there is returned from getMake for the inherited list, and the tapped model is
 * written back to the same vehicle's "model" field before done().
 */
package com.solrelia.lsmobile.apps.fve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.VehicleModelFragment;
import com.solrelia.lsmobile.apps.fve.FVeModelProvider;

import net.sqlcipher.Cursor;

public class FVeVehicleModel extends VehicleModelFragment {

    @Override
    protected String getMake() {
        // Returns whatever make was last stored on the vehicle, for example by FVeVehicleMake; the
        // cast requires that value to be a String.
        return (String) FVeModelProvider.getInstance().getVehicle().getChildWrapper("make").get();
    }

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        // Reads by position, so the second column of the row must hold the model name.
        String model = cursor.getString(1);

        ModelWrapper vehicleWrapper = FVeModelProvider.getInstance().getVehicle();
        vehicleWrapper.getChildWrapper("model").set(model);

        done();
    }
}
