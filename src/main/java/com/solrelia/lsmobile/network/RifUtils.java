/*
 * Builds the URL of a third-party endpoint: the configured RIF URL if set, otherwise the services
 * URL plus the thirdparty verb, with the endpoint appended.
 */
package com.solrelia.lsmobile.network;

import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.http.HttpUtils;

public class RifUtils {

    private static final String RIFS_VERB = "thirdparty";


    public static String getUrl(String endpoint) {
        String url = "";
        if (Settings.GVe.SERVICES_RIF_URL.value() != null)
            url = Settings.GVe.SERVICES_RIF_URL.value();
        else {
            String servicesUrl = HttpUtils.getServicesUrl();
            // With no base URL at all, the endpoint is not appended and the empty string is
            // returned.
            if (servicesUrl == null)
                return url;

            url = HttpUtils.addVerbUrl(servicesUrl, RIFS_VERB);
        }
        url = HttpUtils.addVerbUrl(url, endpoint);
        return url;
    }
}
