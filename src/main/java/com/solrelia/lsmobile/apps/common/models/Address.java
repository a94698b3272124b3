/*
 * Holds a postal address mapped to XML by Simple XML annotations, with validation rules for the
 * form Model base. coherence() syncs city and street with the linked inputs when country is "FRA"
 * or with the free-text inputs otherwise, and in that second case also copies zipCodeProxy into
 * zipCode. It then sets per-field enabled, read-only and required flags so only the inputs
 * matching the country are active.
 */
package com.solrelia.lsmobile.apps.common.models;

import com.solrelia.longform.annotations.IntegerValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;

import org.simpleframework.xml.Element;

public class Address extends Model {

	@StringValidation(required = true)
	@Element(name="ville", required = false)
	public String city;

	@StringValidation
	@Element(name="details", required = false)
	private String details;

	@StringValidation
	@Element(name="streetCode", required = false)
	private String streetCode;

	@IntegerValidation
	@Element(name="numero", required = false)
	private String number;

	@StringValidation(required = true)
	@Element(name="rue", required = false)
	public String street;

	@StringValidation(required = true)
	@Element(name="pays", required = false)
	private String country = "FRA";

	@SuppressWarnings("unused")
    @StringValidation
	@Element(required = false)
	private String requirementType;

	@StringValidation(required = false)
	@Element(name="complement", required = false)
	private String complement;

	@StringValidation(required = false)
	public String cityLink;

	@StringValidation(required = false)
	public String streetLink;

	@StringValidation
	@Element(name="code_postal", required = false)
	public String zipCode;

	@StringValidation
	@Element(name="insee_code", required = false)
	public String inseeCode;

    @SuppressWarnings("unused")
    @StringValidation
    public String idCommune;

	@StringValidation(required = false)
	public String streetText;

	@StringValidation(required = false)
	public String cityText;

	@StringValidation(required = false)
    public String zipCodeProxy;


	@Override
    public void coherence() {
		// country starts as "FRA", so a new address takes the linked branch until another country
		// is set; a null country takes the free-text branch.
		final boolean FRA = "FRA".equals(country);
		final boolean countryExist = null != country;

		// French addresses use the linked fields, others the free-text fields
		if (FRA) {
			// Each pair follows one rule: a null input field is seeded from a non-empty stored
			// value, otherwise the input field wins. Example: city "Lyon" with cityLink null gives
			// cityLink "Lyon"; city "" with cityLink null sets city to null; cityLink "Paris"
			// replaces any city.
			if ( null == cityLink ) {
				if (null != city && !city.isEmpty()) {
					cityLink = city;
				} else {
					city = cityLink;
				}
			} else {
				city = cityLink;
			}


			if ( null == streetLink   ) {
				if (null != street && !street.isEmpty() ) {
					streetLink = street;
				} else {
					street = streetLink;
				}
			} else {
				street = streetLink;
			}
		} else {
			if ( null == cityText   ) {
				if (null != city && !city.isEmpty() ) {
					cityText = city;
				} else {
					city = cityText;
				}
			} else {
				city = cityText;
			}

			if (  null == streetText ) {
				if (null != street && !street.isEmpty() ) {
					streetText = street;
				} else {
					street = streetText;
				}
			} else {
				street = streetText;
			}

			// Runs on every non-FRA call, so zipCode takes the proxy value even when the proxy is
			// null.
			zipCode = zipCodeProxy;
		}

		// Must run before the flags below, which copy the city and street required flags onto the
		// input fields.
		if ("noCheck".equals(this.getProperties("requirementType").getString())){
			this.getProperties("city").setIsRequired(false);
			this.getProperties("street").setIsRequired(false);
		}

		boolean isCityset = false;
		// Streets stay read-only until a non-empty city is present.
		if (city!=null && !city.isEmpty()){
			isCityset = true;
		}
		this.getProperties("streetLink").setIsEnabled(FRA);
		this.getProperties("streetLink").setIsReadOnly(!isCityset);

		this.getProperties("cityLink").setIsEnabled(FRA);
		this.getProperties("cityLink").setIsRequired(this.getProperties("city").isRequired());
		this.getProperties("streetLink").setIsRequired(this.getProperties("street").isRequired());

		this.getProperties("streetText").setIsEnabled(!FRA);
		this.getProperties("streetText").setIsReadOnly(!isCityset);
		// The free-text city is read-only while country is null.
		this.getProperties("cityText").setIsReadOnly(!countryExist);

		this.getProperties("cityText").setIsEnabled(!FRA);
		this.getProperties("cityText").setIsRequired(this.getProperties("city").isRequired());
		this.getProperties("streetText").setIsRequired(this.getProperties("street").isRequired());

		this.getProperties("zipCodeProxy").setIsEnabled(!FRA);
		this.getProperties("cityText").setIsReadOnly(!countryExist);
		this.getProperties("zipCodeProxy").setIsRequired(this.getProperties("zipCode").isRequired());

		this.getProperties("inseeCode").setIsEnabled(FRA);
    }
}
