/*
 * Enum validator whose allowed values come from the HardCodedEnums.enumComplement list.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumComplement extends com.solrelia.longform.validators.Enum {
	public EnumComplement() {
		super(HardCodedEnums.enumComplement);
	}
}
