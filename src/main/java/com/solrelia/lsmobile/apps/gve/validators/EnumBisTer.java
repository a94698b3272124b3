/*
 * Enum validator built from HardCodedEnums.enumBisTer, with the TAG constant "EnumBisTer".
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumBisTer extends com.solrelia.longform.validators.Enum {
	public static final String TAG = "EnumBisTer";
	public EnumBisTer() {
		super(HardCodedEnums.enumBisTer);
	}
}
