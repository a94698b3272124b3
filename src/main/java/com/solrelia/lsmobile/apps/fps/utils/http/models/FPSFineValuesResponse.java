/*
 * Reply class that FPSFineValues passes to its base request, holding full and reduced prices as
 * nullable Integers with their time strings, significant rights and provider name.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.models;

import java.util.List;

public class FPSFineValuesResponse extends AbstractFPSServerModel {
	public String providerName;
	public Integer finePrice;
	public List<FPSSignificantRight> significantRights;
	public String statementDatetime;
	public String validityDatetime;
	public String reducedDatetime;
	public Integer reducedFinePrice;
}
