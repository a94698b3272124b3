package com.solrelia.lsmobile.utils.update.models.other;

import java.util.List;

/**
 * This class is used in {@link PackageDesc#appList} to indicate versions supported.
 */
public class AppListInfos {
    public String apkName;
    public String fileName;
    public String packageName;
    public Long minVers;
    public List<Integer> apiLevel;
}
