/*
 * Builds the address step of the MCe form. setupView looks up the address widgets, sets up their
 * keyboards and pickers, and binds each one by a fixed key to a child of the shared address model
 * from MCeModelProvider. The country link shows a name derived from the stored code, while the
 * other links open list fragments for choosing a value. setCityClass runs inside setupView before
 * the bindings and is the hook a subclass overrides to change how the city is picked.
 */
package com.solrelia.lsmobile.apps.mce.steps;

import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;

import com.solrelia.countriesregions.Countries;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.mce.RMCeBaseFragment;
import com.solrelia.lsmobile.apps.mce.lists.MCeAddressCity;
import com.solrelia.lsmobile.apps.mce.lists.MCeAddressCountry;
import com.solrelia.lsmobile.apps.mce.lists.MCeAddressStreets;
import com.solrelia.lsmobile.apps.mce.lists.MCeStreetNumberComplements;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.apps.utils.ModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.apps.utils.link.LinkAdapter;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class AddressFragment extends RMCeBaseFragment {

	/**
	 * These widget fields are set in setupView and stay null until it has run.
	 */
	FormLink cityLink;
	FormEditText zipCode;
	FormEditText number;
	FormLink streetLink;
	FormEditText streetText;
    FormLink complement;
    FormLink country;

    ModelProvider model;

	@Override
	protected void setupView(View v)
	{
		country = (FormLink)v.findViewById(R.id.country);
		// The country link is disabled on this step, unlike the other links.
		country.setEnabled(false);

		cityLink = (FormLink)v.findViewById(R.id.cityLink);
        zipCode = (FormEditText)v.findViewById(R.id.zipCode);
        zipCode.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        zipCode.getEditText().setGravity(Gravity.RIGHT);

		number = (FormEditText)v.findViewById(R.id.number);
        number.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		// Caps the street number at 6 characters on top of the numeric keyboard.
		number.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        number.getEditText().setGravity(Gravity.RIGHT);

		complement = (FormLink)v.findViewById(R.id.complement);
        complement.setFragmentClass(MCeStreetNumberComplements.class);

		streetLink = (FormLink)v.findViewById(R.id.streetLink);
		streetText = (FormEditText)v.findViewById(R.id.streetText);

		// Turns the stored country code into a display name. A null or empty code is returned
		// unchanged, so an unset country is never looked up.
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

		country.setFragmentClass(MCeAddressCountry.class);

        // Every widget on this step reads and writes a child of this one address model.
        ModelWrapper addressAccessor = MCeModelProvider.getInstance().getAddress();

        // Runs before the cityLink binding below, so an override can adjust the cityLink child and
        // its picker before the widget is bound.
        setCityClass(v, addressAccessor);
		streetLink.setFragmentClass(MCeAddressStreets.class);

        // Each key must name a child of the address model. Overrides refer to the same keys, such
        // as cityLink.
        cityLink.setFieldWrapper(addressAccessor.getChildWrapper("cityLink"));
        zipCode.setFieldWrapper(addressAccessor.getChildWrapper("zipCode"));
        streetLink.setFieldWrapper(addressAccessor.getChildWrapper("streetLink"));
        streetText.setFieldWrapper(addressAccessor.getChildWrapper("streetText"));
        country.setFieldWrapper(addressAccessor.getChildWrapper("country"));

        number.setFieldWrapper(addressAccessor.getChildWrapper("number"));
        complement.setFieldWrapper(addressAccessor.getChildWrapper("complement"));
	}

    /**
     * The default city picker looks up cityLink again by id and always opens MCeAddressCity.
     * addressAccessor is not used here but is passed so that overrides can reach the model.
     */
    public void setCityClass(View v, ModelWrapper addressAccessor) {
        cityLink = (FormLink)v.findViewById(R.id.cityLink);
        cityLink.setFragmentClass(MCeAddressCity.class);
    }

    @Override
    public String getTitle()
    {
        return LSMobileApplication.i18n(R.string.mce_title_address);
    }

    @Override
    protected int getLayout() {
        return R.layout.mce_site;
    }
}
