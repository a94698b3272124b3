/*
 * Shared base for location-service geocoding requests: it resolves the URL, sets JSON and uuid
 * headers, and by default sends a request with no body. Subclasses supply only the endpoint path.
 * The context is held through a WeakReference, so a pending request does not keep it reachable.
 */
package com.solrelia.lsmobile.utils.address.network.location;

import android.content.Context;

import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.http.HttpRestRequest;
import com.solrelia.lsmobile.utils.http.HttpUtils;
import com.solrelia.lsmobile.utils.logs.Logs;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;

public abstract class GeocodingLocationBaseRequest  extends HttpRestRequest {

    private static final String GEOCODING_VERB = "/security/location";
    public WeakReference<Context> mWeakRefContext = null;

    public GeocodingLocationBaseRequest (Context context, String reqType, String log, Type responseType) {

        super(reqType, true, log,"LSMOBILE", responseType);

        // A null context is logged and leaves mWeakRefContext null, so getMWeakRefContext in
        // subclasses can return null.
        if (context == null) {
            Logs.insertInfoLog("REVERSE GEOCODING INITIALISATION","LSMOBILE", 2, "GoogleReverseGeocoding class in constructor : context is null");
        } else
            mWeakRefContext = new WeakReference<>(context);
    }


    @Override
    public Object doInBackground(Object... objects) {
        // Any failure is printed and reported as a null result.
        try {
            return sendRestRequest(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected String getUrl() {
        String url = "";
        // A configured geocoding URL takes precedence; otherwise the URL is the services URL plus
        // the city segment plus "/security/location". If the services URL is null, an empty string
        // is returned and the endpoint is never appended.
        if (Settings.LSMobile.URL_GEOCODING.value() != null) {
            url = String.valueOf(Settings.LSMobile.URL_GEOCODING.value());
        } else {
            String baseUrl = HttpUtils.getServicesUrl();
            if (baseUrl == null)
                return url;
            url = HttpUtils.addVerbUrl(HttpUtils.addVerbUrl(baseUrl, HttpUtils.getCityUrl()), GEOCODING_VERB);
        }

        String endpoint = getEndpoint();

        return HttpUtils.addVerbUrl(url, endpoint);
    }


    @Override
    protected HashMap getHeader() {
        HashMap headers = new HashMap<>();

        headers.put("Content-Type", "application/json");
        headers.put("uuid", Settings.LSMobile.SERVICES_UUID.value());
        return headers;

    }

    protected abstract String getEndpoint();
}
