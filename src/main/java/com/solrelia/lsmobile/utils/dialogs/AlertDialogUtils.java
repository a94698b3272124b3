/*
 * Builds and shows caution dialogs whose buttons either forward the click to a Factory callback's
 * doSomethingAlertDialog or, when the callback is null, simply cancel the dialog. The first
 * variant uses the system alert icon and the "no" string resource for the negative label, and it
 * always shows both buttons. The second takes an explicit icon and labels, and shows its negative
 * button when a callback is given or isNoButtonVisible is true.
 */
package com.solrelia.lsmobile.utils.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.utils.factories.Factory;

public class AlertDialogUtils {
    public static void showCautionAlertDialog(Context applicationContext, String title, String message, String buttonYes, Factory buttonYesClickCallback, Factory buttonNoClickCallback) {
        AlertDialog.Builder adb = new AlertDialog.Builder( applicationContext );
        adb.setIconAttribute(android.R.attr.alertDialogIcon);
        adb.setTitle(title);
        adb.setMessage( message );
        if(buttonYesClickCallback != null) {
            // The method reference adapts doSomethingAlertDialog to
            // DialogInterface.OnClickListener, so it receives the dialog and the id of the clicked
            // button.
            adb.setPositiveButton(buttonYes, buttonYesClickCallback::doSomethingAlertDialog);
        } else {
            adb.setPositiveButton(buttonYes, (dialog, which) -> {
                dialog.cancel();
            });
        }
        if(buttonNoClickCallback != null) {
            adb.setNegativeButton(R.string.no, buttonNoClickCallback::doSomethingAlertDialog );
        } else {
            adb.setNegativeButton(R.string.no, (dialog, which) -> {
                dialog.cancel();
            });
        }
        adb.show();
    }

    public static void showCautionAlertDialog(Context activityContext, int icon, String title, String message, String buttonYes, String buttonNo, Factory buttonYesClickCallback, Factory buttonNoClickCallback, boolean isNoButtonVisible) {
        AlertDialog.Builder adb = new AlertDialog.Builder(activityContext);
        adb.setIcon(icon);
        adb.setTitle(title);
        adb.setMessage(message);
        if(buttonYesClickCallback != null) {
            adb.setPositiveButton(buttonYes, buttonYesClickCallback::doSomethingAlertDialog);
        } else {
            adb.setPositiveButton(buttonYes, (dialog, which) -> {
                dialog.cancel();
            });
        }
        if(buttonNoClickCallback != null) {
            adb.setNegativeButton(buttonNo,buttonNoClickCallback::doSomethingAlertDialog);
        } else if(isNoButtonVisible) {
            adb.setNegativeButton(buttonNo, (dialog, which) -> {
                dialog.cancel();
            });
        }
        adb.show();
    }
}
