/*
 * Records an uncaught exception's stack trace through Logs.insertCrashLog, then relaunches the
 * given activity class with the HAS_CRASHED extra set to true and ends the current process.
 * Logging has to come first, because restartApp does not return normally.
 */
package com.solrelia.lsmobile.apps.utils;

import android.app.Activity;
import android.content.Intent;

import com.solrelia.lsmobile.utils.logs.Logs;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CrashesHandler implements Thread.UncaughtExceptionHandler {
    public static String HAS_CRASHED = "StatusLogs";

    private Class<?> myActivityClass;
    private Activity mActivity;

    public CrashesHandler(Activity _activity, Class<?> _class) {
        mActivity = _activity;
        myActivityClass = _class;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);

        Logs.insertCrashLog("LSMOBILE ERROR", "LSMOBILE", 2, result.toString());
        restartApp();
    }

    private void restartApp(){
        Intent intent = new Intent(mActivity, myActivityClass);
        intent.putExtra(HAS_CRASHED, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);

        // The intent is handed to startActivity before the kill, so the relaunch has already been
        // requested when the process dies.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(2);
    }
}
