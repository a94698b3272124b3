/*
 * Builds the address step for a third party. It sets up the country, city, zip code, number,
 * complement and street widgets and binds each one to a child of the address model from
 * MCeTiersModelProvider, not the main MCe model. A city link and a free-text city are both bound,
 * as are a street link and a free-text street. After the bindings it writes "noCheck" into the
 * model's requirementType child, and then each link gets its tiers-specific picker fragment.
 */
package com.solrelia.lsmobile.apps.mce.steps;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;

import com.solrelia.countriesregions.Countries;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.mce.RMCeBaseFragment;
import com.solrelia.lsmobile.apps.mce.lists.MCeTiersAddressCity;
import com.solrelia.lsmobile.apps.mce.lists.MCeTiersAddressCountry;
import com.solrelia.lsmobile.apps.mce.lists.MCeTiersAddressStreets;
import com.solrelia.lsmobile.apps.mce.lists.MCeTiersStreetNumberComplements;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeTiersModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.apps.utils.link.LinkAdapter;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class TiersAddressFragment extends RMCeBaseFragment {

    FormLink country;
    FormEditText cityText;
    FormLink cityLink;
    FormEditText zipCode;
    FormEditText number;
    FormLink complement;
    FormLink streetLink;
    FormEditText streetText;
    FormLink street;
    FormLink city;

    @Override
    protected void setupView(View v)
    {
        // The country link is not disabled here, unlike in AddressFragment.
        country = (FormLink)v.findViewById(R.id.country);

        cityText = (FormEditText)v.findViewById(R.id.cityText);
        cityLink = (FormLink)v.findViewById(R.id.cityLink);

        zipCode = (FormEditText)v.findViewById(R.id.zipCode);
        zipCode.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        zipCode.getEditText().setGravity(Gravity.RIGHT);

        number = (FormEditText)v.findViewById(R.id.number);
        number.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        number.getEditText().setGravity(Gravity.RIGHT);

        complement = (FormLink)v.findViewById(R.id.complement);

        streetLink = (FormLink)v.findViewById(R.id.streetLink);
        streetText = (FormEditText)v.findViewById(R.id.streetText);

        // Same code-to-name mapping as in AddressFragment. A null or empty code is returned as it
        // is, and any other code is shown as its country name.
        country.setAdapter(new LinkAdapter() {
            @Override
            public String getValueFromWrapper(FieldWrapper wrapper) {
                String code = wrapper.getString("");
                if (code == null || code.isEmpty()) {
                    return code;
                }

                return Countries.get(code).getName();
            }
        });

        ModelWrapper addressAccessor = MCeTiersModelProvider.getInstance().getAddress();

        country.setFieldWrapper(addressAccessor.getChildWrapper("country"));

        cityLink.setFieldWrapper(addressAccessor.getChildWrapper("cityLink"));
        cityText.setFieldWrapper(addressAccessor.getChildWrapper("cityText"));

        // The zip widget is bound to the zipCodeProxy child rather than zipCode, so all its reads
        // and writes go through that key.
        zipCode.setFieldWrapper(addressAccessor.getChildWrapper("zipCodeProxy"));

        number.setFieldWrapper(addressAccessor.getChildWrapper("number"));
        complement.setFieldWrapper(addressAccessor.getChildWrapper("complement"));
        streetLink.setFieldWrapper(addressAccessor.getChildWrapper("streetLink"));
        streetText.setFieldWrapper(addressAccessor.getChildWrapper("streetText"));

        // This value is written into the model every time the view is set up, after the widget
        // bindings.
        addressAccessor.getChildWrapper("requirementType").set("noCheck");

        // Each link opens the tiers variant of its list fragment.
        country.setFragmentClass(MCeTiersAddressCountry.class);
        cityLink.setFragmentClass(MCeTiersAddressCity.class);
        streetLink.setFragmentClass(MCeTiersAddressStreets.class);
        complement.setFragmentClass(MCeTiersStreetNumberComplements.class);
    }

    @Override
    public String getTitle()
    {
        return LSMobileApplication.i18n(R.string.mce_title_address);
    }

    @Override
    protected int getLayout() {
        return R.layout.mce_adresse;
    }
}
