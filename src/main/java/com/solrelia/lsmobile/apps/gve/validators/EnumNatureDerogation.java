/*
 * Enum validator whose allowed values come from the HardCodedEnums.enumTypeNatureDerogation list.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumNatureDerogation extends com.solrelia.longform.validators.Enum {
	public EnumNatureDerogation() {
		super(HardCodedEnums.enumTypeNatureDerogation);
	}
}
