/*
 * Enum validator whose allowed values come from the HardCodedEnums.enumNatureInfractionPrealable
 * list.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumNatureInfractionPrealable extends com.solrelia.longform.validators.Enum {
	public EnumNatureInfractionPrealable() {
		super(HardCodedEnums.enumNatureInfractionPrealable);
	}
}
