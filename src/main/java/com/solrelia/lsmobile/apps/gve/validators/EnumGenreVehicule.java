/*
 * Enum validator whose allowed values come from the HardCodedEnums.enumGenreVehicule list.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumGenreVehicule extends com.solrelia.longform.validators.Enum {
	public EnumGenreVehicule() {
		super(HardCodedEnums.enumGenreVehicule);
	}
}
