/*
 * Keeps printer QR state in static fields shared across the app: the QR bitmap, plus the serial
 * and MAC values that callers set.
 */
package com.solrelia.lsmobile.apps.fps.modelprovider;

import android.graphics.Bitmap;

public class FPSModelQRCode {

    private static Bitmap mQrCode;
    private static String mSerial = "";
    private static String mMacAddr = "";

    /**
     * Clears only the bitmap; serial and MAC keep their last values, which start as empty strings.
     */
    public static void reset() {
        mQrCode = null;
    }

    public static void setQrCode(Bitmap qrcode) {
        FPSModelQRCode.mQrCode = qrcode;
    }

    public static Bitmap getQrCode() {
        return FPSModelQRCode.mQrCode;
    }

    public static void setSerial(String serial) {
        FPSModelQRCode.mSerial = serial;
    }
    public static String getSerial() { return FPSModelQRCode.mSerial; }

    public static void setMac(String mac) {
        FPSModelQRCode.mMacAddr = mac;
    }
    public static String getMac() {
        return FPSModelQRCode.mMacAddr;
    }
}
