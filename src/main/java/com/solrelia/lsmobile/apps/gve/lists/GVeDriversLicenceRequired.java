/*
 * Licence category picker for GVe. The tapped adapter item is cast to a string and stored in the
 * CategoriePermis child of the required-categories model from GVeModelProvider, and then done is
 * called.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.lsmobile.apps.common.lists.DriverLicenseTypeFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

/**
 * Licence category required to drive the vehicle.
 */
public class GVeDriversLicenceRequired extends DriverLicenseTypeFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        String item = (String) parent.getAdapter().getItem(position);
        GVeModelProvider.getInstance().getCategoriesPermisRequises().getChildWrapper("CategoriePermis").set(item);
        done();
    }
}
