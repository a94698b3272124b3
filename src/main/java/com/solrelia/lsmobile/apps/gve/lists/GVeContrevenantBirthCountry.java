/*
 * Stores the picked country code in PaysNaissance of the intercepted person, then calls done(). It
 * uses CountriesPlusExpiredList, while the address country picker uses CountriesFragment.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.CountriesPlusExpiredList;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

public class GVeContrevenantBirthCountry extends CountriesPlusExpiredList {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int i, long id) {
        ModelWrapper personneInterceptee = GVeModelProvider.getInstance().getPersonneInterceptee();

        // Items are IconNameCode entries, and only their code is kept.
        IconNameCode country = (IconNameCode) parent.getItemAtPosition(i);
        String code = country.getCode();
        personneInterceptee.getChildWrapper("PaysNaissance").set(code);

        done();
    }
}
