/*
 * Holds two image helpers. One is a task that reads a file named by an ImageView's String tag on a
 * background thread and shows the decoded Bitmap. The other is changeColor, which returns a tinted
 * wrapper of a drawable.
 */
package com.solrelia.lsmobile.apps.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.solrelia.lsmobile.global.LSMobileApplication;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class DrawableManager {

    public static class DownloadImagesTask extends AsyncTask<ImageView, Void, Bitmap> {
        ImageView imageView = null;

        @Override
        protected Bitmap doInBackground(ImageView... imageViews) {
            this.imageView = imageViews[0];
            return downloadImage((String)imageView.getTag());
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result, from a failed read or undecodable data, leaves the current image
            // unchanged; otherwise a copy of the decoded bitmap is shown.
            if (result != null) {
                imageView.setImageBitmap(Bitmap.createBitmap(result));
            }
        }

        private Bitmap downloadImage(String _uri) {

            byte[] data = null;
            try {
                data = LSMobileApplication.readFile(_uri);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (data != null) {
                return BitmapFactory.decodeStream(new ByteArrayInputStream(data));

            } else {
                return null;
            }
        }
    }

    /**
     * setTint expects a color value, so _colorId must already be a resolved color int rather than
     * a resource id.
     */
    public static Drawable changeColor(Drawable _drawable, int _colorId) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(_drawable);
        DrawableCompat.setTint(wrappedDrawable, _colorId);

        return wrappedDrawable;
    }

}
