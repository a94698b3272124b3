/*
 * Encodes an object to MSTE bytes once, at construction, and writes them as a POST body; the
 * Content-Type depends on the repository version recorded at login.
 */
package com.solrelia.lsmobile.network;

import com.solrelia.lsmobile.global.LSMobileException;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.mste.MSTEException;
import com.solrelia.mste.MSTEncoder;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.net.ssl.HttpsURLConnection;

public class MSTERequest implements MASHRequest {
    private byte[] bytes;

    public MSTERequest (Object object) throws LSMobileException {
        try {
            // Encoding errors surface here, before any connection is opened.
            bytes = new MSTEncoder().encodeRootObject(object);
        } catch (MSTEException e) {
            throw new LSMobileException (LSMobileException.MSTE_ENCODE, e);
        }
    }

    @Override
    public void send (HttpsURLConnection httpsURLConnection) throws LSMobileException, IOException {
        // The body is labelled application/mste only when the stored version is neither "NC" nor
        // "undefined"; otherwise it is labelled application/json.
        httpsURLConnection.setRequestProperty("Content-Type", !Settings.LSMobile.REPOSITORY_VERSION.value().equals("NC") && !Settings.LSMobile.REPOSITORY_VERSION.value().equals("undefined") ? "application/mste" : "application/json");

        OutputStream outStream = new BufferedOutputStream(httpsURLConnection.getOutputStream());
        outStream.write(bytes);
        // Closing flushes the buffered bytes to the connection; without it part of the body could
        // stay in the buffer.
        outStream.close();
    }
}
