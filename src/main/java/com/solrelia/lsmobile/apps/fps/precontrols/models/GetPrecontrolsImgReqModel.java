/*
 * Request body for the precontrol image lookup, holding an agent id and an id.
 */
package com.solrelia.lsmobile.apps.fps.precontrols.models;

public class GetPrecontrolsImgReqModel {
    public String agentId;
    public String id;
}
