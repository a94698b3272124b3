/*
 * Street picker for the infraction location address: searches run against the streets of the
 * commune whose INSEE code GVeInfractionCity stored earlier. A tap saves the street name and
 * postal code into the same address model, and also records the street name in the GVe street
 * setting that the city picker resets.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datasources.StreetsDataSource;
import com.solrelia.lsmobile.apps.common.lists.StreetsFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.Settings;

import net.sqlcipher.Cursor;

public class GVeInfractionStreet extends StreetsFragment {

    // ------------------------------------------------------------------------------------------------------------
    // Data accessors
    // ------------------------------------------------------------------------------------------------------------

    @Override
    protected FieldWrapper getFieldWrapper() {
        // Points the base class at the address model's "LibelleVoie" field, the same field
        // onSelect writes.
        return getAccessor().getChildWrapper("LibelleVoie");
    }

    // ------------------------------------------------------------------------------------------------------------
    // Override methods
    // ------------------------------------------------------------------------------------------------------------

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        // Column 1 of the search cursor is read as the street name and column 2 as its postal
        // code.
        String street = cursor.getString(1);
        String postalCode = cursor.getString(2);
        // The street setting is written before the model fields, mirroring the reset that the city
        // picker performs.
        Settings.GVe.STREET_NAME.setValue(street);
        ModelWrapper stateModel = getAccessor();
        stateModel.getChildWrapper("CodePostal").set(postalCode);
        stateModel.getChildWrapper("LibelleVoie").set(street);
        done();
    }

    @Override
    protected Cursor getCursorForSearch(String pattern) {
        // If no city was chosen yet, the INSEE code passed to the search may be null.
        String insee = (String) getAccessor().getChildWrapper("CodeInsee").get();
        Cursor cursor = StreetsDataSource.search(insee, pattern);
        return cursor;
    }

    @Override
    protected ModelWrapper getAccessor() {
        return GVeModelProvider.getInstance().getEmplacementAddress();
    }

    @Override
    protected boolean allowUserEnteredData() {
        // Returning false tells the base street list not to accept free-typed entries, only rows
        // from the search cursor.
        return false;
    }
}
