/*
 * Records the picked licence category on the intercepted person, then runs AgeChecker before
 * calling done(). The check uses the birth date, the licence issue country, the issue date and
 * that category. Any alert is shown over the activity, and done() runs right after without waiting
 * for it to be dismissed.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.DriverLicenseTypeFragment;
import com.solrelia.lsmobile.apps.gve.helpers.AgeChecker;
import com.solrelia.lsmobile.apps.gve.model3_4.DateLinkType;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

public class GVeContrevenantDriverLicenceFragment extends DriverLicenseTypeFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int i, long id) {
        String item = (String) parent.getAdapter().getItem(i);

        ModelWrapper personneInterceptee = GVeModelProvider.getInstance().getPersonneInterceptee();

        // Set first so that the later read of CategoriePermis returns the item just picked.
        personneInterceptee.getChildWrapper("CategoriePermis").set(item);


        // DateNaissance and DateDelivrancePI read null until entered: no birth date skips the age
        // check, no issue date checks the age today.
        DateLinkType dateNaissanceValue = (DateLinkType) personneInterceptee.getChildWrapper("DateNaissance").get();
        // getString with an empty default keeps the country and category non-null, because
        // AgeChecker calls equals and a switch on them.
        String paysDelivrancePIValue = personneInterceptee.getChildWrapper("PaysDelivrancePI").getString("");
        DateLinkType dateDominantValue = (DateLinkType) personneInterceptee.getChildWrapper("DateDelivrancePI").get();
        String categoriePermisValue = personneInterceptee.getChildWrapper("CategoriePermis").getString("");

        AgeChecker.showAlertDialogIfAgeNotValid(dateNaissanceValue == null ? null : dateNaissanceValue.getDate(),
                dateDominantValue == null ? null : dateDominantValue.getDate(),
                paysDelivrancePIValue, categoriePermisValue, requireActivity(), requireContext());

        done();
    }

}
