package com.solrelia.lsmobile.apps.utils;

import com.solrelia.lsmobile.global.Settings;

import java.net.URL;

public class RepoUtils {

    private static final String HOST_URL = "hosting.example";

    /**
     * Same check as MessengerUtils, but on the repo admin URL; a null URL counts as not hosted.
     */
    public static boolean isHosted() {
        URL url = Settings.LSMobile.REPOADMIN_URL.value();
        if(url == null) {
            return false;
        }
        String host = url.getHost();
        return host != null && host.contains(HOST_URL);
    }

}
