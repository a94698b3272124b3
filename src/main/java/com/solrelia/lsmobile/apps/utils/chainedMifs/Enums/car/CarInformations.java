package com.solrelia.lsmobile.apps.utils.chainedMifs.Enums.car;

/**
 * Vehicle description fields: kind, make and model, plus the useModel flag.
 */
public enum CarInformations {
    /**
     * Genre du véhicule
     */
    Genre,

    /**
     * Marque du véhicule
     */
    Marque,

    /**
     * Modèle du véhicule
     */
    Modele,

    /**
     * Si <code>true</code>, les informations suivantes sont fournies :
     */
    useModel
}
