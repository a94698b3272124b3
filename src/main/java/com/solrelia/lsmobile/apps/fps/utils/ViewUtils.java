package com.solrelia.lsmobile.apps.fps.utils;

import android.app.Activity;
import android.view.View;

/**
 * Hides the soft keyboard of an activity, whichever view holds the focus.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        com.solrelia.lsmobile.utils.view.ViewUtils.INSTANCE.hideKeyboardFromView(activity, view);
    }
}
