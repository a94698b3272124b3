/*
 * Forwards every intent it receives, unchanged, to the SmartCardDetector singleton, which filters
 * it by action.
 */
package com.solrelia.lsmobile.security.carddetection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SmartCardStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SmartCardDetector.getInstance().onHandleSDCardIntent(intent);
    }
}
