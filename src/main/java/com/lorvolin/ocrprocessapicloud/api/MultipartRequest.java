/*
 * Builds the multipart body once, in the constructor, from the file and string supplied, skipping
 * either one when it is null. Volley then asks the request for its content type, body bytes and
 * headers: the first two both come from the one built entity, and the headers are the map passed
 * in. The response bytes are decoded into a string and handed to the listener.
 */
package com.lorvolin.ocrprocessapicloud.api;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;

/*
 Volley request that sends a multipart POST body made of an optional file part and an
 optional string part, and delivers the response as a string.
 */

public class MultipartRequest extends Request<String> {

    private final Response.Listener<String> mListener;
    private final File mFilePart;
    private final String mStringPart;

    /**
     * Set only by buildMultipartEntity, so getBodyContentType and getBody rely on the constructor
     * having run it; both read this one entity, so the boundary named in the content type matches
     * the bytes sent.
     */
    private HttpEntity entity;


    private static final String FILE_PART_NAME = "img";
    private static final String STRING_PART_NAME = "processJson";

    private MultipartEntityBuilder builder = MultipartEntityBuilder.create();

    private static final String TAG = "MultipartRequest";
    /**
     * Kept as the caller's map and returned by getHeaders without copying, so later changes to
     * that map show up in the request.
     */
    private Map<String, String> mHeaders;

    public MultipartRequest(String url, Map<String, String> headers,
                            Response.Listener<String> listener, Response.ErrorListener errorListener,
                            File file, String stringPart) {
        super(Request.Method.POST, url, errorListener);

        mListener = listener;
        mFilePart = file;
        mStringPart = stringPart;
        mHeaders = headers;
        // Must come after the fields are assigned, because the build reads mFilePart and
        // mStringPart.
        buildMultipartEntity();
    }

    private void buildMultipartEntity()
    {
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE); // Browser-compatible multipart encoding
        Log.d(TAG, "Building Multipart Entity");
        Log.d(TAG, "File part:");
        // The file's existence is only logged: the part is added whether or not the file is there.
        if (mFilePart != null) {
            if (mFilePart.exists()) {
                Log.d(TAG, "File part exists");
            } else {
                Log.d(TAG, "File part doesn't exist");
            }
            Log.d(TAG, mFilePart.toString());
            FileBody fileBody = new FileBody(mFilePart);
            builder.addPart(FILE_PART_NAME, fileBody);
        }

        Log.d(TAG, "String part:");
        if (mStringPart != null) {
            Log.d(TAG, mStringPart);
            builder.addTextBody(STRING_PART_NAME, mStringPart);
        }
        // Building here fixes the multipart boundary once, so repeated calls to getBody and
        // getBodyContentType stay consistent.
        entity = builder.build();
    }

    @Override
    public String getBodyContentType()
    {
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody()
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // On failure, a log line is written and the request fails instead of sending a
            // partial body.
            entity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            throw new RuntimeException("Could not write multipart body", e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // parseCharset reads the charset from the Content-Type header and falls back to
            // Volley's default when none is given.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(jsonString,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley calls this on its delivery thread once parsing succeeded, passing the decoded
        // string.
        mListener.onResponse(response);
    }
}
