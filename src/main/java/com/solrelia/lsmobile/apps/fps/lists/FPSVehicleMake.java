/*
 * Vehicle make picker for FPS. When the tapped item is a cursor row, its column 1 is written into
 * the Marque child of the FPS vehicle model, then done is called.
 */
package com.solrelia.lsmobile.apps.fps.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.lsmobile.apps.common.lists.VehicleMakeFragment;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;

import net.sqlcipher.Cursor;

public class FPSVehicleMake extends VehicleMakeFragment {

    @Override
    protected void onSelect(AdapterView<?> adapterView, View view, int index, long l) {
        Object makeCursor = adapterView.getItemAtPosition(index);

        // Separator rows of the merged list are not cursors and are ignored.
        if (makeCursor instanceof Cursor) {
            // Column 1 is read by index, so this depends on the column order of the make query.
            String make = ((Cursor) makeCursor).getString(1);
            FPSModelProvider.getInstance().getVehicle().getChildWrapper("Marque").set(make);
            this.done();
        }
    }
}
