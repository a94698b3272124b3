package com.solrelia.lsmobile.utils.update.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.update.models.common.AdsMarketingResult;
import com.solrelia.lsmobile.utils.update.models.common.CheckVersionskObj;
import com.solrelia.lsmobile.utils.update.models.common.GetAdvertisingResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to get list of new ads from the server
 * The {@link com.solrelia.lsmobile.utils.update.models.common.GetAdvertisingResp} in response is used to check.
 */
public class GetAdvertising extends UpdateRequest{

    private final CheckVersionskObj mCheckVersionsObj;

    public GetAdvertising() {
        super("POST", "CHECK VERSION", HashMap.class);
        mCheckVersionsObj = getBodyToSend();
    }

    /**
     * Sends the checkup request and parses the ads from the response.
     *
     * @return the list of {@link AdsMarketingResult}, or null on failure
     */
    @Override
    public Object doInBackground(Object... voids) {

        try {
            HashMap res = (HashMap) sendRestRequest(mCheckVersionsObj);
            if(res == null ) {
                return null;
            }
            return getAds(res);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected String getEndpoint() {
        return "checkup";
    }


    /**
     * Construct the body to send (from {@link CheckVersionskObj}
     * Get the current app UUID from Settings.
     * @see Settings.LSMobile#SERVICES_UUID
     * @return the {@link CheckVersionskObj}
     */
    public CheckVersionskObj getBodyToSend() {

        CheckVersionskObj body= new CheckVersionskObj();
        body.uuid = Settings.LSMobile.SERVICES_UUID.value();
        body.versions = getAdsCheckMap();
        return body;
    }

    /**
    * Construct the versions map to check if new advertising available on the server
    * @return the map of app to check
    */
    private HashMap getAdsCheckMap() {
        HashMap versions = new HashMap();
        HashMap app = new HashMap();
        app.put("version", getCheckUpVersion());
        versions.put("lsmobile-marketing", app);
        return versions;
    }

    /** Get the last known marketing version
     *  @see Settings.LSMobile#ADS_MARKETING_VERSION
     */
    private String getCheckUpVersion() {
        if(Settings.LSMobile.ADS_MARKETING_VERSION.value() != null) {
            return Settings.LSMobile.ADS_MARKETING_VERSION.value();
        }
        return "current version";
    }

    /**
     * Pars and parse the response from the server
     * @param retMap    the response body from {@link #sendRestRequest(Object)}
     * @return          the list of {@link AdsMarketingResult}, empty if the action fail, null if no history is received
     */
    public List<AdsMarketingResult> getAds(Map<String, Object> retMap) {

        Gson gson = new Gson();
        AdsMarketingResult test;
        List<AdsMarketingResult> reslist = new ArrayList<>();
        HashMap<String, GetAdvertisingResp> infosMap;

        if (retMap == null || retMap.get("success") == null) {
            return reslist;
        }

        if (!(Boolean) retMap.get("success")) {
            return reslist;
        }

        infosMap = gson.fromJson(gson.toJson(retMap.get("result")), new TypeToken<HashMap<String, GetAdvertisingResp>>(){}.getType());

        //should get only one value (ie only one elem into infoMap)
        for (GetAdvertisingResp obj : infosMap.values()) {
            if (obj.isUpToDate) {
                break;
            }
            if (obj.versionHistory == null || obj.versionHistory.isEmpty()) {
                return null;
            }
            for (GetAdvertisingResp.AdvertisingHistory history : obj.versionHistory) {
                test = new AdsMarketingResult();
                test.version = history.version;
                test.imageBase64 =  history.imageBase64;
                test.campaignId =  history.campaignId;
                test.campaignStartDate =  history.campaignStartDate;
                test.campaignEndDate =  history.campaignEndDate;
                test.campaignUrl =  history.campaignUrl;
                test.isActive = history.isActive;

                reslist.add(test);
            }
        }
        return reslist;
    }
}
