/*
 * Downloads zip archives for a list of version-check results, one at a time, into files supplied
 * by FileProvider. doInBackground walks the list and builds each URL from the versioning setting
 * or the services URL. It hands that URL to the inherited downloadLink. getDownloadInformations
 * reports progress by updating the percentage on the one shared Progress object.
 */
package com.solrelia.lsmobile.utils.update.network;

import android.content.Context;

import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.security.FileProvider;
import com.solrelia.lsmobile.utils.http.DownloadService;
import com.solrelia.lsmobile.utils.http.HttpUtils;
import com.solrelia.lsmobile.utils.update.models.common.CheckVersionObjectResp;

import java.util.List;

/**
 * This class is used to download application from server.
 */
public class DownloadVersion extends DownloadService {

    private List<CheckVersionObjectResp> mAppsToDownload;
    private Progress mProgress;
    private Context mContext;

    private static final String UPDATE_VERB = "versioning/";

    /**
     * A single instance is mutated for every item, so a reader sees the current values, not a
     * snapshot.
     */
    public class Progress{
        public Integer curentPercentage;
        public String currenElemNb;
        public Integer nbElem;

        protected Progress() {}
    }
    public DownloadVersion(Context context, List<CheckVersionObjectResp> appsToDownload) {
        mContext = context;
        mAppsToDownload = appsToDownload;
        mProgress = new Progress();
    }

    /**
     * Downloads each valid application, stopping at the first failure.
     *
     * @return true if every download succeeded
     */
    @Override
    public Boolean doInBackground(Object... params) {

        int currentElemNb = 0;

        // Counts every entry, including skipped ones; with three entries and one null newVersion,
        // currenElemNb stops at 2 of 3.
        mProgress.nbElem = mAppsToDownload.size();

        try {
            for (CheckVersionObjectResp appToUpdate: mAppsToDownload) {
                if (appToUpdate.name != null && !appToUpdate.name.isEmpty() && appToUpdate.newVersion != null) {
                    mProgress.currenElemNb = String.valueOf(++currentElemNb);
                    mProgress.curentPercentage = 0;
                    // Each archive is saved as the app name plus ".zip".
                    boolean result = downloadLink(formatDownloadUrl(appToUpdate.name, appToUpdate.newVersion), FileProvider.getFileForUpdateApk(mContext, appToUpdate.name + ".zip").getPath());
                    // Stops at the first failed item; files already downloaded stay in place.
                    if (!result) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @see DownloadService#getDownloadInformations(Integer)
     */
    @Override
    protected Progress getDownloadInformations(Integer percentage) {

        mProgress.curentPercentage = percentage;
        return mProgress;
    }

    /**
     * Format url for the request to the server, with all parameters required
     * @param appToDownload the name of the application to download
     * @param appVers       the version to download
     * @return              the generated formated url
     */
    private String formatDownloadUrl(String appToDownload, String appVers) {

        String ret;
        String downloadUrl = null;

        // The setting takes precedence and is used directly as a prefix, since "downloadVersion"
        // is appended with no separator.
        if(Settings.LSMobile.VERSIONNING_URL.value() != null){
            downloadUrl = Settings.LSMobile.VERSIONNING_URL.value();
        }else {
            String urlAndPort;
            if ((urlAndPort = HttpUtils.getServicesUrl()) == null) {
                // With no services URL, an empty string is passed on to downloadLink.
                return "";
            }
            downloadUrl = HttpUtils.addVerbUrl(urlAndPort, UPDATE_VERB);
        }

        // Query values are inserted as they are, with no URL encoding.
        ret = String.format("%sdownloadVersion?app=%s&uuid=%s&version=%s", downloadUrl, appToDownload, Settings.LSMobile.SERVICES_UUID.value(), appVers);

        return ret;
    }
}
