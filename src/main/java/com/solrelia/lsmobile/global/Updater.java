/*
 * Finds a downloaded update APK in the app's external files, reads its version name and
 * description by parsing the archive with PackageManager, and compares that with the hard-coded
 * current version. installUpdate runs only when isUpdateAvailable is true. It then starts the
 * system installer: on API 24+ with a FileProvider content URI and a read grant, below that with a
 * file URI and ACTION_VIEW.
 */
package com.solrelia.lsmobile.global;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.solrelia.lsmobile.security.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Objects;

public class Updater {

	/**
	 * Passed to getExternalFilesDir, so the APK path is this name under the app's external files
	 * directory.
	 */
	public static final String APK_NAME = "latestUpdate.apk";
	public static String getUpdateVersionName() {
		Context c = LSMobileApplication.getContext();
		// On API 24+ the file comes from FileProvider; older versions use the external files path
		// directly.
		File f = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getFileForApk(c): c.getExternalFilesDir(Updater.APK_NAME);
		return getApkVersionName(c,f.getPath());
	}

	/**
	 * Installed app's description, or "" when none is set or the package lookup fails.
	 */
	public static String getCurrentVersionReleaseNotes(){
		String releaseNotes = "";
		Context c = LSMobileApplication.getContext();
		try {
			PackageManager pm = c.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(c.getPackageName(), 0);
			ApplicationInfo ai = packageInfo.applicationInfo;
			if(ai != null && ai.loadDescription(pm) != null){
				releaseNotes = ai.loadDescription(pm).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return releaseNotes;
	}

	/**
	 * Uses the FileProvider URI's path as the archive path; any exception yields "".
	 */
	public static String getUpdateVersionReleaseNotes() {
		try {
			Context c = LSMobileApplication.getContext();
			Uri uri = FileProvider.getUriForApk(c);
			return getApkReleaseNotes(c, uri.getPath());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * "" when the archive cannot be parsed and getPackageArchiveInfo returns null.
	 */
	private static String getApkVersionName(Context context, String apkPath) {
		PackageInfo packageInfo = getPackageInfo(context, apkPath);
		return packageInfo != null ? packageInfo.versionName : "";
	}

	private static PackageInfo getPackageInfo(Context context, String apkPath){
		PackageManager pm = context.getPackageManager();
		return pm.getPackageArchiveInfo(apkPath, 0);
	}

	/**
	 * A null PackageInfo raises an exception here, which getUpdateVersionReleaseNotes turns into
	 * "".
	 */
	private static String getApkReleaseNotes(Context context, String apkPath) throws Exception {
		PackageManager pm = context.getPackageManager();
		String releaseNotes = "";
		PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, 0);
		ApplicationInfo ai = packageInfo.applicationInfo;
		if(ai != null && ai.loadDescription(pm) != null){
			releaseNotes = ai.loadDescription(pm).toString();
		}
		return releaseNotes;
	}

	/**
	 * Besides the one exempted version pair, any differing non-empty version counts, older ones
	 * too: "v1.11.1-release" against "v1.11.2-release" gives true.
	 */
	public static boolean isUpdateAvailable() {
		String updateVersionName = getUpdateVersionName();
		if(Objects.equals(updateVersionName, "v1.10.37-release") && getCurrentVersionName().equals("v1.10.40-release")){
			return false;
		}
		return !isCurrentVersionDebug() && !updateVersionName.isEmpty() && !updateVersionName.equals(getCurrentVersionName());
	}
	
	/**
	 * Throws IllegalStateException when no update is available.
	 */
	public static void installUpdate() throws FileNotFoundException {
		if(!isUpdateAvailable())
            throw new IllegalStateException("Trying to install update while not is available");		
	
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			installUpdateAfter24();
		} else {
			installUpdateBefore24();
		}
	}
	
	/**
	 * NEW_TASK is required because the start comes from the application context; the read grant
	 * lets the installer open the content URI.
	 */
	private static void installUpdateAfter24(){
        Context c = LSMobileApplication.getContext();

        Uri uri = FileProvider.getUriForApk(c);
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);

        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        c.startActivity(intent);
	}

    /**
     * Only this pre-24 path checks that the file exists, throwing FileNotFoundException otherwise.
     */
    private static Uri getApkUri() throws FileNotFoundException {
        File f = getApkPath();

        if(!f.exists())
            throw new FileNotFoundException("Update File not found at path " + f.getAbsolutePath());
		return Uri.fromFile(f);
	}

	private static void installUpdateBefore24() throws FileNotFoundException {
        Context c = LSMobileApplication.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.setDataAndType(getApkUri(), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(intent);
	}
	
	public static File getApkPath() {
		Context c = LSMobileApplication.getContext();
        String path = c.getExternalFilesDir(Updater.APK_NAME).getPath();
		File f = new File(path);
		return f;
	}

	/**
	 * Fixed string compared against the downloaded APK's versionName.
	 */
	public static String getCurrentVersionName() {
        return "v1.11.2-release";
    }

    public static boolean isCurrentVersionDebug() {
        return false;
    }
}
