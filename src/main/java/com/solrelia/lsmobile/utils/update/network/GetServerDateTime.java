/*
 * Asks the update service for the server's current time. The constructor builds a check-up body
 * once, holding the services UUID and a versions map whose only key is "ServerTime", mapped to an
 * empty map. doInBackground posts that body to the "checkup" endpoint on the URL that
 * UpdateRequest builds. It then reads the raw response as CheckUpGlobalResponse and returns its
 * server time as a Long. A null response, a missing time or any exception all end in null rather
 * than a thrown error.
 */
package com.solrelia.lsmobile.utils.update.network;

import com.google.gson.Gson;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.update.models.common.CheckUpGlobalResponse;
import com.solrelia.lsmobile.utils.update.models.common.CheckVersionskObj;

import java.util.HashMap;

public class GetServerDateTime  extends UpdateRequest {

    private CheckVersionskObj mCheckObj;

    public GetServerDateTime() {
        super("POST", "CHECK VERSION", HashMap.class);
        mCheckObj = getBodyToSend();
    }

    public CheckVersionskObj getBodyToSend() {
        CheckVersionskObj checkVersionsObj = new CheckVersionskObj();
        checkVersionsObj.uuid = Settings.LSMobile.SERVICES_UUID.value();
        checkVersionsObj.versions = getVersionsMap();
        return checkVersionsObj;
    }

    private HashMap getVersionsMap() {
        HashMap versionsToCheck = new HashMap();
        HashMap ServerTime = new HashMap();
        versionsToCheck.put("ServerTime", ServerTime);
        return  versionsToCheck;
    }

    @Override
    public Object doInBackground(Object... params) {
        try {
            Object res = sendRestRequest(mCheckObj);
            if (res == null)
                return null;

            Long lResponse = getServerDateTime(res);

            if (lResponse == null) {
                return null;
            }

            return lResponse;

        } catch (Exception error) {

            error.printStackTrace();

            return null;
        }
    }

    /**
     * Round-trips the untyped response through Gson: serialising it back to JSON and parsing that
     * as CheckUpGlobalResponse gives typed access to the server time.
     */
    private Long getServerDateTime(Object objRes) {
        Gson gson = new Gson();
        String strRes = gson.toJson(objRes);

        try {

            CheckUpGlobalResponse callbackResult = gson.fromJson(strRes, CheckUpGlobalResponse.class);

            if (callbackResult != null && callbackResult.getServerTime() != null)
                return callbackResult.getServerTime();
            else
                return null;
        } catch (Exception error) {
            return null;
        }
    }

    @Override
    protected String getEndpoint() {
        return "checkup";
    }
}
