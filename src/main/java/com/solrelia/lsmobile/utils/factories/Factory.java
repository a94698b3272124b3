/*
 * Callback receiving an Android dialog and an int, shaped like a dialog click handler.
 */
package com.solrelia.lsmobile.utils.factories;

import android.content.DialogInterface;

public interface Factory {
    void doSomethingAlertDialog(DialogInterface dialog, int which);
}
