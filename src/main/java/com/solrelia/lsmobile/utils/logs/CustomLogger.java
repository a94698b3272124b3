/*
 * Wraps Android's Log so that debug, error, info, verbose and warning output is written only while
 * a static switch is on. The switch is shared by all five methods and starts off.
 */
package com.solrelia.lsmobile.utils.logs;

import android.util.Log;

public class CustomLogger {

    /**
     * Static and shared by every caller; nothing is logged until setEnableLog(true) is called.
     */
    private static boolean enableLog = false;

    public static boolean isEnableLog() {
        return enableLog;
    }

    public static void setEnableLog(boolean enableLog) {
        CustomLogger.enableLog = enableLog;
    }

    public static void d(String tag, String msg) {
        if(isEnableLog()) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if(isEnableLog()) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if(isEnableLog()) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if(isEnableLog()) {
            Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if(isEnableLog()) {
            Log.w(tag, msg);
        }
    }
}
