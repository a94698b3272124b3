/*
 * Enum validator whose allowed values come from the HardCodedEnums.enumTypeEquipement list.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumTypeEquipement extends com.solrelia.longform.validators.Enum {
	public EnumTypeEquipement() {
		super(HardCodedEnums.enumTypeEquipement);
	}
}
