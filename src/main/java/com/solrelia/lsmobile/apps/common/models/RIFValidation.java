/*
 * Flat record of a status code, idrifp, refmif and matricule.
 */
package com.solrelia.lsmobile.apps.common.models;

public class RIFValidation {
    public Integer status;
    public Integer idrifp;
    public String refmif;
    public String matricule;
}
