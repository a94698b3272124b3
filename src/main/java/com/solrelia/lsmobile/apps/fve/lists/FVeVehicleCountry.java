/*
 * Country picker for the vehicle being entered: the tapped item's code is written into the
 * "country" field of the vehicle held by the shared FVeModelProvider, and the screen then closes
 * through done().
 */
package com.solrelia.lsmobile.apps.fve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.CountriesFragment;
import com.solrelia.lsmobile.apps.fve.FVeModelProvider;

public class FVeVehicleCountry extends CountriesFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        ModelWrapper vehicleWrapper = FVeModelProvider.getInstance().getVehicle();

        // Items are IconNameCode entries; only the code is stored, not the shown name.
        IconNameCode country = (IconNameCode) parent.getItemAtPosition(position);
        vehicleWrapper.getChildWrapper("country").set(country.getCode());

        done();
    }
}
