package com.solrelia.lsmobile.security.carddetection;

import android.content.Context;
import android.nfc.NfcAdapter;

public class NfcDetectorInfo {

    /**
     * A null default adapter means the device has no NFC hardware; whether NFC is switched on is
     * not checked here.
     */
    public static boolean hasNfcDetector(Context context) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        return (nfcAdapter != null);
    }

    //Returns true or false depending on whether NFC is enabled or not.
    public static boolean isNfcTurnOn(Context context) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        // No adapter counts as NFC off.
        if (nfcAdapter != null) {
            return nfcAdapter.isEnabled();
        } else {
            return false;
        }
    }
}
