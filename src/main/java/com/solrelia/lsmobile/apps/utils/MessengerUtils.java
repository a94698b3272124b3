/*
 * Reports whether the configured messenger URL has a host containing the fixed hosting domain, and
 * returns false when no URL is configured.
 */
package com.solrelia.lsmobile.apps.utils;

import com.solrelia.lsmobile.global.Settings;

import java.net.URL;

public class MessengerUtils {

    private static final String HOST_URL = "hosting.example";

    public static boolean isHosted() {
        URL url = Settings.LSMobile.MESSENGER_URL.value();
        if(url == null) {
            return false;
        }
        String host = url.getHost();
        return host != null && host.contains(HOST_URL);
    }

}
