/*
 * Lets the user pick the intercepted person's nationality from the shared countries list, storing
 * the chosen country's code in the person model's "Nationalite" field and then closing.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.CountriesPlusExpiredList;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

public class GVeContrevenantNationality extends CountriesPlusExpiredList {

    // ------------------------------------------------------------------------------------------------------------
    // Overridden methods
    // ------------------------------------------------------------------------------------------------------------

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        ModelWrapper personne = GVeModelProvider.getInstance().getPersonneInterceptee();
        IconNameCode countryCode = (IconNameCode) parent.getItemAtPosition(position);
        // The code from the tapped IconNameCode is saved, not its label or icon.
        personne.getChildWrapper("Nationalite").set(countryCode.getCode());
        done();
    }
}
