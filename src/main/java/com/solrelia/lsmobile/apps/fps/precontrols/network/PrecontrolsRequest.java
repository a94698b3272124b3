/*
 * Base class for precontrol REST calls that fixes the URL prefix and headers. Each subclass
 * supplies only its method, display name and return type, plus the endpoint suffix returned by
 * getEndpoint.
 */
package com.solrelia.lsmobile.apps.fps.precontrols.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.http.HttpRestRequest;
import com.solrelia.lsmobile.utils.http.HttpUtils;

import java.util.HashMap;

public abstract class PrecontrolsRequest extends HttpRestRequest {

    private static final String PRECONTROLS_VERB = "/precontrols/v1/";

    protected abstract String getEndpoint();

    public PrecontrolsRequest(@Nullable String requestType, @NonNull String displayName, @Nullable Class returnType) {
        // Passes true and "GVS" as fixed arguments to HttpRestRequest for every precontrol
        // request.
        super(requestType, true, displayName, "GVS", returnType);
    }

    @Override
    public String getUrl() {
        // The URL is joined in this order with HttpUtils.addVerbUrl: services URL, city path,
        // /activity, /precontrols/v1/, and then the subclass endpoint.
        String url = HttpUtils.getServicesUrl();
        url = HttpUtils.addVerbUrl(url, HttpUtils.getCityUrl());
        url = HttpUtils.addVerbUrl(url, "/activity");
        url = HttpUtils.addVerbUrl(url, PRECONTROLS_VERB);
        url = HttpUtils.addVerbUrl(url, getEndpoint());
        return url;
    }

    @Override
    public HashMap getHeader() {
        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        // The uuid header is read from settings on every call, so a changed SERVICES_UUID applies
        // to the next request.
        header.put("uuid", Settings.LSMobile.SERVICES_UUID.value());
        return header;
    }

}
