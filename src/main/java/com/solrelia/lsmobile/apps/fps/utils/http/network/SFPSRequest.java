/*
 * Base for requests to the fines service. It builds the URL from a configured base, or from the
 * services URL plus /fps, and sends JSON and uuid headers. After a failed send it decodes the
 * error body into error codes and a provider name. Subclasses supply only getEndpoint, and the
 * collected codes stay on the instance for getFnmsErrorCodes and getErrorStringFnms.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.network;

import android.content.Context;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSErrors;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.http.HttpRestRequest;
import com.solrelia.lsmobile.utils.http.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SFPSRequest extends HttpRestRequest {
    private static final String SFPS_VERB = "/fps";
    private String providerName;
    /**
     * Never cleared, so each failed send on the same instance adds its codes to those already
     * collected.
     */
    private List<String> errorCodesFnms = new ArrayList<>();


    public SFPSRequest(String type, String action, Class returnClass) {
        super(type, true, action, "GVS", returnClass);
    }

    /**
     * Returns the decoded body below status 300 and null otherwise; on failure the raw body is
     * cast to a String and parsed as FPSErrors to collect each error's code.
     */
    public Object sendSfpsRequest(Object object) {
        Object retObj = sendRestRequest(object);

        if (this.getResponseCode() < 300) {
            return retObj;
        }

        String returnStr = (String) retObj;
        FPSErrors errors = this.getObjectFromJson(returnStr, FPSErrors.class);
        if (errors != null) {
            for (FPSErrors.FPSError error : errors.errors) {
                this.errorCodesFnms.add(error.code);
            }
            if(errors != null) {
                providerName = errors.providerName;
            }
        }

        return null;
    }

    @Override
    protected HashMap getHeader() {
        HashMap headers = new HashMap();
        headers.put("Content-Type", "application/json");
        headers.put("uuid", Settings.LSMobile.SERVICES_UUID.value());
        return headers;
    }

    /**
     * A set URL_SFPS replaces the services URL plus /fps, and in both cases the subclass endpoint
     * is joined on by addVerbUrl. Example: with no URL_SFPS, FPSPost yields the services URL
     * followed by /fps and fines/v1. Returns an empty string when neither base is available.
     */
    @Override
    protected String getUrl() {
        String url = "";
        if (Settings.GVs.URL_SFPS.value() != null) {
            url = Settings.GVs.URL_SFPS.value();
        } else {
            String manageUrl = HttpUtils.getServicesUrl();
            if (manageUrl == null) {
                return "";
            }
            url = HttpUtils.addVerbUrl(manageUrl, SFPS_VERB);
        }
        url = HttpUtils.addVerbUrl(url, this.getEndpoint());
        return url;
    }

    protected abstract String getEndpoint();


    /**
     * Falls back to a string resource when the server sent no provider name.
     */
    public String getProviderName(Context context) {
        if (providerName != null && !providerName.isEmpty()) {
            return providerName;
        } else {
            return context.getString(R.string.fps_server_log);
        }
    }

    /**
     * Formats one line per code through error_fps_log and joins them with newlines, so codes [a,
     * b] give two lines; an empty list gives the error_not_managed text.
     */
    public String getErrorStringFnms(Context context, List<String> errorCodes) {
        int i = 0;
        String errorToShow = "";
        for (String errorCode : errorCodes) {
            i++;
            if (i == 1) {
                errorToShow += context.getString(R.string.error_fps_log, HardCodedEnums.enumFnmsErrors.get(errorCode));
            } else {
                errorToShow += "\n" + context.getString(R.string.error_fps_log, HardCodedEnums.enumFnmsErrors.get(errorCode));
            }
        }
        if (i == 0) {
            return context.getString(R.string.error_not_managed);
        }
        return errorToShow;
    }

    public List<String> getFnmsErrorCodes() {
        return errorCodesFnms;
    }
}
