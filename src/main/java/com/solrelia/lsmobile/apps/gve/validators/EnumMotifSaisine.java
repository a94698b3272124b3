/*
 * Enum validator whose allowed values come from the HardCodedEnums.enumMotifSaisine list.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumMotifSaisine extends com.solrelia.longform.validators.Enum {
	public EnumMotifSaisine() {
		super(HardCodedEnums.enumMotifSaisine);
	}
}
