/*
 * Request body for a RIF status change: the identification fields plus the new status code and its
 * message.
 */
package com.solrelia.lsmobile.apps.gve.rifs.models;

/**
 * Model pour le changement du status d'un RIF.
 */

public class ChangeStatusReqModel {

    public String matricule;

    public String codeService;

    public Integer serviceId;

    public String idmif;

    public String idrifp;

    public Integer statusCode;

    public String statusMessage;

    public String uuid;


    /**
     * Named status codes, of the same int kind as statusCode.
     */
    public static final int RIF_VALIDATED = 6;
    public static final int RIF_CANCELLED = 7;

}
