package com.solrelia.lsmobile.apps.fps.utils.http.models;

public class FPSAddress extends AbstractFPSServerModel {
	public String addressCountry;
	public String addressLocality;
	public String addressRegion;
	public String addressSubRegion;
	public String postalCode;
	public String postOfficeBoxNumber; // D - PO Box ID
	public String specialPlace;
	public String streetName; // D - Street name
	public String streetNumber;
	public String streetNumberBis; // D - Street repeat index
	public String streetType; // D - Street type code

	/**
	 * An address counts as valid only with a non-empty postal code and locality; the other fields
	 * are not checked.
	 */
	public boolean isValid() {
		// The null checks come first, so short-circuiting keeps isEmpty from running on null.
		return postalCode != null && addressLocality != null
				&& postalCode.isEmpty() == false
				&& addressLocality.isEmpty() == false;
	}
}
