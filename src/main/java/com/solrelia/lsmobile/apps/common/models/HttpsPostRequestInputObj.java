/*
 * Bundles the URL, headers, payload object, Android context and log file name and title for one
 * HTTPS POST.
 */
package com.solrelia.lsmobile.apps.common.models;

import android.content.Context;

import java.util.HashMap;

public class HttpsPostRequestInputObj {
    public String url;
    public String logFileName;
    public Object objectToSend;
    public Context context;
    public String titleLogEntry;
    public HashMap<String, String> headers;
}
