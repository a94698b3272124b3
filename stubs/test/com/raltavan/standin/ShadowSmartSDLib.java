// Stand-in for the native library libSPISmartSDLib (microSD smart-card reader): Robolectric shadow
package com.raltavan.standin;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import OT.Library.SmartSDLib;

/**
 * Stand-in for the native library libSPISmartSDLib behind OT.Library.SmartSDLib (the microSD
 * smart-card reader): a Robolectric shadow of its JNI methods that hands the APDUs to
 * {@link StandInCard}. Status 0 is success; the card is found while StandInCard.isSdInserted().
 * Robolectric turns the class's System.loadLibrary into a no-op, so the Java class runs as is.
 */
@Implements(value = SmartSDLib.class, isInAndroidSdk = false)
public class ShadowSmartSDLib {
    private static final char OK = 0;
    private static final char NO_CARD = 1;

    @Implementation
    protected char OT_SmartSDCard_SearchCard(Context context, char[] returnATR, int[] returnATRLen) {
        return powerOn(returnATR, returnATRLen);
    }

    @Implementation
    protected char OT_SmartSDCard_Reset(int[] atrLen, char[] atr) {
        return powerOn(atr, atrLen);
    }

    @Implementation
    protected char OT_SmartSDCard_AccessAPDUCommand(int samNumber, char[] command, int[] rLen, char[] response, int pps) {
        StandInCard card = StandInCard.get();
        if (!card.isSdInserted()) {
            return NO_CARD;
        }
        byte[] apdu = new byte[command.length];
        for (int i = 0; i < apdu.length; i++) {
            apdu[i] = (byte) command[i];
        }
        byte[] rsp = card.transmit(apdu);
        for (int i = 0; i < rsp.length; i++) {
            response[i] = (char) (rsp[i] & 0xFF);
        }
        rLen[0] = rsp.length;
        return OK;
    }

    @Implementation
    protected char OT_SmartSDCard_Endtransmission() {
        return OK;
    }

    private static char powerOn(char[] atr, int[] atrLen) {
        StandInCard card = StandInCard.get();
        if (!card.isSdInserted()) {
            return NO_CARD;
        }
        byte[] bytes = card.powerOn();
        for (int i = 0; i < bytes.length; i++) {
            atr[i] = (char) (bytes[i] & 0xFF);
        }
        atrLen[0] = bytes.length;
        return OK;
    }
}
