/*
 * Gson target for one entry of the checkup result map; when isUpToDate is false, the old and
 * current values of each VersionHistory item are copied out.
 */
package com.solrelia.lsmobile.utils.update.models.common;

import java.util.List;

public class GetCertificateNginxResp {
    public String label;
    public String latestVersion;

    public boolean isUpToDate;
    public String uploadDate;
    public List<VersionHistory> versionHistory;

    public static class VersionHistory {
        public String version;
        public String old;
        public String current;
        public String label;
    }
}
