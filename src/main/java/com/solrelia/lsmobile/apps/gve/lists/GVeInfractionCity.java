/*
 * Handles a tap in the city list for the infraction location, copying the city's id, name,
 * department, postal code and INSEE code into the location address model. It then clears the
 * street in both the model and the stored GVe street setting, because a street picked for another
 * city would no longer belong to the new one.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;
import com.solrelia.lsmobile.apps.common.lists.CitiesFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.Settings;

import net.sqlcipher.Cursor;

public class GVeInfractionCity extends CitiesFragment {

    // ------------------------------------------------------------------------------------------------------------
    // Overridden methods
    // ------------------------------------------------------------------------------------------------------------

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        CityDataType city = new CityDataType(cursor);
        // removeArrondissement is called before any field is read, so every value copied below
        // reflects its result.
        city.removeArrondissement();
        ModelWrapper emplacementModel = GVeModelProvider.getInstance().getEmplacementAddress();
        emplacementModel.getChildWrapper("idCommune").set(city.getId());
        emplacementModel.getChildWrapper("Commune").set(city.lbl_com);
        emplacementModel.getChildWrapper("Departement").set(city.code_dep);
        emplacementModel.getChildWrapper("CodePostal").set(city.zipcode);
        emplacementModel.getChildWrapper("CodeInsee").set(city.code_insee);
        // The INSEE code set above is what GVeInfractionStreet searches streets with, so the old
        // street is emptied here.
        emplacementModel.getChildWrapper("LibelleVoie").set("");
        Settings.GVe.STREET_NAME.setRawValue(null);
        done();
    }
}
