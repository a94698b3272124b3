/*
 * Builds an Enum validator from the HardCodedEnums.enumTypeFonction value list, given once at
 * construction.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumTypeFonction extends com.solrelia.longform.validators.Enum {

    public EnumTypeFonction() {
        super(HardCodedEnums.enumTypeFonction);
    }
}
