/*
 * Birth city picker for the root wrapper of MCeTiersModelProvider. A tapped row's city name goes
 * to cityLink, and cityText is emptied. The search is narrowed to the department stored by
 * MCeTiersBirthDepartment when one exists.
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.apps.common.datasources.CitiesDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;
import com.solrelia.lsmobile.apps.common.lists.CitiesFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeTiersModelProvider;

import net.sqlcipher.Cursor;

public class MCeTiersBirthCity extends CitiesFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View v, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        CityDataType city = new CityDataType(cursor);

        String cityName = city.lbl_com;

        RootModelWrapper root = MCeTiersModelProvider.getInstance().getRoot();

        root.getChildWrapper("cityLink").set(cityName);
        // Emptying cityText leaves cityLink as the only city value on the root.
        root.getChildWrapper("cityText").set("");

        this.done();
    }

    @Override
    protected android.database.Cursor getCursorForSearch(String search) {
        RootModelWrapper root = MCeTiersModelProvider.getInstance().getRoot();
        // The null check runs first, so isEmpty is never called on a missing wrapper. With no
        // department set, the search covers old and new cities instead.
        if (root.getChildWrapper("departement") != null && !root.getChildWrapper("departement").isEmpty())
            return CitiesDataSource.searchFranceWithDept(search, root.getChildWrapper("departement").getString());
        else
            return CitiesDataSource.searchOldAndNewCities(search);
    }
}
