/*
 * Builds the birth details step. setupView finds a date, three links and a city text field in the
 * mce_tiers_naissance layout. It binds each of them to a field of the root model from
 * MCeTiersModelProvider, the same root TiersFragment uses, so both steps fill one shared model.
 * Country and departement store codes and show names through Countries and Departements, and each
 * link opens its own list fragment class.
 */
package com.solrelia.lsmobile.apps.mce.steps;

import android.view.View;

import com.solrelia.countriesregions.Countries;
import com.solrelia.countriesregions.Departements;
import com.solrelia.longform.widgets.FormDate;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.mce.RMCeBaseFragment;
import com.solrelia.lsmobile.apps.mce.lists.MCeTiersBirthCity;
import com.solrelia.lsmobile.apps.mce.lists.MCeTiersBirthCountry;
import com.solrelia.lsmobile.apps.mce.lists.MCeTiersBirthDepartment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeTiersModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.apps.utils.link.LinkAdapter;
import com.solrelia.lsmobile.global.LSMobileApplication;

/**
 * MCe Tiers Naissance step
 */
public class TiersNaissanceFragment extends RMCeBaseFragment {
	
	FormDate     birthdate;
	FormLink     country, departement, cityLink;
	FormEditText cityText;

	@Override
	protected int getLayout() {
		return R.layout.mce_tiers_naissance;
	}

	@Override
	public String getTitle() {
		return LSMobileApplication.i18n(R.string.mce_title_tiers_naissance);
	}

	@Override
	protected void setupView(View viewToBuild) {
		birthdate   = viewToBuild.findViewById(R.id.birthdate);
		country     = viewToBuild.findViewById(R.id.country);
		departement = viewToBuild.findViewById(R.id.departement);
		cityLink    = viewToBuild.findViewById(R.id.cityLink);
		cityText    = viewToBuild.findViewById(R.id.cityText);
		
		// country has special adapter (code -> full name)
		country.setAdapter(new LinkAdapter() {
			@Override public String getValueFromWrapper(FieldWrapper pFieldWrapper) {
				// The value is checked for null and empty before the lookup, so a blank field
				// shows blank text and Countries.get is only called with an actual key.
				String _key = pFieldWrapper.getString("");
				return (_key==null || _key.isEmpty() ? _key : Countries.get(_key).getName());
			}
		});
		// departement has special adapter (code -> full name)
		departement.setAdapter(new LinkAdapter() {
			@Override public String getValueFromWrapper(FieldWrapper pFieldWrapper) {
				String _key = pFieldWrapper.getString("");
				return (_key==null || _key.isEmpty() ? _key : Departements.get(_key).getName());
			}
		});
		
		// attach fields wrappers
		RootModelWrapper wrapper = MCeTiersModelProvider.getInstance().getRoot();

		birthdate.setFieldWrapper(   wrapper.getChildWrapper("birthdate") );
		country.setFieldWrapper(     wrapper.getChildWrapper("country") );
		departement.setFieldWrapper( wrapper.getChildWrapper("departement") );
		// The city is bound twice, as free text in cityText and as a link in cityLink, each to its
		// own model field, and both are set up here.
		cityText.setFieldWrapper(    wrapper.getChildWrapper("cityText") );
		cityLink.setFieldWrapper(    wrapper.getChildWrapper("cityLink") );
		
        // Unlike in TiersFragment, these links get only a fragment class and no bundle, each list
        // being a class of its own.
        country.setFragmentClass(     MCeTiersBirthCountry.class);
        departement.setFragmentClass( MCeTiersBirthDepartment.class);
        cityLink.setFragmentClass(    MCeTiersBirthCity.class);
        
	}

}
