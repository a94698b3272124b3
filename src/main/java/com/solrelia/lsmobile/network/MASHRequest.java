/*
 * Defines the callback that request uses to write a POST body onto an already configured
 * connection.
 */
package com.solrelia.lsmobile.network;

import com.solrelia.lsmobile.global.LSMobileException;

import java.io.IOException;

import javax.net.ssl.HttpsURLConnection;

public interface MASHRequest {
    public void send (HttpsURLConnection httpsURLConnection) throws LSMobileException, IOException;
}
