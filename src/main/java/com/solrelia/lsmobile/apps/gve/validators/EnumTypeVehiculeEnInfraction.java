/*
 * Builds an Enum validator for vehicles in an offence, reusing the
 * HardCodedEnums.enumGenreVehicule list rather than a separate list.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.countriesregions.HardCodedEnums;

public class EnumTypeVehiculeEnInfraction extends com.solrelia.longform.validators.Enum {

    public EnumTypeVehiculeEnInfraction() {
        super(HardCodedEnums.enumGenreVehicule);
    }
}
