/*
 * Background download helper that copies a URL's body into a local file through downloadLink,
 * publishing 0 first and then percentages as bytes arrive. It returns true when the copy
 * completes, and false on a null argument or any exception. Subclasses supply
 * getDownloadInformations to turn a published percentage into progress details.
 */
package com.solrelia.lsmobile.utils.http;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public abstract class DownloadService extends AsyncTask<Object, Integer, Boolean> {

    /**
     * Progress details for a published percentage, read by the caller's onProgressUpdate.
     */
    protected abstract Object getDownloadInformations(Integer percentage);

    protected boolean downloadLink(String url, String outputFilePath) {
        if (url == null || outputFilePath == null)
            return false;

        publishProgress(0);

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            URL urlFile = new URL(url);
            HttpsURLConnection urlConnection = (HttpsURLConnection) urlFile.openConnection();
            // The cast to HttpsURLConnection means a non-HTTPS URL throws here and the method
            // returns false; a length of -1 (unknown) means no percentage after 0 is published.
            int fileLength = urlConnection.getContentLength();

            // openStream opens its own connection, so the bytes come from a second request to the
            // same URL, separate from the one that gave the length.
            inputStream = new BufferedInputStream(urlFile.openStream(), 8192);
            outputStream = new FileOutputStream(new File(outputFilePath));

            byte data[] = new byte[1024];

            long total = 0;

            int count;
            while ((count = inputStream.read(data)) != -1) {
                // total is a long so total * 100 cannot overflow for large files; e.g. 512 of 2048
                // bytes read gives 512 * 100 / 2048 = 25.
                total += count;

                // Nombre d'octet du fichier * 100 / Nombre d'octet binaire lu
                // Permet d'obtenir un nombre entre 0 et 100
                if (fileLength > 0)
                    publishProgress((int) (total * 100 / fileLength));

                outputStream.write(data, 0, count);
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams already closed on success are closed again here; errors from these closes
            // are ignored.
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (Exception ignored) {
            }
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception ignored) {
            }
        }

        // Only reached after an exception, since the success path returns inside the try.
        return false;
    }
}
