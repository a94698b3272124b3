/*
 * Builds service URLs from stored settings. When LAST_PAIRING_NEW_REPO is true, host and city path
 * come from settings that setUrlInfosNewRepo derives from the repository admin URL. Otherwise
 * separate repo-specific settings are read. addVerbUrl joins a base URL and a path with a single
 * slash at the join.
 */
package com.solrelia.lsmobile.utils.http;

import com.solrelia.lsmobile.global.Settings;

import java.net.URL;

@SuppressWarnings("ALL")
public class HttpUtils {
    public static String getServicesUrl() {
        String hostUrlServices = "";

        // Fills the host and city settings first if either is empty, so the read below sees the
        // derived host.
        if (Settings.LSMobile.LAST_PAIRING_NEW_REPO.value(false)) {
            setUrlInfosNewRepo();
            hostUrlServices = Settings.LSMobile.HOST_URL_SERVICES.value("");
        } else {
            hostUrlServices  = Settings.LSMobile.HOST_URL_SERVICES_REPO.value();
        }

        return String.format("https://%s", hostUrlServices);
    }

    /**
     * Unlike getServicesUrl this derives nothing, so it returns the stored city path as it stands.
     */
    public static String getCityUrl() {
        if (Settings.LSMobile.LAST_PAIRING_NEW_REPO.value(false)) {
            return Settings.LSMobile.CITY_URL_SERVICES.value("");
        }

        return Settings.LSMobile.CITY_URL_SERVICES_REPO.value();
    }

    /**
     * Concatène deux chaines afin de former une URL correcte
     * @param baseUrl
     * @param verb
     * @return
     */
    public static String addVerbUrl(String baseUrl, String verb) {
        // A null on either side yields an empty string instead of a partial URL.
        if (baseUrl == null || verb == null)
            return "";
        if (baseUrl.endsWith("/")) {
            if (verb.startsWith("/")) {
                return baseUrl.substring(0, baseUrl.length()-1) + verb;
            } else {
                return baseUrl + verb;
            }
        } else {
            if (verb.startsWith("/")) {
                return baseUrl + verb;
            } else {
                return baseUrl + "/" + verb;
            }
        }
    }

    public static void setUrlInfosNewRepo(){
        try {
            String host = Settings.LSMobile.HOST_URL_SERVICES.value("");
            String cityUrlServices = Settings.LSMobile.CITY_URL_SERVICES.value("");

            // Stored values win: the repository URL is parsed only while one of the two settings
            // is empty.
            if (!host.isEmpty() && !cityUrlServices.isEmpty()) return;

            // Hôte et premier segment du chemin de l'URL du référentiel
            URL urlRepo = Settings.LSMobile.REPOADMIN_INPUT_URL.value();

            String hostUrlServices = urlRepo.getHost();
            Settings.LSMobile.HOST_URL_SERVICES.setValue(hostUrlServices);

            // A path "/city/api" splits into "", "city", "api", so index 1 is the first segment;
            // with no segment this throws and the catch leaves the city unset while the host saved
            // above stays.
            String[] pathSplit = urlRepo.getPath().split("/");
            String cityPath = pathSplit[1];
            Settings.LSMobile.CITY_URL_SERVICES.setValue(cityPath);
        } catch(Exception ex) {}
    }
}
