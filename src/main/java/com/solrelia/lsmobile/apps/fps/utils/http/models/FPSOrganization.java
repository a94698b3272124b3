/*
 * Organization record with a check that its id, name and address are filled.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.models;

public class FPSOrganization extends AbstractFPSServerModel {
	public FPSAddress address;
	public String name;
	public String organizationId; // D - Id of the organization managing the fine
	public String url;

	public boolean isValid() {
		// Null checks come before the isEmpty and address.isValid calls, so && never reaches them
		// on null; url is not checked.
		return organizationId != null &&
				name != null &&
				address != null &&
				organizationId.isEmpty() == false &&
				name.isEmpty() == false &&
				address.isValid();
	}
}
