package com.solrelia.lsmobile.utils.update.models.common;

import java.util.List;

/**
 * This class represente the response of the checkup request for advertising
 * @see GetAdvertising
 */
public class GetAdvertisingResp {

    public String label;
    public String latestVersion;
    public boolean isUpToDate;
    public String uploadDate;
    public List<AdvertisingHistory> versionHistory;

    public static class AdvertisingHistory {
        public String version;
        public String imageBase64;
        public String campaignId;
        public String campaignStartDate;
        public String campaignEndDate;
        public Boolean isActive;
        public String campaignUrl;
    }

}
