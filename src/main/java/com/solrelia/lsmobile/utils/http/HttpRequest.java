/*
 * Base for HTTP or HTTPS calls run as Android background tasks: a subclass supplies the URL and
 * headers and calls sendRequest with a string body. sendRequest opens the connection, writes the
 * body for POST and PUT, then reads the success stream or the error stream. It keeps the status
 * and the request and response bodies in fields that getResponseCode and the log call read
 * afterwards. Successful statuses return early without the request log; error statuses and
 * exceptions are logged through Logs. Gson helpers convert objects to and from JSON and return
 * null on failure.
 */
package com.solrelia.lsmobile.utils.http;

import android.os.AsyncTask;

import com.google.common.io.ByteStreams;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.solrelia.lsmobile.utils.logs.Logs;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

public abstract class HttpRequest extends AsyncTask<Object, Object, Object> {
    /**
     * Selects the HttpsURLConnection or HttpURLConnection casts; an https flag on a plain http URL
     * makes the cast fail and setHttpConnection return null.
     */
    private boolean mIsHttps;
    private String mType;
    private String mLogTitle;
    private String mLogType;
    /**
     * Optional text to log instead of the request body, set through setBodyLogs before sendRequest
     * runs.
     */
    private String mBodyLogs;
    private String mBodySent;
    private String mBodyResp;
    private String mBodyError;
    /**
     * Stays 0 until a status is read; _getResponseCode also yields 0 when reading fails.
     */
    private int mResponseCode;

    private Gson gsonPretty;

    public static final String HTTP_GET = "GET";
    public static final String HTTP_POST = "POST";
    public static final String HTTP_PUT = "PUT";

    public HttpRequest(String type, boolean isHttps, String logTitle, String logType) {
        // Any type other than the three constants falls back to GET; a null type throws
        // NullPointerException.
        if (type.equals(HTTP_GET) || type.equals(HTTP_POST) || type.equals(HTTP_PUT)) {
            mType = type;
        } else {
            mType = HTTP_GET;
        }
        this.mIsHttps = isHttps;
        mLogTitle = logTitle;
        mLogType = logType;
        gsonPretty = new GsonBuilder().setPrettyPrinting().create();
    }

    protected void setBodyLogs(String msg) {
        this.mBodyLogs = msg;
    }

    /**
     * Returns the raw body for statuses 1 to 299, the error body for other statuses, and after an
     * exception whatever mBodyResp already holds.
     */
    protected String sendRequest(String bodySent) {
        URLConnection urlConnection = null;
        try {
            URL mUrl = new URL(getUrl());
            urlConnection = setHttpConnection(mUrl);

            // Si l'utilisateur à renseigné un body
            if (mType.equals(HTTP_POST) || mType.equals(HTTP_PUT)) {
                urlConnection.setDoOutput(true);
                OutputStream out = urlConnection.getOutputStream();
                DataOutputStream wr = new DataOutputStream(out);

                // Définit le corps de la requête de log
                if (mBodyLogs == null) {
                    // Pas de corps spécifique pour les log donc on génère le bodySent classique
                    mBodySent = getJsonPretty(bodySent);
                } else {
                    // Corps spécifique pour les logs donc on l'utilise
                    mBodySent = mBodyLogs;
                }

                // The raw bodySent goes on the wire; mBodySent is only the pretty-printed or
                // substituted copy kept for the log.
                wr.write(bodySent.getBytes("UTF-8"));
                wr.flush();
                wr.close();
            } else if (mType.equals(HTTP_GET)) {
                urlConnection.connect();
            }

            // Dans le cas de la réception de la réponse
            // On récupère le code de statut de la requête
            this.mResponseCode = _getResponseCode(urlConnection);

            // Dans le cas où le code retour est correct
            if (this.mResponseCode > 0 && this.mResponseCode < 300) {
                // On récupère le body renvoyé par le serveur, sans journaliser la requête
                bodySent = getBodyOk(urlConnection);
                // mBodyResp keeps an indented copy, while the caller gets the unformatted text.
                mBodyResp = getJsonPretty(bodySent);
                // Returning here skips the request log below; the finally block still disconnects.
                return bodySent;
            } else {
                // Le bodyError contient le body reçu si le code retour est une erreur
                mBodyResp = getBodyError(urlConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mBodyError = e.getMessage();
            Logs.printErrorMessage(mLogTitle, e.getMessage());
        } finally {
            // A null connection fails this check, and HttpsURLConnection passes it as a subclass
            // of HttpURLConnection.
            if (urlConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) urlConnection).disconnect();
            }
        }
        // Reached for status 0 or 300 and above and after exceptions; getUrl and getHeader are
        // called again to fill the log entry.
        Logs.insertHttpRequestLog(mLogTitle, mType, mLogType, 2, getUrl(), getHeader(), mBodySent, mResponseCode, mBodyResp, mBodyError);
        return mBodyResp;
    }

    public Integer getResponseCode() {
        return mResponseCode;
    }

    /**
     * Returns null if the cast or setRequestMethod throws, which makes sendRequest fail on the
     * null connection and take its exception path.
     */
    private URLConnection setHttpConnection(URL mUrl) {
        try {
            URLConnection urlConnection;
            if (mIsHttps) {
                HttpsURLConnection myConnection = (HttpsURLConnection) mUrl.openConnection();
                myConnection.setRequestMethod(mType);
                urlConnection = setHeader(myConnection);
            } else {
                HttpURLConnection myConnection = (HttpURLConnection) mUrl.openConnection();
                myConnection.setRequestMethod(mType);
                urlConnection = setHeader(myConnection);
            }
            return urlConnection;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 0 signals that no status could be read, and sendRequest treats it as an error status.
     */
    private int _getResponseCode(URLConnection urlConnection) {
        try {
            if (mIsHttps) {
                return ((HttpsURLConnection) urlConnection).getResponseCode();
            } else {
                return ((HttpURLConnection) urlConnection).getResponseCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads the whole success stream as UTF-8; null on any read error, and sendRequest then
     * returns that null.
     */
    private String getBodyOk(URLConnection urlConnection) {
        try {
            InputStream in = urlConnection.getInputStream();
            try {
                byte[] bodySent = ByteStreams.toByteArray(in);
                return new String(bodySent, "UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * getErrorStream returns null when the server sent no error body; ByteStreams.toByteArray then
     * throws and the method returns null.
     */
    private String getBodyError(URLConnection urlConnection) {
        try {
            byte[] bodySent;
            InputStream in;
            if (mIsHttps) {
                in = ((HttpsURLConnection) urlConnection).getErrorStream();
            } else {
                in = ((HttpURLConnection) urlConnection).getErrorStream();
            }
            try {
                bodySent = ByteStreams.toByteArray(in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            return new String(bodySent, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected abstract HashMap<String, String> getHeader();

    /**
     * Every entry of the subclass header map becomes a request property; a null map sets no
     * headers.
     */
    private URLConnection setHeader(URLConnection connection) {
        URLConnection myConnection = connection;
        HashMap<String, String> header = getHeader();
        if (header != null) {
            ArrayList<String> keys = new ArrayList(header.keySet());
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                myConnection.setRequestProperty(key, header.get(key));
            }
        }
        return myConnection;
    }


    /**
     * Parses the text as JSON and re-serializes it with indentation; if parsing throws, the input
     * comes back unchanged.
     */
    private String getJsonPretty(String source) {
        try {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(source);
            source = gsonPretty.toJson(jsonElement);
        } catch (Exception e) {

        }
        return source;
    }

    protected abstract String getUrl();

    /**
     * Serializes any object with a default Gson; null if serialization throws.
     */
    protected String getJsonObject(Object object) {
        try {
            Gson gson = new Gson();
            return gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parse errors are caught here and become null, so callers see null rather than the declared
     * exceptions.
     */
    protected <T> T getObjectFromJson(String json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        try {
            Gson gson = new Gson();
            T object = gson.fromJson(json, classOfT);
            return object;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Type overload for generic targets such as parameterized lists, with the same null-on-failure
     * behavior.
     */
    protected <T> T getObjectFromJson(String json, Type typeOff) throws JsonSyntaxException, JsonIOException {
        try {
            Gson gson = new Gson();
            T object = gson.fromJson(json, typeOff);
            return object;
        } catch (Exception e) {
            return null;
        }
    }
}
