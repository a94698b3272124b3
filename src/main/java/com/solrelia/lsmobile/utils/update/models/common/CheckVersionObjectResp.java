package com.solrelia.lsmobile.utils.update.models.common;

/**
 * This class represente the check result of one application
 */
public class CheckVersionObjectResp {
    public String name;
    public Boolean isUpToDate;
    public String newVersion;
}
