/*
 * Base for geocoding REST calls where subclasses supply only the endpoint, while this class sets a
 * JSON header carrying the services UUID, builds the URL and sends the request in doInBackground,
 * returning the response object or null.
 */
package com.solrelia.lsmobile.utils.address.network;

import android.content.Context;

import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.http.HttpRestRequest;
import com.solrelia.lsmobile.utils.http.HttpUtils;
import com.solrelia.lsmobile.utils.logs.Logs;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;

public abstract class GeocodingBaseRequest extends HttpRestRequest {
    private static final String GEOCODING_VERB = "/security/location";

    /**
     * Held weakly so a pending request does not keep the Context alive; it stays null when the
     * constructor is given a null context.
     */
    protected WeakReference<Context> mWeakRefContext = null;

    public GeocodingBaseRequest(Context context, String mode, String luuid, Type responseType) {
        super(mode, true, luuid, "LSMOBILE", responseType);
        if (context == null) {
            Logs.insertInfoLog("REVERSE GEOCODING INITIALISATION", "LSMOBILE", 2, "GoogleReverseGeocoding class in constructor : context is null");
        } else {
            mWeakRefContext = new WeakReference<Context>(context);
        }
    }

    @Override
    protected HashMap getHeader() {
        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("Content-Type", "application/json");
        headerParams.put("uuid", Settings.LSMobile.SERVICES_UUID.value());
        return headerParams;
    }

    /**
     * envoie la requête REST et retourne l'objet de réponse, null en cas d'erreur
     */
    @Override
    public Object doInBackground(Object... voids) {
        Object result = null;
        try {
            // Any exception is printed and swallowed, so a caller gets null both on failure and
            // when nothing is returned.
            result = sendRestRequest(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected String getUrl() {
        // A configured URL_GEOCODING wins; otherwise the services URL gets the city path and
        // "/security/location" appended, and in both cases the subclass endpoint goes last.
        String url = "";
        if (Settings.LSMobile.URL_GEOCODING.value() != null)
            url = Settings.LSMobile.URL_GEOCODING.value();
        else {
            url = HttpUtils.getServicesUrl();
            // With no services URL the method returns "" without adding the endpoint.
            if (url == null)
                return "";
            url = HttpUtils.addVerbUrl(url, HttpUtils.getCityUrl());
            url = HttpUtils.addVerbUrl(url, GEOCODING_VERB);
        }
        url = HttpUtils.addVerbUrl(url, getEndpoint());
        return url;
    }

    protected abstract String getEndpoint();
}
