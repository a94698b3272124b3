/*
 * Enum validator whose allowed values come from the HardCodedEnums.enumCategoriePermis list.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumCategoriePermis extends com.solrelia.longform.validators.Enum {
	public EnumCategoriePermis() {
		super(HardCodedEnums.enumCategoriePermis);
	}
}
