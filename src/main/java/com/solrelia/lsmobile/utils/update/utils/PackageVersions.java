/*
 * Reads package descriptors from update packages stored as "<dirName>.zip" in the update-apk area.
 * A package is extracted on first use into a directory of the same name, and its desc.json is
 * parsed with Gson into PackageDesc. Extraction happens only when that directory is absent, so a
 * replaced zip is not read again until cleanPackage deletes the extracted directory.
 */
package com.solrelia.lsmobile.utils.update.utils;

import com.google.gson.Gson;
import com.solrelia.lsmobile.apps.utils.Zip;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.security.FileProvider;
import com.solrelia.lsmobile.utils.update.models.common.PackageDesc;

import java.io.File;

import org.apache.commons.io.FileUtils;

public abstract class PackageVersions {

    private static final String DESC_FILE = "desc.json";
    public static final String PACKAGE_EXT = ".zip";


    protected static PackageDesc getPackageDesc(String dirName) {

        // If the zip is also missing, unzipPackage does nothing, desc.json stays absent and the
        // result is null.
        if (!isDirectoryPresent(dirName)) {
            unzipPackage(dirName);
        }

        return getDescFileContent(getDescFile(dirName));
    }

    protected static String getPackageVersion(String dirName) {
        try {
            PackageDesc desc = getPackageDesc(dirName);

            // A missing or unreadable descriptor becomes an empty version string rather than null.
            if (desc == null)
                return "";

            return desc.packageVers;
        } catch (Exception error) {
            error.printStackTrace();
        }

        return "";
    }

    private static PackageDesc getDescFileContent(File file) {
        // A missing descriptor returns null before any read, and a read or parse failure also ends
        // in null.
        if (!file.exists()) {
            return null;
        }

        try {
            String json = FileUtils.readFileToString(file);

            return new Gson().fromJson(json, PackageDesc.class);

        } catch (Exception error) {
            error.printStackTrace();
        }

        return null;
    }

    private static File getDescFile(String folder) {
        String desc = getDirectory(folder) + "/" + DESC_FILE;
        return new File(desc);
    }

    public static boolean cleanPackage(String dirName) {
        if (isDirectoryPresent(dirName)) {
            File file = getDirectory(dirName);

            try {
                FileUtils.deleteDirectory(file);
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        // Returns true whether or not a directory existed and whether or not deletion threw.
        return true;
    }

    public static boolean unzipPackage(String dirName) {
        try {
            // A missing zip also counts as success; false comes only from an exception during
            // extraction.
            if (isZipFilePresent(dirName)) {
                String zipFilePath = getZipFile(dirName).getPath();
                File zipDir = getDirectory(dirName);
                Zip.unzip(zipFilePath, zipDir.getPath());

            }
            return true;
        } catch (Exception error) {
            error.printStackTrace();
        }
        return false;
    }

    public static boolean isZipFilePresent(String dirName) {
        return getZipFile(dirName).exists();
    }

    private static File getZipFile(String dirName) {
        return FileProvider.getFileForUpdateApk(LSMobileApplication.getContext(), dirName + PACKAGE_EXT);
    }

    private static File getDirectory(String dirName) {
        return FileProvider.getFileForUpdateApk(LSMobileApplication.getContext(), dirName);
    }

    private static boolean isDirectoryPresent(String dirName) {
        return getDirectory(dirName).exists();
    }

}
