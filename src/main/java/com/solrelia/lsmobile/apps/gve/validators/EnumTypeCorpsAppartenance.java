/*
 * Enum validator whose allowed values come from the HardCodedEnums.enumTypeCorpsAppartenance list.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumTypeCorpsAppartenance extends com.solrelia.longform.validators.Enum {
	public EnumTypeCorpsAppartenance() {
		super(HardCodedEnums.enumTypeCorpsAppartenance);
	}
}
