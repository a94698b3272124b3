/*
 * Enum validator whose allowed values come from the HardCodedEnums.enumDepartement list.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumDepartement extends com.solrelia.longform.validators.Enum {
	public EnumDepartement() {
		super(HardCodedEnums.enumDepartement);
	}
}
