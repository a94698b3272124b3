/*
 * Builds an Enum validator from the HardCodedEnums.enumTypeVoie value list, and exposes its name
 * as the TAG constant.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumTypeVoie extends com.solrelia.longform.validators.Enum {
    public static final String TAG = "enumTypeVoie";
    public EnumTypeVoie() {
        super(HardCodedEnums.enumTypeVoie);
    }
}
