/*
 * Vehicle make picker that writes the tapped row's make into the shared vehicle model's "make"
 * field, where MCeVehicleModel later reads it back through getMake().
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.VehicleMakeFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeVehicleModelProvider;

import net.sqlcipher.Cursor;

public class MCeVehicleMake extends VehicleMakeFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        // The make text is taken from column index 1 of the selected cursor row.
        String make = cursor.getString(1);

        RootModelWrapper root = MCeVehicleModelProvider.getInstance().getRoot();
        root.getChildWrapper("make").set(make);
        
        done();
    }
}
