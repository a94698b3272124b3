/*
 * Answers update questions for the packages named in the PACKAGES_VERS_LIST setting, one package
 * directory per comma-separated entry, each with a desc.json read through PackageVersions. Callers
 * can map each entry to its declared version, gather files of one type across all packages, or
 * find apps whose installed version code is below a declared minimum for the running API level.
 * The descriptor lookups reparse desc.json on each call, so fields stamped on results (dirName,
 * fileName) go onto fresh objects.
 */
package com.solrelia.lsmobile.utils.update.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.security.FileProvider;
import com.solrelia.lsmobile.utils.update.models.common.PackageDesc;
import com.solrelia.lsmobile.utils.update.models.other.AppListInfos;
import com.solrelia.lsmobile.utils.update.models.other.FileInfos;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PackageOtherFiles extends PackageVersions {


    private static List<String> getPackagesToCheckFromParams() {
        List<String> packagesList = new ArrayList<String>();

        // Entries are split on commas without trimming, so "a,b" gives "a" and "b", but "a, b"
        // keeps the leading space in " b", and an empty setting yields one empty name.
        String[] packageToCheck = Settings.LSMobile.PACKAGES_VERS_LIST.value().split(",");

        for (String s : packageToCheck) {
            packagesList.add(s);
        }

        return packagesList;
    }

    public static HashMap<String, String> getPackagesToCheck() {
        HashMap<String, String> packagesToCheck = new HashMap<String, String>();


        List<String> packages = getPackagesToCheckFromParams();

        // One try wraps the whole loop, so an exception stops further entries but keeps those
        // already put; each value is the descriptor's packageVers, or "" when no descriptor can be
        // read.
        try {
            for (String packageName : packages) {
                packagesToCheck.put(packageName, getPackageVersion(packageName));
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

        return packagesToCheck;
    }

    public static List<FileInfos> getAllFilesToCheck(String fileType) {
        List<FileInfos> res = new ArrayList<FileInfos>();

        List<String> packages = getPackagesToCheckFromParams();

        try {
            for (String dirName : packages) {
                List<FileInfos> files = getFilesToCheck(dirName);
                for (FileInfos file : files) {
                    // Only files whose fileType equals the argument are kept, and each is tagged
                    // with its source directory, which getSingleFile takes along with a file name.
                    if (file.fileType.equals(fileType)) {
                        file.dirName = dirName;
                        res.add(file);
                    }
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

        return res;
    }

    private static List<FileInfos> getFilesToCheck(String dirName) {
        try {
            PackageDesc desc = getPackageDesc(dirName);
            if (desc == null)
                return new ArrayList<>();

            if (desc.filesList == null)
                return new ArrayList<>();

            return desc.filesList;
        } catch (Exception error) {
            error.printStackTrace();
        }

        return new ArrayList<>();
    }

    // Get file according to context & package & filename
    public static File getSingleFile(Context context, String dirName, String filename) {
        // Resolves through FileProvider under the "systemUpdate/" prefix plus the package
        // directory; nothing here checks that the file exists.
        File file = FileProvider.getFileFor(context, "systemUpdate/"+dirName, filename);
        return file;
    }



    public static List<AppListInfos> getAppsToUpdate(String dirName) {
        try {
            PackageDesc desc = getPackageDesc(dirName);
            if (desc == null)
                return new ArrayList<>();

            if (desc.appList == null)
                return new ArrayList<>();

            return desc.appList;
        } catch (Exception error) {
            error.printStackTrace();
        }

        return new ArrayList<>();
    }

    public static boolean hasAppUpdateAvailable() {

        List<String> packages = getPackagesToCheckFromParams();

        try {
            for (String dirName : packages) {
                List<AppListInfos> appToUpdate = getAppsToUpdate(dirName);
                for (AppListInfos appInfos : appToUpdate) {
                    // Returns at the first app needing an update, so it stops scanning early where
                    // getAllAppsToUpdate collects every match.
                    if (isUpdateRequired(appInfos)) {
                        return true;
                    }
                }
            }

            return false;
        } catch (Exception error) {
            error.printStackTrace();
            return false;
        }
    }

    public static List<AppListInfos> getAllAppsToUpdate() {

        List<AppListInfos> res = new ArrayList<>();
        List<String> packages = getPackagesToCheckFromParams();

        try {
            for (String dirName : packages) {
                List<AppListInfos> appToUpdate = getAppsToUpdate(dirName);
                for (AppListInfos appInfos : appToUpdate) {
                    if (isUpdateRequired(appInfos)) {
                        // The source directory name is stored in the fileName field of each
                        // returned entry.
                        appInfos.fileName = dirName;
                        res.add(appInfos);
                    }
                }
            }

            return res;
        } catch (Exception error) {
            error.printStackTrace();
            return res;
        }
    }

    private static boolean isUpdateRequired(AppListInfos appInfos) {
        try {
            // getPackageInfo throws when the package is not installed; the catch falls through to
            // the final return true, so a missing app counts as needing an update.
            PackageInfo pi = LSMobileApplication.getContext().getPackageManager().getPackageInfo(appInfos.packageName, 0);

            // Example: installed versionCode 12, minVers 15 and apiLevel [29] on API 29 give true;
            // the same app on API 30 gives false, because the rule does not list that level.
            if (pi.versionCode < appInfos.minVers && isAndroidVersConcerned(appInfos.apiLevel)) {
               return true;
            }

            return false;

        } catch (Exception error) {
            error.printStackTrace();
        }

        return true;
    }

    private static boolean isAndroidVersConcerned(List<Integer> apiLevelList) {
        try {
            // A null or empty list means the rule applies to every API level; otherwise only a
            // listed level equal to Build.VERSION.SDK_INT matches.
            if (apiLevelList == null || apiLevelList.isEmpty())
                return true;

            if (apiLevelList.contains(Build.VERSION.SDK_INT))
                return true;
            else
                return false;
        } catch (Exception error) {
            error.printStackTrace();
        }

        return false;
    }
}
