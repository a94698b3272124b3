/*
 * Stores the country code of the picked entry in the Pays field of the intercepted person's
 * address, then calls done().
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.CountriesFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

public class GVeContrevenantAddressCountry extends CountriesFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int i, long id) {
        ModelWrapper personneInterceptee = GVeModelProvider.getInstance().getPersonneIntercepteeAddress();

        // The adapter items here are IconNameCode objects, not cursors, and only their code is
        // stored.
        IconNameCode country = (IconNameCode) parent.getItemAtPosition(i);
        String code = country.getCode();
        personneInterceptee.getChildWrapper("Pays").set(code);

        done();
    }
}
