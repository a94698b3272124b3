/*
 * Copies a tapped city's id, name and insee code into the address held by MCeTiersModelProvider,
 * then calls done().
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;
import com.solrelia.lsmobile.apps.common.lists.CitiesFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeTiersModelProvider;

import net.sqlcipher.Cursor;

public class MCeTiersAddressCity extends CitiesFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View v, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        CityDataType city = new CityDataType(cursor);

        String cityName = city.lbl_com;
        String zipCode = city.zipcode;
        String insee = city.code_insee;

        ModelWrapper address = MCeTiersModelProvider.getInstance().getAddress();

        address.getChildWrapper("idCommune").set(city.getId());
        address.getChildWrapper("cityLink").set(cityName);
        address.getChildWrapper("inseeCode").set(insee);
        // A new city makes any previously picked street stale, so streetLink is emptied.
        // MCeTiersAddressStreets then searches by the inseeCode set just above.
        address.getChildWrapper("streetLink").set("");

        this.done();
    }

}
