/*
 * Make picker for the GVe vehicle: when the tapped row is a cursor, its second column is written
 * into the vehicle's "Marque" field and the picker closes through done(); any other row does
 * nothing.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.lsmobile.apps.common.lists.VehicleMakeFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

import net.sqlcipher.Cursor;

public class GVeVehicleMakeFragment extends VehicleMakeFragment {

    @Override
    protected void onSelect(AdapterView<?> adapterView, View clickedView, int position, long id) {
        Object makeCursor = adapterView.getItemAtPosition(position);

        if (makeCursor instanceof Cursor) {
            // The column is read by position, so the list's query must keep the make at index 1.
            String make = ((Cursor)makeCursor).getString(1);
            GVeModelProvider.getInstance().getVehicle().getChildWrapper("Marque").set(make);

            done();
        }
    }
}
