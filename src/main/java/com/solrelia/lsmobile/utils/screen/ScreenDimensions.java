/*
 * Caches display and system bar sizes in static fields. storeScreenDimensions fills every field in
 * one pass from the activity's resources, theme and window manager, and the getters return
 * whatever the last call stored, whichever activity made it. pxFromDp stands apart and converts
 * through the given context's density on each call.
 */
package com.solrelia.lsmobile.utils.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen and system bar sizes in pixels, stored by storeScreenDimensions (each activity's onResume)
 * and read by the screens that place views and tips. All read 0 before the first store.
 */
public class ScreenDimensions {

    private static int statusBarHeight;
    private static int actionBarHeight;
    private static int navigationBarHeight;
    private static int fullScreenHeight;
    private static int fullScreenWidth;
    private static int activityScreenHeight;

    public static void storeScreenDimensions(Activity activity) {
        Resources resources = activity.getResources();
        // System dimensions are looked up by name in the android package; a name the device does
        // not define yields 0 through systemDimension.
        statusBarHeight = systemDimension(resources, "status_bar_height");
        navigationBarHeight = systemDimension(resources, "navigation_bar_height");

        TypedValue typedValue = new TypedValue();
        // resolveAttribute with resolveRefs true follows theme references to the action bar size;
        // a theme without that attribute gives 0, and complexToDimensionPixelSize turns the packed
        // dimension into whole pixels.
        actionBarHeight = activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)
                ? TypedValue.complexToDimensionPixelSize(typedValue.data, resources.getDisplayMetrics())
                : 0;

        // Full screen counts the system bars; the activity height is the area the app is given.
        DisplayMetrics realMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
        fullScreenHeight = realMetrics.heightPixels;
        fullScreenWidth = realMetrics.widthPixels;
        activityScreenHeight = resources.getDisplayMetrics().heightPixels;
    }

    private static int systemDimension(Resources resources, String name) {
        // getIdentifier returns 0 for an unknown name, so only a positive id is read and any other
        // gives 0.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static float pxFromDp(Context context, float dp) {
        // The result is not rounded; for example 16 dp at density 2.0 gives 32.0 px and 10 dp at
        // 1.5 gives 15.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    public static int getActionBarHeight() {
        return actionBarHeight;
    }

    public static int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    public static int getFullScreenHeight() {
        return fullScreenHeight;
    }

    public static int getFullScreenWidth() {
        return fullScreenWidth;
    }

    public static int getActivityScreenHeight() {
        return activityScreenHeight;
    }
}
