/*
 * Response holder for a RIF's images, plus a static helper that turns Base64 text into an Android
 * Bitmap.
 */
package com.solrelia.lsmobile.apps.gve.rifs.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.util.List;

/**
 * Model du retour de la requête pour récupérer les images d'un RIF.
 */

public class GetRifImagesRespModel {

    public RifResponseObj rif;


    /**
     * Returns null for null or empty input without decoding; otherwise BitmapFactory returns null
     * when the bytes are not a decodable image, and malformed Base64 makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static Bitmap base64ToBitmap(String image) {
        Bitmap bitmapImg = null;
        if (image != null && !image.isEmpty()) {
            byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
            bitmapImg = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }
        return bitmapImg;
    }


    /**
     * Inner, non-static class, so each instance needs an enclosing GetRifImagesRespModel.
     */
    public class RifResponseObj {

        public String idrifp;

        public String providerId;

        public String providerType;

        public List<RifImage> images;
    }

    public class RifImage {

        public String order;

        public String viewType;

        public String comments;

        public String content;
    }


}
