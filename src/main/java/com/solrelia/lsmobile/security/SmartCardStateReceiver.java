/*
 * Turns system media broadcasts into app-local smart-card events: a removal notifies SmartCard and
 * broadcasts ACTION_SMARTCARD_REMOVED, a mount broadcasts ACTION_SMARTCARD_INSERTED, and other
 * actions are ignored.
 */
package com.solrelia.lsmobile.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SmartCardStateReceiver extends BroadcastReceiver
{
    /**
     * Both action strings are built from SmartCard's canonical class name, so local receivers must
     * register for exactly these values.
     */
    public static String ACTION_SMARTCARD_REMOVED = SmartCard.class.getCanonicalName()+".Removed";
    public static String ACTION_SMARTCARD_INSERTED = SmartCard.class.getCanonicalName()+".Inserted";

    @Override
    public void onReceive( Context context, Intent intent )
    {
        String action = intent.getAction();

        // Bad removal and normal removal are handled the same way.
        if( Intent.ACTION_MEDIA_BAD_REMOVAL.equals( action ) || Intent.ACTION_MEDIA_REMOVED.equals( action ) )
        {
            SmartCard.notifyRemoved();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_SMARTCARD_REMOVED));

        }
        else if( Intent.ACTION_MEDIA_MOUNTED.equals( action ) )
        {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_SMARTCARD_INSERTED));
        }
    }
}
