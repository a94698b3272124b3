/*
 * Photo helpers for the camera screens: scale a bitmap down to fit a square bound, stamp the
 * capture time on a copy, and encode to JPEG bytes. resizePhotoFromByteArray decodes and then
 * delegates to resizePhoto, and each public helper returns null for a null input.
 */
package com.solrelia.lsmobile.utils.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Photo helpers shared by the camera screens: resize, date stamp and JPEG conversions.
 */
public class CameraUtils {

    /**
     * Scales so the longer side becomes maxSide, keeping the aspect ratio: 4000x3000 with maxSide
     * 1000 gives 1000x750. A bitmap already within the bound is returned as is, not copied.
     */
    public static Bitmap resizePhoto(final Bitmap bitmap, final Integer maxSide) {
        if (bitmap == null) return null;
        if (bitmap.getWidth() <= maxSide && bitmap.getHeight() <= maxSide) return bitmap;

        Matrix matrix = new Matrix();
        // ScaleToFit.CENTER uses one scale factor for both axes, the smaller of maxSide/width and
        // maxSide/height.
        matrix.setRectToRect(
                new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, maxSide, maxSide),
                Matrix.ScaleToFit.CENTER
        );
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes the image bytes, then resizes as resizePhoto. Undecodable or null bytes give null.
     */
    public static Bitmap resizePhotoFromByteArray(final byte[] data, final int maxSide) {
        if (data == null) return null;
        return resizePhoto(BitmapFactory.decodeByteArray(data, 0, data.length), maxSide);
    }

    /**
     * Draws the date in red in the bottom-left corner of a mutable ARGB_8888 copy, so the input
     * bitmap is left unchanged.
     */
    public static Bitmap addDateOnPhoto(final Bitmap bitmap, final Date date) {
        if (bitmap == null) return null;
        int textWidth;
        // Text size and margin are both a sixteenth of the shorter side: 1000x750 gives 750/16 =
        // 46 px.
        if (bitmap.getWidth() > bitmap.getHeight())
            textWidth = bitmap.getHeight() / 16;
        else
            textWidth = bitmap.getWidth() / 16;
        Bitmap destImg = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas mCanvas = new Canvas(destImg);
        Paint mPaintWhiteShader = new Paint();
        mPaintWhiteShader.setColor(Color.RED);
        mPaintWhiteShader.setTextSize(textWidth);
        mCanvas.drawText(
                getDate(date),
                textWidth,
                destImg.getHeight() - textWidth,
                mPaintWhiteShader
        );
        return destImg;
    }

    private static String getDate(final Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm",Locale.FRANCE);
        return dateFormat.format(date);
    }

    /**
     * JPEG bytes at quality 100; a null bitmap gives null.
     */
    public static byte[] bitmapToByteArray(final Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
