/*
 * Street picker for the alcohol-test measurement address: it searches the streets of the commune
 * whose INSEE code GVeMesureCity stored earlier. A tap writes the chosen street name and its
 * postal code into the same address model, which is the only place that model's postal code gets
 * set.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datasources.StreetsDataSource;
import com.solrelia.lsmobile.apps.common.lists.StreetsFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

import net.sqlcipher.Cursor;

public class GVeMesureStreet extends StreetsFragment {

    // ------------------------------------------------------------------------------------------------------------
    // Data accessors
    // ------------------------------------------------------------------------------------------------------------

    @Override
    protected FieldWrapper getFieldWrapper() {
        // Points the base class at the measurement address's "LibelleVoie" field, the same one
        // onSelect fills.
        return getAccessor().getChildWrapper("LibelleVoie");
    }

    // ------------------------------------------------------------------------------------------------------------
    // Overridden methods
    // ------------------------------------------------------------------------------------------------------------

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        // Column 1 of the search cursor holds the street name and column 2 its postal code, the
        // same layout the infraction street picker reads.
        String street = cursor.getString(1);
        String postalCode = cursor.getString(2);
        ModelWrapper lieuModel = getAccessor();
        lieuModel.getChildWrapper("LibelleVoie").set(street);
        lieuModel.getChildWrapper("CodePostal").set(postalCode);
        done();
    }

    @Override
    protected Cursor getCursorForSearch(String pattern) {
        // If no city was chosen beforehand, this INSEE code may be null when it reaches the
        // search.
        String insee = (String) getAccessor().getChildWrapper("CodeInsee").get();
        Cursor cursor = StreetsDataSource.search(insee, pattern);
        return cursor;
    }

    @Override
    protected ModelWrapper getAccessor() {
        return GVeModelProvider.getInstance().getAlcoolemieLieuMesureAddress();
    }

    @Override
    protected boolean allowUserEnteredData() {
        // Returns false so the base street list accepts only rows from the search cursor, not
        // free-typed text.
        return false;
    }
}
