package com.solrelia.lsmobile.utils.update.network;

import com.google.gson.Gson;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.update.models.common.CheckVersionObjectResp;
import com.solrelia.lsmobile.utils.update.models.common.CheckVersionskObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class is used to check versions on list of application
 */
public class CheckVersion extends UpdateRequest {

    private CheckVersionskObj mCheckVersionsObj;
    private boolean mReloadAll;
    private List<String> mKeys;

    public CheckVersion(HashMap<String, String> versions, boolean reloadAll) {
        super("POST", "CHECK VERSION", HashMap.class);
        mReloadAll = reloadAll;
        mCheckVersionsObj = getBodyToSend(versions);
    }

    /**
     * Sends the check request and parses the response.
     *
     * @return the list of {@link CheckVersionObjectResp}, or null on failure
     */
    @Override
    public Object doInBackground(Object... voids) {

        try {
            HashMap ret = (HashMap) sendRestRequest(mCheckVersionsObj);
            if (ret == null) {
                return null;
            }
            return getListRes(ret);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected String getEndpoint() {
        return "checkup";
    }

    public CheckVersionskObj getBodyToSend(HashMap<String, String> appsMap) {
        CheckVersionskObj body = new CheckVersionskObj();
        body.uuid = Settings.LSMobile.SERVICES_UUID.value();
        body.versions = getVersionsMap(appsMap);

        return body;
    }

    private HashMap getVersionsMap(HashMap<String, String> appsMap) {

        mKeys = new ArrayList<>(appsMap.keySet());
        String currentVersion;
        HashMap versions = new HashMap();

        for (String key : mKeys) {
            HashMap app = new HashMap();
            currentVersion = appsMap.get(key);
            // An empty version makes the server send every application again
            if(mReloadAll) {
                currentVersion = "";
            }
            app.put("version", currentVersion);
            versions.put(key, app);
        }

        return versions;
    }

    /**
     * Pars and parse the response from the server
     * @param retMap    the response body from {@link #sendRestRequest(Object)}
     * @return          the list of {@link CheckVersionObjectResp} , each elem stock information about an application.
     */
    private List<CheckVersionObjectResp> getListRes(HashMap retMap) {

        Gson gson = new Gson();
        List<CheckVersionObjectResp> list = new ArrayList<>();
        HashMap checkResults;

        if (retMap == null || retMap.get("success") == null) {
            return list;
        }

        if (!(Boolean) retMap.get("success")) {
            return list;
        }

        checkResults = gson.fromJson(gson.toJson(retMap.get("result")), HashMap.class);

        for(String key: mKeys){
            HashMap app = gson.fromJson(gson.toJson(checkResults.get(key)), HashMap.class);
            CheckVersionObjectResp obj = new CheckVersionObjectResp();
            obj.name = key;
            obj.isUpToDate = (Boolean) app.get("isUpToDate");
            obj.newVersion = (String) app.get("latestVersion");
            list.add(obj);
        }
        return list;
    }
}
