/*
 * Handles a tap in the country list by saving the chosen country code as the intercepted person's
 * ID-issuing country, then running an age check on that person before closing. The age check reads
 * the person model after the new country is written, so it sees the country just picked along with
 * the birth date, issue date and licence category already entered.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.CountriesPlusExpiredList;
import com.solrelia.lsmobile.apps.gve.helpers.AgeChecker;
import com.solrelia.lsmobile.apps.gve.model3_4.DateLinkType;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

public class GVeContrevenantIdCountry extends CountriesPlusExpiredList {

    // ------------------------------------------------------------------------------------------------------------
    // Overridden methods
    // ------------------------------------------------------------------------------------------------------------

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        ModelWrapper personne = GVeModelProvider.getInstance().getPersonneInterceptee();
        // The tapped row is read from the adapter at that position and cast to IconNameCode, whose
        // code is the value saved to the model.
        IconNameCode countryCode = (IconNameCode) parent.getItemAtPosition(position);
        personne.getChildWrapper("PaysDelivrancePI").set(countryCode.getCode());
        ModelWrapper personne2 = GVeModelProvider.getInstance().getPersonneInterceptee();
        // Both dates may be absent from the model, so each one is passed on as null rather than
        // dereferenced; the licence category defaults to "" when unset.
        DateLinkType dateNaissance = (DateLinkType) personne2.getChildWrapper("DateNaissance").get();
        DateLinkType dateDeliv = (DateLinkType) personne2.getChildWrapper("DateDelivrancePI").get();
        String cat = personne2.getChildWrapper("CategoriePermis").getString("");
        AgeChecker.showAlertDialogIfAgeNotValid(dateNaissance == null ? null : dateNaissance.getDate(), dateDeliv == null ? null : dateDeliv.getDate(), countryCode.getCode(), cat, requireActivity(), requireContext());
        // done() runs whether or not the age check showed its alert, so the selection always
        // closes after the country is stored.
        done();
    }
}
