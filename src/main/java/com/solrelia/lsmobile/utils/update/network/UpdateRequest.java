/*
 * Base for update-service requests: subclasses supply only an endpoint name, and this class fixes
 * how the base URL is resolved and adds a JSON content-type header for each request sent through
 * HttpRestRequest.
 */
package com.solrelia.lsmobile.utils.update.network;

import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.http.HttpRestRequest;
import com.solrelia.lsmobile.utils.http.HttpUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public abstract class UpdateRequest extends HttpRestRequest {

    private static final String UPDATE_VERB = "versioning";


    public UpdateRequest(String method, String actionDesc, Class objClass) {
        super(method, true, actionDesc, "LSMOBILE", objClass);
    }

    public UpdateRequest(String method, String actionDesc, Type objClass) {
        super(method, true, actionDesc, "LSMOBILE", objClass);
    }


    /**
     *  Get the URL to be used for the request
     * */
    @Override
    protected String getUrl() {
        String urlToUse;

        // An explicit VERSIONNING_URL setting wins; otherwise the base is the general services URL
        // with the "versioning" verb added, and an unknown services URL yields an empty string
        // instead of a partial address.
        if (Settings.LSMobile.VERSIONNING_URL.value() == null) {
            String url = HttpUtils.getServicesUrl();
            if (url == null)
                return "";
            urlToUse = HttpUtils.addVerbUrl(url, UPDATE_VERB);
        }
        else {
            urlToUse = Settings.LSMobile.VERSIONNING_URL.value();
        }

        // The subclass endpoint, such as "checkup", is appended last in both branches.
        return  HttpUtils.addVerbUrl(urlToUse, getEndpoint());
    }

    // Add header to the request
    @Override
    protected HashMap getHeader() {
        HashMap headers = new HashMap();

        headers.put("Content-Type","application/json");

        return headers;
    }

    // endpoint of the request
    protected abstract String getEndpoint();
}
