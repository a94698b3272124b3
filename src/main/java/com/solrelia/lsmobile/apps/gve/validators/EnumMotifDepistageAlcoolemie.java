/*
 * Enum validator whose allowed values come from the HardCodedEnums.enumMotifDepistageAlcoolemie
 * list.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumMotifDepistageAlcoolemie extends com.solrelia.longform.validators.Enum {
	public EnumMotifDepistageAlcoolemie() {
		super(HardCodedEnums.enumMotifDepistageAlcoolemie);
	}
}
