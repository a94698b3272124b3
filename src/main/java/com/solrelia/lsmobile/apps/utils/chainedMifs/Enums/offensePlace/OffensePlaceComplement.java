package com.solrelia.lsmobile.apps.utils.chainedMifs.Enums.offensePlace;

/**
 * TypeDeVoie set to other needs free text, and Designation may then stay empty.
 */
public enum OffensePlaceComplement {
    /**
     * Désignation de l'emplacement, texte libre ?
     */
    Designation,
    /**
     * Type de voie, si autre: autre, un texte doit être saisi, sans forcément l'obligation d'alimenter la désignation
     */
    TypeDeVoie
}
