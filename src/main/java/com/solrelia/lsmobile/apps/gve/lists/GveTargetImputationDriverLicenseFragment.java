package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.DriverLicenseTypeFragment;
import com.solrelia.lsmobile.apps.gve.helpers.AgeChecker;
import com.solrelia.lsmobile.apps.gve.model3_4.DateLinkType;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

/**
 * Licence category of the target of imputation, with the same age check as the offender's.
 */
public class GveTargetImputationDriverLicenseFragment extends DriverLicenseTypeFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int i, long id) {
        String item = (String) parent.getAdapter().getItem(i);

        ModelWrapper target = GVeModelProvider.getInstance().getTargetOfImputation();

        target.getChildWrapper("CategoriePermis").set(item);

        DateLinkType dateNaissanceValue = (DateLinkType) target.getChildWrapper("DateNaissance").get();
        String paysDelivrancePIValue = target.getChildWrapper("PaysDelivrancePI").getString("");
        DateLinkType dateDelivranceValue = (DateLinkType) target.getChildWrapper("DateDelivrancePI").get();

        // The target is usually a company: its birth date field is disabled and reads null, so no check.
        AgeChecker.showAlertDialogIfAgeNotValid(dateNaissanceValue == null ? null : dateNaissanceValue.getDate(),
                dateDelivranceValue == null ? null : dateDelivranceValue.getDate(),
                paysDelivrancePIValue, item, requireActivity(), requireContext());

        done();
    }
}
