package com.solrelia.lsmobile.utils.update.models.other;

/**
 * This class is used in {@link PackageDesc#filesList} to indicate files distribute with the version.
 */
public class FileInfos {
    public String fileName;
    public String dirName;
    public String fileType;
    public boolean isDir;

    public static String FILE_TYPE_LAPI = "FILE_TYPE_LAPI";
}
