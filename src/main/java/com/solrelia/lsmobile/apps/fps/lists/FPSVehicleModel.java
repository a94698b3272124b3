/*
 * Vehicle model picker for FPSModelProvider's vehicle model. The list depends on the make stored
 * in Marque, so a make has to be picked first. A pick stores column 1 of the chosen row as Modele,
 * then closes with done().
 */
package com.solrelia.lsmobile.apps.fps.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.lsmobile.apps.common.lists.VehicleModelFragment;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;

import net.sqlcipher.Cursor;

public class FPSVehicleModel extends VehicleModelFragment {

    @Override
    protected String getMake() {
        return (String) FPSModelProvider.getInstance().getVehicle().getChildWrapper("Marque").get();
    }

    @Override
    protected void onSelect(AdapterView<?> adapterView, View view, int index, long l) {
        Cursor cursor = (Cursor) adapterView.getItemAtPosition(index);
        FPSModelProvider.getInstance().getVehicle().getChildWrapper("Modele").set(cursor.getString(1));
        this.done();
    }
}
