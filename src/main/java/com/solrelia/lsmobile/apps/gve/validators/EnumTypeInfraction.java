/*
 * Builds an Enum validator from the HardCodedEnums.enumTypeInfraction value list, given once at
 * construction.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumTypeInfraction extends com.solrelia.longform.validators.Enum {

    public EnumTypeInfraction() {
        super(HardCodedEnums.enumTypeInfraction);
    }

}
