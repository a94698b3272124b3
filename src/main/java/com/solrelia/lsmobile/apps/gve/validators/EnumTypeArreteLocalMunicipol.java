/*
 * Enum validator whose allowed values come from the HardCodedEnums.enumTypeArreteLocalMunicipol
 * list.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumTypeArreteLocalMunicipol extends com.solrelia.longform.validators.Enum {
	public EnumTypeArreteLocalMunicipol() {
		super(HardCodedEnums.enumTypeArreteLocalMunicipol);
	}
}
