/*
 * Enum constants naming the address fields of an offense's place.
 */
package com.solrelia.lsmobile.apps.utils.chainedMifs.Enums.offensePlace;

public enum OffensePlace {
    //(code commune insee)
    Commune,
    CodePostal,
    CodeInsee,
    Departement,
    LibelleVoie,
    Numero,
    BisTer
}
