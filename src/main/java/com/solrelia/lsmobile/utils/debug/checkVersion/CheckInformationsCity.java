/*
 * Declares one static method that takes a context, a title, a message and a ModelWrapper, and
 * returns nothing.
 */
package com.solrelia.lsmobile.utils.debug.checkVersion;

import android.content.Context;

import com.solrelia.longform.wrappers.ModelWrapper;

public class CheckInformationsCity {

    public static void launchPopupForCheckInformationsCity(Context context, String title, String message, ModelWrapper modelWrapper ) {
    }

}
