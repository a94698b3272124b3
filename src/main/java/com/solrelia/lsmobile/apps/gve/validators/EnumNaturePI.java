/*
 * Enum validator whose allowed values come from the HardCodedEnums.enumNaturePI list.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumNaturePI extends com.solrelia.longform.validators.Enum {
	public EnumNaturePI() {
		super(HardCodedEnums.enumNaturePI);
	}
}
