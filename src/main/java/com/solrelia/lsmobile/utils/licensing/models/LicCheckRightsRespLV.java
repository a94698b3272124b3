/*
 * Identifiers kept in the LV_LAPI_IDS setting; LicSetStatusService copies clientId, projectKey and
 * projectId into its license-list request.
 */
package com.solrelia.lsmobile.utils.licensing.models;

public class LicCheckRightsRespLV {
    public String url;
    public String projectKey;
    public String projectId;
    public String clientId;
    public Integer productCode;
}
