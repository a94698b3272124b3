package com.solrelia.lsmobile.utils.update.models.common;

/**
 * This class represente data to get in {@link GetAdvertisingResp} response
 * @see GetAdvertising
 */
public class AdsMarketingResult {
    public String version;
    public String imageBase64;
    public String campaignId;
    public String campaignStartDate;
    public String campaignEndDate;
    public Boolean isActive;
    public String campaignUrl;
}
