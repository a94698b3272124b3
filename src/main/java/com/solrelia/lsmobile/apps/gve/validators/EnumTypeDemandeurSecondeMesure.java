/*
 * Enum validator whose allowed values come from the HardCodedEnums.enumTypeDemandeurSecondeMesure
 * list.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumTypeDemandeurSecondeMesure extends com.solrelia.longform.validators.Enum {
	public EnumTypeDemandeurSecondeMesure() {
		super(HardCodedEnums.enumTypeDemandeurSecondeMesure);
	}
}
