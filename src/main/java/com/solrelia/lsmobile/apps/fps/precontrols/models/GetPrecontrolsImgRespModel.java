/*
 * Response to the precontrol image request: an id and a list of images, each of which can turn its
 * base64 content into a Bitmap.
 */
package com.solrelia.lsmobile.apps.fps.precontrols.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.util.List;

public class GetPrecontrolsImgRespModel {

    @NonNull
    public String id;
    @NonNull public List<PrecontrolImg> images;

    public class PrecontrolImg {

        public String type;
        public String date;
        public String content;
        public String comments;

        public Bitmap getBitmapImage() {
            if (this.content == null || this.content.isEmpty()) {
                return null;
            }
            // The content must contain a comma; only the segment after the first comma is decoded,
            // which skips a data-URI header such as "data:image/jpeg;base64,".
            String base64Image = content.split(",")[1];
            byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
            // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }
    }
}
