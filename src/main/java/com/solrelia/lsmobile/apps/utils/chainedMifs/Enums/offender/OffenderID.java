package com.solrelia.lsmobile.apps.utils.chainedMifs.Enums.offender;

/**
 * NaturePIProxyText only matters when NaturePIProxyEnum is AUTRE. LieuDelivrancePILink pairs with
 * its Text constant the way OffenderAddress.CommuneLink does.
 */
public enum OffenderID {
    /**
     * Nature de la pièce d'identité : Code double info : voir liste
     */
    NaturePIProxyEnum,
    /**
     * Nature de la pièce d'identité : option autre libre si option = AUTRE
     */
    NaturePIProxyText,
    /**
     * Pays de délivrance de la pièce d'identité
     */
    PaysDelivrancePI,
    /**
     * Numéro de la pièce d'identité
     */
    NumeroPI,
    /**
     * Lieu de délivrance du permis code / libre info
     */
    LieuDelivrancePIText,
    /**
     * {@link OffenderAddress#CommuneLink}
     */
    LieuDelivrancePILink,

    /**
     * Catégorie du permis ou des permis du contrevenant, Valeur double info : voir liste
     */
    CategoriePermis,
}
