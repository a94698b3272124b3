/*
 * Street picker for the MCe address. Searches are restricted to the inseeCode already stored on
 * the address, and tapping a row copies its street link, zip code and, when present, street code
 * back into that address. getFieldWrapper and getAccessor give the inherited RMCeAddressStreets
 * logic the address's "street" field and the address wrapper itself.
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datasources.StreetsDataSource;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;

import net.sqlcipher.Cursor;

public class MCeAddressStreets extends RMCeAddressStreets {

    @Override
    protected void onSelect(AdapterView<?> parent, View v, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        // Columns are read by index, with 1 holding the street link and 2 the zip code, so the
        // search query's column order must stay fixed.
        String streetLink = cursor.getString(1);
        String zipCode = cursor.getString(2);

        ModelWrapper address = MCeModelProvider.getInstance().getAddress();

        address.getChildWrapper("streetLink").set(streetLink);
        address.getChildWrapper("zipCode").set(zipCode);

       // Only cursors with a fourth column carry a street code. With three columns or fewer, the
       // existing streetCode value is left untouched.
       if (cursor.getColumnNames().length > 3){
           String streetCode = cursor.getString(3);
           address.getChildWrapper("streetCode").set(streetCode);
       }

        this.done();
    }

    @Override
    protected Cursor getCursorForSearch(String search) {
        String inseeCode = (String)MCeModelProvider.getInstance().getAddress().getChildWrapper("inseeCode").get();
        return StreetsDataSource.search(inseeCode, search);
    }

    @Override
    protected FieldWrapper getFieldWrapper() {
        return MCeModelProvider.getInstance().getAddress().getChildWrapper("street");
    }

    @Override
    protected ModelWrapper getAccessor() {
        return MCeModelProvider.getInstance().getAddress();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

}
