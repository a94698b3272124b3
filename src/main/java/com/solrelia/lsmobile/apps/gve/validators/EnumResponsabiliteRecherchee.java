/*
 * Enum validator whose allowed values come from the HardCodedEnums.enumResponsabiliteRecherchee
 * list.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumResponsabiliteRecherchee extends com.solrelia.longform.validators.Enum {
	public EnumResponsabiliteRecherchee() {
		super(HardCodedEnums.enumResponsabiliteRecherchee);
	}
}
