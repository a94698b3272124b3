/*
 * Sets the intercepted person's address city from the picked row: id, label, department, postal
 * code and INSEE code. It then clears LibelleVoieLink so that a street picked for a previous city
 * does not remain.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;
import com.solrelia.lsmobile.apps.common.lists.CitiesFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

import net.sqlcipher.Cursor;

public class GVeContrevenantAddressCity extends CitiesFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int i, long id) {
        Cursor row = (Cursor) parent.getItemAtPosition(i);
        CityDataType city = new CityDataType(row);
        city.removeArrondissement();

        ModelWrapper contreveant = GVeModelProvider.getInstance().getPersonneIntercepteeAddress();

        contreveant.getChildWrapper("idCommune").set(city.getId());
        contreveant.getChildWrapper("CommuneLink").set(city.lbl_com);
        contreveant.getChildWrapper("Departement").set(city.code_dep);
        contreveant.getChildWrapper("CodePostal").set(city.zipcode);
        // CodeInsee is the value GVeContrevenantAddressStreet reads to scope its street search.
        contreveant.getChildWrapper("CodeInsee").set(city.code_insee);
        // Cleared because any earlier street was chosen within the previous city's INSEE code.
        contreveant.getChildWrapper("LibelleVoieLink").set("");
        done();
    }

}
