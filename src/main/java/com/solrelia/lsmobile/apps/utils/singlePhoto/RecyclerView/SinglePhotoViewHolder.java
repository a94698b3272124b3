/*
 * Row view for one photo that shows its title and loads its thumbnail off the main thread. display
 * stores the photo path as the image view's tag, sets the title and starts a DownloadImagesTask.
 * The task reads the tag in the background, reads and decodes the thumbnail file, and sets the
 * bitmap on the image view on the main thread.
 */
package com.solrelia.lsmobile.apps.utils.singlePhoto.RecyclerView;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.LSMobileApplication;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class SinglePhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView imageView;
    private TextView textView;



    public SinglePhotoViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image_display);
        textView = itemView.findViewById(R.id.title_display);
    }

    public void display(String path, String title) {

        // The path reaches the background task as the image view's tag, which doInBackground reads
        // back.
        imageView.setTag(path);
        textView.setText(title);
        // Each bind starts a new task, and the task keeps the ImageView it was given and sets its
        // result there when it finishes.
        new DownloadImagesTask().execute(imageView);

    }

    /**
     * The Download images task.
     */
    public class DownloadImagesTask extends AsyncTask<ImageView, Void, Bitmap> {

        /**
         * The Image view.
         */
        ImageView imageView = null;

        @Override
        protected Bitmap doInBackground(ImageView... imageViews) {
            this.imageView = imageViews[0];
            // Reads the tag set by display, so the tag must be a String.
            return getImage((String) imageView.getTag());
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result, from an unreadable or undecodable thumbnail, clears the image.
            imageView.setImageBitmap(result);
        }

        /**
         * The Get image.
         *
         * @param tag the tag
         * @return the bitmap
         */
        private Bitmap getImage(String tag) {
            byte[] bytes = null;
            try {
                // A thumbnail is read under the photo path with "_thumb" appended, so path p reads
                // p + "_thumb".
                bytes = LSMobileApplication.readFile(tag + "_thumb");
            } catch (IOException e) {
                // An IOException is logged and leaves bytes null, so the method returns null
                // instead of throwing.
                e.printStackTrace();
            }
            if (bytes != null) {
                // decodeStream returns null when the bytes are not an image it can decode.
                return BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
            }
            return null;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
