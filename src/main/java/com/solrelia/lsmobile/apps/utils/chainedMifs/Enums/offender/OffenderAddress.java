/*
 * Enum constants naming the fields of an offender's postal address.
 */
package com.solrelia.lsmobile.apps.utils.chainedMifs.Enums.offender;

public enum OffenderAddress {
    LibelleVoieLink,
    LibelleVoieText,
    Numero,
    CodePostalProxy,
    BisTer,
    CommuneLink,
    CommuneText,
    Pays
}
