/*
 * Loads a thumbnail into an ImageView off the UI thread. The view's tag, which must be a String,
 * plus the suffix "_thumb" names the file read through LSMobileApplication.readFile. The decoded
 * Bitmap is then set on the view in onPostExecute.
 */
package com.solrelia.lsmobile.apps.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.solrelia.lsmobile.global.LSMobileApplication;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class DownloadThumbImageAsynk {

    public static class DownloadImagesTask extends AsyncTask<ImageView, Void, Bitmap> {
        ImageView imageView = null;

        @Override
        protected Bitmap doInBackground(ImageView... imageViews) {
            // Only the first view passed to execute is used; it is kept in the field so
            // onPostExecute can reach it.
            this.imageView = imageViews[0];
            return downloadImage((String)imageView.getTag());
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result is set as well, so a failed read or undecodable data leaves the view
            // without an image.
            imageView.setImageBitmap(result);
        }

        private Bitmap downloadImage(String _uri) {

            byte[] data = null;
            try {
                data = LSMobileApplication.readFile(_uri + "_thumb");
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




}
