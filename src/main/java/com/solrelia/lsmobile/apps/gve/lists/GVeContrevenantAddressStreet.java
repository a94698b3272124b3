/*
 * Street picker for the intercepted person's address. getCursorForSearch limits results to the
 * INSEE code set by the city picker, and onSelect copies the chosen street label and postal code.
 * allowUserEnteredData returns true, so a typed street is accepted. Every hook reaches the address
 * wrapper through getAccessor.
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

public class GVeContrevenantAddressStreet extends StreetsFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int i, long id) {
        final Cursor row = (Cursor) parent.getItemAtPosition(i);
        // Columns are read by position, index 1 for the street label and index 2 for the postal
        // code, so the search query's column order must keep them there.
        String libelleVoie = row.getString(1);
        String codePostal = row.getString(2);

        final ModelWrapper personneInterceptee = getAccessor();
        personneInterceptee.getChildWrapper("LibelleVoieLink").set(libelleVoie);
        // Overwrites the postal code set when the city was picked.
        personneInterceptee.getChildWrapper("CodePostal").set(codePostal);

        done();
    }

    @Override
    protected Cursor getCursorForSearch(String searchString) {
        // Before any city has been picked, CodeInsee may be null; it is passed to the search
        // unchanged.
        String codeInsee = (String) getAccessor().getChildWrapper("CodeInsee").get();
        return StreetsDataSource.search(codeInsee, searchString);
    }

    @Override
    protected FieldWrapper getFieldWrapper() {
        return getAccessor().getChildWrapper("LibelleVoieLink");
    }

    @Override
    protected ModelWrapper getAccessor() {
        return GVeModelProvider.getInstance().getPersonneIntercepteeAddress();
    }

    @Override
    protected boolean allowUserEnteredData() {
        return true;
    }

}
