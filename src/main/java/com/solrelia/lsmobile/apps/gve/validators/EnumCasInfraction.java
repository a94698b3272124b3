/*
 * Enum validator whose allowed values come from the HardCodedEnums.enumCasInfraction list.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumCasInfraction extends com.solrelia.longform.validators.Enum {
	public EnumCasInfraction() {
		super(HardCodedEnums.enumCasInfraction);
	}
}
