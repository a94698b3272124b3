/*
 * Bitmap helpers: one encodes a bitmap to bytes, the other shrinks a picture to fit a preview box
 * sized for its orientation.
 */
package com.lorvolin.ocrm;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class Utils {
    public static String TAG = "PictureTaker.Utils";

    /**
     * Recycles the input bitmap after compressing it, so the caller must not use it afterwards.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(format, quality, stream);
        byte[] byteArray = stream.toByteArray();

        bitmap.recycle();
        return byteArray;
    }
    
    public static Bitmap createSmallPicture(Bitmap inputPicture)
    {
        Bitmap   outputPicture = null;

        if (inputPicture != null) {
            double  ratio  = 1.0d;

            // Portrait pictures fit a 600x800 box and landscape ones an 800x600 box, using the
            // larger ratio so both sides fit. A 4000x2000 picture gives max(3.33, 5) = 5, which
            // yields 800x400; smaller pictures are scaled up.
            if (inputPicture.getHeight() > inputPicture.getWidth()) {
                ratio  = (double) inputPicture.getHeight() / (double) 800.0f;
                ratio = Math.max(ratio, (double) inputPicture.getWidth() / (double) 600.0f);
            } else {
                ratio  = (double) inputPicture.getHeight() / (double) 600.0f;
                ratio = Math.max(ratio, (double) inputPicture.getWidth() / (double) 800.0f);
            }
            int new_ratio_h = (int) ( (double)inputPicture.getHeight() / ratio);
            int new_ratio_w = (int) ( (double)inputPicture.getWidth()  / ratio);

            // Filtering is off, so scaling uses nearest-neighbour sampling.
            outputPicture  = Bitmap.createScaledBitmap(inputPicture, new_ratio_w, new_ratio_h, false);
            System.out.println("createSmallPictureToCrop Done");
        } else {
            // Null input is logged and returned as null.
            Log.e(TAG, "Exception : input picture is null");
        }
        return (outputPicture);
    }
}
