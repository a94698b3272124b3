package com.solrelia.lsmobile.apps.utils.chainedMifs.Enums.car;

/**
 * Registration plate and, for non-French vehicles, the registration country.
 */
public enum CarRegistration {
    /**
     * Immatriculation du véhicule
     */
    Immatriculation,
    /**
     * Pays d'immatriculation du véhicule non français
     */
    PaysImmatriculation
}
