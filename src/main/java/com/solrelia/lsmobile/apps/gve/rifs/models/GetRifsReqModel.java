package com.solrelia.lsmobile.apps.gve.rifs.models;

/**
 * Model du Request pour la récupération des Rifs.
 */

public class GetRifsReqModel {

    /**
     * Same identification fields as the other RIF requests, but without serviceId.
     */
    public String matricule;

    public String codeService;

    public String uuid;

}
