package com.solrelia.lsmobile.apps.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MISC {
    /**
     * Keeps only the first two characters of the department and pads the commune to 3 digits:
     * ("75", 56) gives "75056" and ("976", 4) gives "97004". A value above 999 takes more digits.
     */
    public static String getCodeInsee(String departement, Integer insv) {

        // Si le format est invalide on retourne une chaine vide
        if (departement == null || departement.length() < 2)
            return "";

        // 2 premiers caractères du département + numéro de commune sur 3 chiffres
        return departement.substring(0, 2)
                    + String.format("%03d", insv);
    }

    /**
     * Reads to end of stream 1 KB at a time. The stream is not closed here; the caller owns it.
     */
    public static byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int buffersize = 1024;
        byte[] buffer = new byte[buffersize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }
}
