package com.solrelia.lsmobile.apps.utils.chainedMifs.Enums.offender;

/**
 * Civilite is a Boolean, true for a natural person. Nom through CommuneNaissanceText describe
 * natural persons. Siret takes a 9-digit Siren or a 14-digit Siret for legal persons.
 */
public enum OffenderInformations {
    /**
     * <code>Boolean</code>, <code>true</code> s'il s'agit d'une personne physique
     */
    Civilite,
    /**
     * Contrevenant personne physique Nom de naissance texte libre
     */
    Nom,
    /**
     * Contrevenant personne physique Nom d'usage texte libre optionnel
     */
    NomUsage,
    /**
     * Contrevenant personne physique Prénom texte libre
     */
    Prenom,
    /**
     * Contrevenant personne physique Pays de naissance optionnel Code.libelle ddl est présent
     */
    PaysNaissance,
    /**
     * {@link OffenderAddress#CommuneLink}
     */
    CommuneNaissanceLink,
    /**
     * {@link OffenderAddress#CommuneText}
     */
    CommuneNaissanceText,
    /**
     * Contrevenant personne moral Siren ou Siret saisi en 9 ou 14 digits
     */
    Siret,
    /**
     * {@link OffenderAddress#LibelleVoieText}
     */
    Intitule1,
    /**
     * {@link OffenderAddress#LibelleVoieText}
     */
    Intitule2
}
