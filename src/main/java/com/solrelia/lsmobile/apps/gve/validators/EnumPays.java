/*
 * Enum validator whose allowed values come from the HardCodedEnums.enumPays list.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumPays extends com.solrelia.longform.validators.Enum {
	public EnumPays() {
		super(HardCodedEnums.enumPays);
	}
}
