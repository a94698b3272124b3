/*
 * Handles a pick in the city list by writing the chosen city's id, name, department code and INSEE
 * code into FPSModelProvider's address model, then closing the picker with done().
 * removeArrondissement is applied to the row's data before those fields are read. LibelleVoie is
 * cleared so that a street chosen for an earlier city is not kept, and the street picker later
 * scopes its search by the CodeInsee written here.
 */
package com.solrelia.lsmobile.apps.fps.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;
import com.solrelia.lsmobile.apps.common.lists.CitiesFragment;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;

import net.sqlcipher.Cursor;

public class FPSInfractionCity extends CitiesFragment {

    @Override
    protected void onSelect(AdapterView<?> adapterView, View view, int index, long id) {
        Cursor cursor = (Cursor) adapterView.getItemAtPosition(index);
        CityDataType cityDataType = new CityDataType(cursor);
        cityDataType.removeArrondissement();
        ModelWrapper accessor = FPSModelProvider.getInstance().getAdresse();
        accessor.getChildWrapper("idCommune").set(cityDataType.getId());
        accessor.getChildWrapper("Commune").set(cityDataType.lbl_com);
        accessor.getChildWrapper("Departement").set(cityDataType.code_dep);
        accessor.getChildWrapper("CodeInsee").set(cityDataType.code_insee);
        accessor.getChildWrapper("LibelleVoie").set("");
        this.done();
    }
}
