/*
 * Enum validator whose allowed values come from the HardCodedEnums.enumMoyenReglement list.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumMoyenReglement extends com.solrelia.longform.validators.Enum {
	public EnumMoyenReglement() {
		super(HardCodedEnums.enumMoyenReglement);
	}
}
