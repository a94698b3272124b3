/*
 * Copies the picked city's label and department into the intercepted person's birth fields, then
 * calls done(). It writes to the person wrapper, not the address wrapper.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;
import com.solrelia.lsmobile.apps.common.lists.OldCitiesFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

import net.sqlcipher.Cursor;

public class GVeContrevenantBirthCity extends OldCitiesFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int i, long id) {
        // Rows come from OldCitiesFragment, unlike the address city picker, which extends
        // CitiesFragment.
        Cursor row = (Cursor) parent.getItemAtPosition(i);
        CityDataType city = new CityDataType(row);
        city.removeArrondissement();

        ModelWrapper contreveant = GVeModelProvider.getInstance().getPersonneInterceptee();
        contreveant.getChildWrapper("CommuneNaissanceLink").set(city.lbl_com);
        contreveant.getChildWrapper("DptNaissance").set(city.code_dep);

        done();
    }

}
