/*
 * Renders text as a black-and-white QR bitmap. ZXing encodes the text into a 150-pixel BitMatrix,
 * and each cell is copied into an RGB_565 bitmap pixel by pixel, black for set cells and white
 * otherwise. Any encoding or drawing failure is printed and null is returned.
 */
package com.solrelia.lsmobile.apps.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QRCodeCreation {

    public Bitmap generateQrCode(String content) {
        Bitmap bitmap = null;
        QRCodeWriter writer = new QRCodeWriter();

        try {
            final int imageWidth = 150;
            final int imageHeight = 150;

            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, imageWidth, imageHeight, null);
            int width = bitMatrix.getWidth();

            // The bitmap is square and sized by the matrix width that ZXing actually returned.
            bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.RGB_565);

            for (int x = 0; x < width; x++) {
                for (int y = 0; y < imageHeight; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
}
