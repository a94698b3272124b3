/*
 * Street picker for FPSModelProvider's address model. Searches are scoped to the CodeInsee stored
 * by the city picker, so a city has to be chosen first. A pick writes the street label, the postal
 * code and, when the row has one, a street code back into the same model. allowUserEnteredData
 * returns false, so only rows from the list are accepted.
 */
package com.solrelia.lsmobile.apps.fps.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datasources.StreetsDataSource;
import com.solrelia.lsmobile.apps.common.lists.StreetsFragment;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;

import net.sqlcipher.Cursor;

public class FPSInfractionStreet extends StreetsFragment {

    @Override
    protected void onSelect(AdapterView<?> adapterView, View view, int index, long l) {
        try {
            Cursor cursor = (Cursor) adapterView.getItemAtPosition(index);
            // Columns are read by position: 1 is the street label, 2 the postal code and 3 the
            // optional street code.
            String libelleVoie = cursor.getString(1);
            String codePostal = cursor.getString(2);
            ModelWrapper accessor = this.getAccessor();

            // When the cursor has only three columns, StreetCode keeps whatever value it already
            // held.
            if (cursor.getColumnNames().length > 3) {
                String streetCode = cursor.getString(3);
                accessor.getChildWrapper("StreetCode").set(streetCode);
            }

            accessor.getChildWrapper("LibelleVoie").set(libelleVoie);
            accessor.getChildWrapper("CodePostal").set(codePostal);
            this.done();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Cursor getCursorForSearch(String query) {
        String codeInsee = (String) this.getAccessor().getChildWrapper("CodeInsee").get();
        return StreetsDataSource.search(codeInsee, query);
    }

    @Override
    protected FieldWrapper getFieldWrapper() {
        return this.getAccessor().getChildWrapper("LibelleVoie");
    }

    @Override
    protected ModelWrapper getAccessor() {
        return FPSModelProvider.getInstance().getAdresse();
    }

    @Override
    protected boolean allowUserEnteredData() {
        return false;
    }
}
