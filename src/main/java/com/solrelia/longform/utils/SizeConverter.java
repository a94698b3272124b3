/*
 * Static conversions between px, dp and sp. dp uses the display density, while sp uses
 * scaledDensity, which also follows the user's font size setting. At density 2, for example, 16 dp
 * becomes 32 px.
 */
package com.solrelia.longform.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts sizes between pixels, dp and sp with the display metrics of the given context.
 */
public class SizeConverter {

    public static float getSpFromPx(Context context, int px) {
        return px / metrics(context).scaledDensity;
    }

    public static float getDpFromPx(Context context, float px) {
        return px / metrics(context).density;
    }

    public static float getPxFromSp(Context context, int sp) {
        return sp * metrics(context).scaledDensity;
    }

    public static float getPxFromDp(Context context, int dp) {
        return dp * metrics(context).density;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
