/*
 * Checks, through ActivityCompat.checkSelfPermission, whether the app holds fine and coarse
 * location, external storage write and read, and phone state, and returns true only when each of
 * them is granted.
 */
package com.solrelia.lsmobile.utils.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * Runtime permissions every new record needs.
 */
public class Permissions {

    /**
     * All five permissions must be granted; a single missing one blocks every new record.
     */
    public static boolean hasPermissions(Context context) {
        // The checks are joined with ||, so the first permission found not granted ends the test
        // and the later ones are not checked.
        if ((ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
                ) {
            return false;
        } else return true;
    }
}
