/*
 * Enum validator whose allowed values come from the HardCodedEnums.enumTypeArreteLocal list.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumTypeArreteLocal extends com.solrelia.longform.validators.Enum {
	public EnumTypeArreteLocal() {
		super(HardCodedEnums.enumTypeArreteLocal);
	}
}
