/*
 * Maps fixed names under the app's internal files directory to File objects and, through the
 * inherited androidx getUriForFile, to content URIs other apps can open. Each URI helper wraps the
 * matching file helper, so the File a caller writes and the URI it shares point to the same place.
 * Only parent folders are created here, never the files.
 */
package com.solrelia.lsmobile.security;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider extends androidx.core.content.FileProvider {

    private static final String AUTHORITY = "com.solrelia.lsmobile.provider";

    /**
     * Builds filesDir/root/fileName, e.g. root "photo" and name "image.tmp" give
     * <filesDir>/photo/image.tmp; the mkdirs result is ignored, so the folder may still be missing
     * if creation fails.
     */
    public static File getFileFor(Context context, String root, String fileName) {
        File path = context.getFilesDir();
        File file = new File(path, root);
        file.mkdirs();
        return new File(file, fileName);
    }

    /*
    |--------------------------------------------------------------------------
    | PHOTO CAPTURE
    |--------------------------------------------------------------------------
     */

    public static Uri getUriForPhoto(Context context) {
        return getUriForFile(context, "com.solrelia.lsmobile.provider", getFileForPhoto(context));
    }

    public static File getFileForPhoto(Context context) {
        return getFileFor(context, "photo", "image.tmp");
    }

    /*
    |--------------------------------------------------------------------------
    | APK UPDATE
    |--------------------------------------------------------------------------
     */

    public static Uri getUriForApk(Context context) {
        return getUriForFile(context, "com.solrelia.lsmobile.provider", getFileForApk(context));
    }

    public static File getFileForApk(Context context) {
        return getFileFor(context, "update", "latestUpdate.apk");
    }

    /**
     * The version string is used unchanged as the file name, so each version gets its own file
     * under systemUpdate.
     */
    public static File getFileForUpdateApk(Context context, String versionTo) {
        return getFileFor(context, "systemUpdate", versionTo);
    }

    public static Uri getUriForUpdateApk(Context context, String versionTo) {
        return getUriForFile(context, "com.solrelia.lsmobile.provider", getFileForUpdateApk(context, versionTo));
    }

    /*
    |--------------------------------------------------------------------------
    | TEMPLATES
    |--------------------------------------------------------------------------
     */

    private static final String FPS_TICKET_TEMPLATE_FILE = "fpsTicketTemplate.html";
    public static File getFpsTicketTemplate(Context context) {
        return getFileFor(context, "templates", FPS_TICKET_TEMPLATE_FILE);
    }

}
