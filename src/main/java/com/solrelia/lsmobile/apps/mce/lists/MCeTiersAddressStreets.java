/*
 * Street picker for the address in MCeTiersModelProvider. Searches are limited to the inseeCode
 * already on that address, and a tapped row sets streetLink and zipCode. getFieldWrapper and
 * getAccessor give the inherited RMCeAddressStreets code the address's "street" field and the
 * address itself.
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datasources.StreetsDataSource;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeTiersModelProvider;

import net.sqlcipher.Cursor;

public class MCeTiersAddressStreets extends RMCeAddressStreets {

    @Override
    protected void onSelect(AdapterView<?> parent, View v, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        // Columns are read by position, 1 for the street link and 2 for the zip code. Unlike
        // MCeAddressStreets, no street code column is read.
        String streetLink = cursor.getString(1);
        String zipCode = cursor.getString(2);

        ModelWrapper address = MCeTiersModelProvider.getInstance().getAddress();

        address.getChildWrapper("streetLink").set(streetLink);
        address.getChildWrapper("zipCode").set(zipCode);

        this.done();
    }

    @Override
    protected Cursor getCursorForSearch(String search) {
        String inseeCode = (String) MCeTiersModelProvider.getInstance().getAddress().getChildWrapper("inseeCode").get();
        return StreetsDataSource.search(inseeCode, search);
    }

    @Override
    protected FieldWrapper getFieldWrapper() {
        return MCeTiersModelProvider.getInstance().getAddress().getChildWrapper("street");
    }

    @Override
    protected ModelWrapper getAccessor() {
        return MCeTiersModelProvider.getInstance().getAddress();
    }
}
