/*
 * Vehicle model picker whose list depends on the make already stored in the shared vehicle model.
 * The tapped row's model text, from cursor column 1, is written back to the "model" field before
 * done() closes the list.
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.VehicleModelFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeVehicleModelProvider;

import net.sqlcipher.Cursor;

public class MCeVehicleModel extends VehicleModelFragment {

    @Override
    protected String getMake() {
        // Reads the same "make" field that MCeVehicleMake writes, so this list follows whichever
        // make was chosen last; the cast passes through null if no make is set yet.
        return (String) MCeVehicleModelProvider.getInstance().getRoot().getChildWrapper("make").get();
    }

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        String model = cursor.getString(1);

        RootModelWrapper root = MCeVehicleModelProvider.getInstance().getRoot();
        root.getChildWrapper("model").set(model);
        
        done();
    }
}
