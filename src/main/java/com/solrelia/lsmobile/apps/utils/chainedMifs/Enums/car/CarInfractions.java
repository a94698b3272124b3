package com.solrelia.lsmobile.apps.utils.chainedMifs.Enums.car;

/**
 * Fields form a chain. FicheImmobilisationEtablie and EnlevementDemande apply only when both
 * Boolean flags are false. AutorisationCirculationProvisoire applies when no immobilisation form
 * exists, and the deadline only when that authorisation is true.
 */
public enum CarInfractions {
    /**
     * <code>Boolean</code> car le véhicule a été zonnée.
     */
    VehiculeIntercepte,


    /**
     * Optionnel <code>Boolean</code> car indique si l'interception a eu lieu pour une autre raison que l'inscription à la carte grises.
     */
    VehiculeOptionel,

    /**
     * Si <code>VehiculeIntercepte=false</code> et <code>VehiculeOptionel=false</code>, les informations suivantes sont fournies :
     * Optionnel, Fiche d'immobilisation établie
     */
    FicheImmobilisationEtablie,

    /**
     * Optionnel, un enlèvement a été demandé
     */
    EnlevementDemande,

    /**
     * Si <code>FicheImmobilisationEtablie=false</code>, les informations suivantes sont fournies :
     * Optionnel, Autorisation de circulation provisoire délivrée
     */
    AutorisationCirculationProvisoire,

    /**
     * Si <code>AutorisationCirculationProvisoire=true</code>, les informations suivantes sont fournies :
     * Date de formulation avant laquelle le véhicule doit être représenté
     */
    RepresentationVehiculeAuPlusTardLe,

    //GUI
    ShowRepresentationVehiculeAuPlusTardLe,
}
