/*
 * Decodes image bytes stored as a blob into a Bitmap, returning null for null or empty input
 * without calling the decoder.
 */
package com.solrelia.lsmobile.apps.mce.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;

public class PictureHelper
{
    public static Bitmap bitmapFromBlob(byte[] blobbytes) {
        return ( blobbytes != null && blobbytes.length > 0 ) ? BitmapFactory.decodeStream(new ByteArrayInputStream(blobbytes)) : null;
    }
}
