/*
 * Builds Volley requests for the cloud API and puts them on one queue shared by the whole process.
 * getInstance creates that queue on its first call, using the application context so the queue
 * does not keep an activity alive. httpString and multiPartRequest each build their request, set
 * its cache flag and pass it through addToRequestQueue.
 */
package com.lorvolin.ocrprocessapicloud.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.util.Map;

/**
 * One Volley request queue for the cloud API. Each request goes to host base + path, is queued at
 * once and is returned, so a caller can queue it again (ProcessCloud's result polling). The last
 * argument says whether Volley may answer it from its cache.
 */
public class ApiRequest {
    private static ApiRequest instance;
    private final RequestQueue m_queue;

    private ApiRequest(Context context) {
        m_queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads making the first call together cannot create two queues;
     * every later call ignores its context argument.
     */
    public static synchronized ApiRequest getInstance(Context context) {
        if (instance == null)
            instance = new ApiRequest(context);
        return instance;
    }

    public <T> Request<T> addToRequestQueue(Request<T> request) {
        return m_queue.add(request);
    }

    public StringRequest httpString(int method, String host_base, String path, final Map<String, String> headers,
                                    final Map<String, String> params, Response.Listener<String> listener,
                                    Response.ErrorListener error_listener, boolean should_cache) {
        // The anonymous subclass hands Volley the caller's two maps as they are, at the moment
        // Volley asks for them. Volley reads getParams only for POST or PUT bodies, so params has
        // no effect on a GET.
        StringRequest request = new StringRequest(method, host_base + path, listener, error_listener) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setShouldCache(should_cache);
        addToRequestQueue(request);
        return request;
    }

    public MultipartRequest multiPartRequest(String host_base, String path, Map<String, String> headers, File file,
                                             String json, Response.Listener<String> listener,
                                             Response.ErrorListener error_listener, boolean should_cache) {
        MultipartRequest request = new MultipartRequest(host_base + path, headers, listener, error_listener, file, json);
        request.setShouldCache(should_cache);
        addToRequestQueue(request);
        return request;
    }
}
