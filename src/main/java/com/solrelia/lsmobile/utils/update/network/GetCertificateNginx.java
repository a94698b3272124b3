package com.solrelia.lsmobile.utils.update.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.update.models.common.CertificateNginxResult;
import com.solrelia.lsmobile.utils.update.models.common.CheckVersionskObj;
import com.solrelia.lsmobile.utils.update.models.common.GetCertificateNginxResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to get list of new nginx certificate.
 * As input take a {@link CheckVersionskObj} with the object {@link com.solrelia.lsmobile.utils.update.models.common.GetCertificateNginxResp}
 *
 */
public class GetCertificateNginx extends UpdateRequest{

    private final CheckVersionskObj mCheckVersionsObj;

    public GetCertificateNginx() {
        super("POST", "CHECK VERSION", HashMap.class);
        mCheckVersionsObj = getBodyToSend();
    }

    /**
     * Sends the checkup request and parses the certificates from the response.
     *
     * @return the list of {@link CertificateNginxResult}, or null on failure
     */
    @Override
    public Object doInBackground(Object... voids) {

        try {
            HashMap res = (HashMap) sendRestRequest(mCheckVersionsObj);
            if(res == null ) {
                return null;
            }
            return getCertificates(res);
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
        body.versions = getCertificateCheckMap();
        return body;
    }

    /**
     * Construct the versions map to check if new certificate available on the server
     * @return the map of app to check
     */
    private HashMap getCertificateCheckMap() {
        HashMap versions = new HashMap();
        HashMap app = new HashMap();
        app.put("version", getCheckUpVersion());
        versions.put("certificate-nginx", app);
        return versions;
    }

    /** Get the last known certificate version
     *  @see Settings.LSMobile#CERTIFICATE_NGINX_VERSION
     */
    private String getCheckUpVersion() {
        if(Settings.LSMobile.CERTIFICATE_NGINX_VERSION.value() != null) {
            return Settings.LSMobile.CERTIFICATE_NGINX_VERSION.value();
        }
        return "current version";
    }

    /**
     * Pars and parse the response from the server
     * @param retMap    the response body from {@link #sendRestRequest(Object)}
     * @return          the list of {@link CertificateNginxResult}, empty if the action fail, null if no history is received
     */
    public List<CertificateNginxResult> getCertificates(Map<String, Object> retMap) {

        Gson gson = new Gson();
        CertificateNginxResult test;
        List<CertificateNginxResult> reslist = new ArrayList<>();
        HashMap<String, GetCertificateNginxResp> infosMap;

        if (retMap == null || retMap.get("success") == null) {
            return reslist;
        }

        if (!(Boolean) retMap.get("success")) {
            return reslist;
        }

        infosMap = gson.fromJson(gson.toJson(retMap.get("result")), new TypeToken<HashMap<String, GetCertificateNginxResp>>(){}.getType());

        //should get only one value (ie only one elem into infoMap)
        for (GetCertificateNginxResp obj : infosMap.values()) {
            if (obj.isUpToDate) {
                break;
            }
            if (obj.versionHistory == null || obj.versionHistory.isEmpty()) {
                return null;
            }
            for (GetCertificateNginxResp.VersionHistory history : obj.versionHistory) {
                test = new CertificateNginxResult();
                test.version = history.version;
                test.currentValue =  history.current;
                test.oldValue =  history.old;
                reslist.add(test);
            }
        }
        return reslist;
    }
}
