/*
 * Builds the contact-details step for a third party. It binds home phone, mobile phone and email
 * widgets to top-level children of the MCeTiersModelProvider model rather than to a sub-model.
 */
package com.solrelia.lsmobile.apps.mce.steps;

import android.text.InputType;
import android.view.View;

import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.mce.RMCeBaseFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeTiersModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class TiersCoordonneesFragment extends RMCeBaseFragment {

    FormEditText homePhone;
    FormEditText mobilePhone;
    FormEditText email;

    @Override
    protected void setupView(View v)
    {
        homePhone = (FormEditText)v.findViewById(R.id.homePhone);
        // TYPE_CLASS_NUMBER asks for a numeric keyboard rather than the phone input type.
        homePhone.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        mobilePhone = (FormEditText)v.findViewById(R.id.mobilePhone);
        mobilePhone.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        email = (FormEditText)v.findViewById(R.id.email);
        // The email variation needs TYPE_CLASS_TEXT as its class. OR-ing the two asks for a text
        // keyboard suited to email addresses.
        email.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        // getRoot gives the whole tiers model, so these keys are top-level children, unlike the
        // address step, which goes through getAddress.
        RootModelWrapper coordinatesAccessor = MCeTiersModelProvider.getInstance().getRoot();

        homePhone.setFieldWrapper(coordinatesAccessor.getChildWrapper("homePhone"));
        mobilePhone.setFieldWrapper(coordinatesAccessor.getChildWrapper("mobilePhone"));
        email.setFieldWrapper(coordinatesAccessor.getChildWrapper("email"));
    }

    @Override
    public String getTitle()
    {
        return LSMobileApplication.i18n(R.string.mce_title_tiers_coordonnees);
    }

    @Override
    protected int getLayout() {
        return R.layout.mce_tiers_coordonnees;
    }
}
