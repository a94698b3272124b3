package com.solrelia.lsmobile.apps.gve.rifs.models;

/**
 * Model pour la récupération des images d'un RIF.
 */

public class GetRifImagesReqModel {

    public String matricule;

    public String codeService;

    public Integer serviceId;

    /**
     * Identifies the RIF whose images are fetched.
     */
    public String rifId;

    public String uuid;


}
