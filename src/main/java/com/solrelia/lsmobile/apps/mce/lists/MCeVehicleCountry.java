/*
 * Country picker for the MCe vehicle form. The tapped IconNameCode item's code (not its display
 * name) is stored in the "country" field of the shared vehicle model root, then done() closes the
 * list.
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.CountriesFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeVehicleModelProvider;

public class MCeVehicleCountry extends CountriesFragment {
    
    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        RootModelWrapper root = MCeVehicleModelProvider.getInstance().getRoot();
        IconNameCode country = (IconNameCode) parent.getItemAtPosition(position);
        root.getChildWrapper("country").set(country.getCode());
        done();
    }
}
