/*
 * Handles a tap in the city list for the alcohol-test measurement location, copying the city's id,
 * name, department and INSEE code into that address model and emptying its street so that a new
 * street must be picked.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;
import com.solrelia.lsmobile.apps.common.lists.CitiesFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

import net.sqlcipher.Cursor;

public class GVeMesureCity extends CitiesFragment {

    // ------------------------------------------------------------------------------------------------------------
    // Overridden methods
    // ------------------------------------------------------------------------------------------------------------

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        CityDataType city = new CityDataType(cursor);
        // removeArrondissement runs before any field is copied, so the stored values reflect its
        // result.
        city.removeArrondissement();
        // Unlike the infraction city picker, no postal code is set here and no street setting is
        // reset; the postal code comes from GVeMesureStreet.
        ModelWrapper lieuModel = GVeModelProvider.getInstance().getAlcoolemieLieuMesureAddress();
        lieuModel.getChildWrapper("idCommune").set(city.getId());
        lieuModel.getChildWrapper("Commune").set(city.lbl_com);
        lieuModel.getChildWrapper("Departement").set(city.code_dep);
        lieuModel.getChildWrapper("CodeInsee").set(city.code_insee);
        // GVeMesureStreet searches with the INSEE code just stored, so the old street is cleared
        // here.
        lieuModel.getChildWrapper("LibelleVoie").set("");
        done();
    }
}
