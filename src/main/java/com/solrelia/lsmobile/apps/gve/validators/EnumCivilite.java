/*
 * Enum validator whose allowed values come from the HardCodedEnums.enumCivilite list.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumCivilite extends com.solrelia.longform.validators.Enum {
	public EnumCivilite() {
		super(HardCodedEnums.enumCivilite);
	}
}
