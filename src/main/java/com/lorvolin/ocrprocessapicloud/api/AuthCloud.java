package com.lorvolin.ocrprocessapicloud.api;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvolin.ocrprocessapicloud.Installation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Singleton class for request authentication
 */

public class AuthCloud {

    private static final int REQUEST_READ_PHONE_STATE = 0;
    private String TAG = "AuthCloud";
    /**
     * The first getInstance replaces this with Installation.id(activity). Being static, it is
     * shared by every caller.
     */
    private static String m_use_agent = "Mozilla/5.0";

    private URI m_apicloud_uri;
    private String m_apicloud_url = "";
    private String m_apicloud_host = "";
    private String m_request_first_part = "";
    private String m_apicloud_key_1 = "";
    private String m_apicloud_key_2 = "";
    private String m_apicloud_basic_auth = "";
    private String m_apicloud_usr_id = "";
    private String m_apicloud_usr_pwd = "";
    private String m_token = "";
    private String m_expires = "";
    private long m_tokenrequest_timestamp = 0; // Time in seconds at which the token is requested
    private long m_expiration_date = 0; // Time in seconds at which the token will expire
    private boolean m_authenticate_ok = false;
    private Callable m_func_end_auth = null;
    private Context m_context = null;

    /**
     * Private Constructor
     * Here we will be creating our Unique AuthCloud instance
     */

    private AuthCloud() { }

    private static class AuthCloudToken {

        private static AuthCloud instance;

    }

    /**
     * Returns the single AuthCloud instance, creating it on first use, and updates its context.
     *
     * @return AuthCloud object that will be used to authenticate
     * with the server
     */

    public static AuthCloud getInstance(Activity activity) {
        // Only the first call creates the instance and sets the user agent. Later calls only swap
        // the context.
        if (AuthCloudToken.instance == null) {
            AuthCloudToken.instance = new AuthCloud();
            m_use_agent = Installation.id(activity);
        }
        // The context is replaced on every call, and the listeners read m_context only when a
        // response arrives. The application context is stored, so no activity is retained.
        AuthCloudToken.instance.setContext(activity.getApplicationContext());
        return AuthCloudToken.instance;
    }

    /**
     * Getters and setters
     */

    public String getUserAgent() {
        return m_use_agent;
    }

    public String getApiCloudUrl() {
        return m_apicloud_url;
    }

    /**
     * The URI is parsed before any field is assigned, so a malformed URL throws and leaves every
     * previous value in place.
     */
    public void setApiCloudUrl(String apiCloudUrl) throws URISyntaxException {
        this.m_apicloud_uri = new URI(apiCloudUrl);
        this.m_apicloud_url = m_apicloud_uri.toString();
        this.m_apicloud_host = m_apicloud_uri.getHost();
        this.m_request_first_part = m_apicloud_uri.getPath();
    }

    public URI getApiCloudURI() {
        return this.m_apicloud_uri;
    }

    /**
     * This drops any path and query, keeping only scheme, host and port. It needs a successful
     * setApiCloudUrl first, because m_apicloud_uri starts null.
     */
    public String getApiCloudHost() {
        return this.m_apicloud_uri.getScheme() + "://" + this.m_apicloud_uri.getHost()
                + (this.m_apicloud_uri.getPort() != -1 ? ":" + this.m_apicloud_uri.getPort() : "");
    }

    public String getApiCloudRequestFirstPart() {return m_request_first_part;}

    public String getApiCloudKey1() {
        return m_apicloud_key_1;
    }

    public void setApiCloudKey1(String apiCloudKey1) {
        this.m_apicloud_key_1 = apiCloudKey1;
    }

    public String getApiCloudKey2() {
        return m_apicloud_key_2;
    }

    public void setApiCloudKey2(String apiCloudKey2) {
        this.m_apicloud_key_2 = apiCloudKey2;
    }

    public String getApiCloudUsrId() {
        return m_apicloud_usr_id;
    }

    public void setApiCloudUsrId(String apiCloudUsrId) {
        this.m_apicloud_usr_id = apiCloudUsrId;
    }

    public String getApiCloudUsrPwd() {
        return m_apicloud_usr_pwd;
    }

    public void setApiCloudUsrPwd(String apiCloudUsrPwd) {
        this.m_apicloud_usr_pwd = apiCloudUsrPwd;
    }

    public String getApiCloudBasicAuthString() {
        return m_apicloud_basic_auth;
    }

    public void setApiCloudBasicAuthString(String apiCloudBasicAuthString) {
        this.m_apicloud_basic_auth = apiCloudBasicAuthString;
    }

    public String getToken() {
        return m_token;
    }

    public void setToken(String token) {
        this.m_token = token;
    }

    public String getExpires() {
        return m_expires;
    }

    public void setExpires(String expires) {
        this.m_expires = expires;
    }

    /**
     *
     * @return returns whether the initialization of the authentication was successful.
     */

    public boolean isAuthOk() {
        // This is true only when the last authentication response did not refuse access and a
        // non-empty token has not yet expired.
        return this.m_authenticate_ok && isTokenValid();
    }

    /**
     * Checks whether an authentication token is valid.
     *
     * @return a Boolean.
     */

    public boolean isTokenValid() {
        // The empty-token test must come first: before any token arrives m_expires is "", and
        // parsing it in isTokenExpired would throw NumberFormatException.
        return !"".equals(this.m_token) && !isTokenExpired();
    }

    public void invalidateToken() {
        this.m_token = "";
        // "0" rather than "" keeps getExpirationDateTimestamp parseable after invalidation. The
        // empty token alone already makes isTokenValid false.
        this.m_expires = "0";
    }

    /**
     * Set client authentication information and build the basic authorization string from
     * the user id and password.
     *
     * @param auth_info A string array containing key 1, key 2, id, password and url
     */

    public void setInformation(String[] auth_info) {
        // Any other length is ignored silently and every stored value stays as it was.
        if (auth_info.length == 5) { // Expects exactly five fields
            String mKey1 = auth_info[0];
            String mKey2 = auth_info[1];
            String mId = auth_info[2];
            String mPwd = auth_info[3];
            String mUrl = auth_info[4];
            // Generate basic authorization
            String basic_auth = mId + ":" + mPwd;
            basic_auth = Base64.encodeToString(basic_auth.getBytes(), Base64.NO_WRAP);
            basic_auth = "Basic " + basic_auth;
            // The URL is applied first. If it fails to parse, keys, credentials and the basic auth
            // string keep their previous values, as does the URL.
            try {
                this.setApiCloudUrl(mUrl);
            } catch (URISyntaxException e){
                e.printStackTrace();
                return;
            }
            this.setApiCloudKey1(mKey1);
            this.setApiCloudKey2(mKey2);
            this.setApiCloudUsrId(mId);
            this.setApiCloudUsrPwd(mPwd);
            this.setApiCloudBasicAuthString(basic_auth);
        }
    }

    /**
     * Checks whether a given set of authentication infos is the same as the already included
     * set of data.
     *
     * @param auth_info Authentication infos to this client.
     * @return Boolean, whether those two authentication sets are the same.
     */

    public boolean hasSameInfo(String[] auth_info) {
        boolean is_the_same = false;
        if (auth_info.length == 5) { // Expects exactly five fields
            // Every element must be non-null, since equals is called on it.
            boolean key1 = auth_info[0].equals(this.getApiCloudKey1());
            boolean key2 = auth_info[1].equals(this.getApiCloudKey2());
            boolean id = auth_info[2].equals(this.getApiCloudUsrId());
            boolean pwd = auth_info[3].equals(this.getApiCloudUsrPwd());
            boolean url = auth_info[4].equals(this.getApiCloudUrl());
            is_the_same = key1 && key2 && id && pwd && url;
        } else {
            Log.d(TAG, "Auth info provided contained: " + auth_info.length + " elements, expected: 5");
        }
        return is_the_same;
    }

    /**
     * Computes the exact expiration date in seconds of the given token using a timestamp from
     * when the token was created.
     */

    public long getExpirationDateTimestamp() {
        // m_expires must be a decimal long. For example, a request at 1000 s with expires "3600"
        // gives 4600.
        return m_tokenrequest_timestamp + Long.valueOf(m_expires);
    }

    /**
     * Get the actual remaining time left in seconds on the API Cloud token.
     * If the time left is close to 0 or is negative, then a new token needs to be demanded to
     * the server before continuing.
     */

    public long timeLeftOnToken() {
        // For example, an expiry of 4600 checked at 4000 leaves 600 seconds. The result is
        // negative once the expiry has passed.
        return getExpirationDateTimestamp() - getTimestampSeconds();
    }

    /**
     * Basic check to see if the token is already expired.
     *
     * @return Whether the token is expired.
     */

    public Boolean isTokenExpired() {
        // Exactly zero seconds left already counts as expired.
        return timeLeftOnToken() <= 0;
    }

    /**
     * Sets a boolean describing whether the authentication has been performed
     * successfully or not.
     *
     * @param isOK
     */

    public void setIsAuthOk(Boolean isOK) {
        this.m_authenticate_ok = isOK;
    }

    /**
     * Sets a custom function to be called when the Authentication finishes. This can be used by
     * the client to do some extra work after all has been completed.
     *
     * @param func_end The function to be called once the authentication process is over,
     *                 whether it succeeded or failed.
     */

    public void setFunctionEndAAuth(Callable func_end) {
        this.m_func_end_auth = func_end;
    }

    /**
     * This is called on every getInstance, so the stored context always belongs to the latest
     * caller.
     */
    public void setContext(Context context) {
        this.m_context = context;
    }

    /**
     * Reads and loads the configuration file for the api cloud.
     * The configuration file shall contain the following strings:
     * - key 1
     * - key 2
     * - id
     * - pwd
     * - as
     * - url
     *
     * @param config_filePath The path to the configuration file.
     * @return bool If the config has been loaded successfully.
     */

    public boolean load_config_from_file_path(String config_filePath) {
        //Try to open the file
        File c_file = new File(config_filePath);
        boolean loaded = false;
        if (c_file.exists()) {
            try {
                FileInputStream c_stream = new FileInputStream(c_file);
                byte[] cfg_data;
                try {
                    int c_size = c_stream.available();
                    cfg_data = new byte[c_size];
                    c_stream.read(cfg_data);
                } finally {
                    c_stream.close();
                }
                String fileContentStr = new String(cfg_data);
                JSONObject json = new JSONObject(fileContentStr);
                // "id" and "pwd" are not checked here, but getString throws when they are missing,
                // which is caught and ends as a failed load.
                if (json.has("key1") && json.has("key2") && json.has("as") && json.has("url")) {
                    // All the API Cloud information is in the stored config file
                    this.m_apicloud_key_1 = json.getString("key1");
                    this.m_apicloud_key_2 = json.getString("key2");
                    this.m_apicloud_usr_id = json.getString("id");
                    this.m_apicloud_usr_pwd = json.getString("pwd");
                    this.m_apicloud_basic_auth = json.getString("as");
                    // If this throws, fields assigned above are cleared again by the finally
                    // block.
                    this.setApiCloudUrl(json.getString("url"));
                    loaded = true;
                }
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                // This runs after partial assignment too, so a failed load never leaves a mix of
                // old and new values. A missing file returns false without clearing anything, and
                // m_apicloud_uri and the token are never reset.
                if (!loaded) {
                    this.m_apicloud_key_1 = "";
                    this.m_apicloud_key_2 = "";
                    this.m_apicloud_usr_id = "";
                    this.m_apicloud_usr_pwd = "";
                    this.m_apicloud_basic_auth = "";
                    this.m_request_first_part = "";
                    this.m_apicloud_host = "";
                    this.m_apicloud_url = "";
                }
            }
        }
        return loaded;
    }

    /**
     * Saves the API Cloud configuration used by this class. If the file already exists at
     * the given path it is removed and replaced.
     *
     * @param config_filePath The path to the configuration file.
     */

    public void save_config_to_file_path(String config_filePath) {
        // Remove the config file if it already exists
        File old_config = new File(config_filePath);
        // The old file is deleted before the new one is written, so a failed write leaves no
        // config file at all.
        if (old_config.exists()) {
            boolean deleted = old_config.delete();
            Log.i(TAG, "File : " + config_filePath + " " + (deleted?"deleted.":"not deleted.")); // Don't need to check the result.
        }
        // Save the new one;
        try {
            JSONObject json = new JSONObject();
            json.put("key1", this.m_apicloud_key_1);
            json.put("key2", this.m_apicloud_key_2);
            json.put("id", this.m_apicloud_usr_id);
            json.put("pwd", this.m_apicloud_usr_pwd);
            // The ready-made basic auth string is stored, so load_config_from_file_path does not
            // rebuild it from id and pwd.
            json.put("as", this.m_apicloud_basic_auth);
            json.put("url", this.m_apicloud_url);
            String json_str = json.toString();
            if (json_str.length() > 0) {
                File file = new File(config_filePath);
                FileWriter fileWriter = new FileWriter(file);
                fileWriter.write(json_str);
                fileWriter.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the request for a token to the API Cloud. This request must be authenticated, if not, the request has
     * no use. The token will then be used and included to all further requests to the API.
     *
     */

    private void getAuthenticationToken(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = this.getApiCloudHost();
        String auth_path = this.getApiCloudRequestFirstPart() + "authenticate/" + this.getApiCloudKey1() + "::" + this.getApiCloudKey2();
        Map<String, String> headers = new HashMap<String, String>();
        HashMap<String, String> params = new HashMap<>();
        headers.put("User-Agent", this.getUserAgent());
        headers.put("Authorization", this.getApiCloudBasicAuthString());
        
        ApiRequest
                .getInstance(m_context)
                .httpString(Request.Method.GET, url, auth_path, headers, params, listener, errorListener,false);
    }

    /**
     * @return A timestamp of the current time in seconds.
     */

    private long getTimestampSeconds()
    {
        // Integer division truncates, so 1999 ms gives 1 second.
        return new Date().getTime() / 1000;
    }

    /**
     * Initiates the API Cloud token for the remaining of the API client.
     *
     */

    public boolean initToken() {

        // The method returns false only when no context is set. True means the request was sent,
        // not that it succeeded; the outcome arrives through the listeners and m_func_end_auth.
        boolean has_context = this.m_context != null;

        if (!has_context) {
            return false;
        }

        Response.Listener<String> listener = new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This is set before parsing. Only an explicit "access": false clears it
                        // in this listener.
                        m_authenticate_ok = true;
                        try {
                            JSONObject json = new JSONObject(response);
                            // If all cool, then get the token string
                            if (json.has("access")) {
                                if (!json.getBoolean("access")) {
                                    m_authenticate_ok = false;
                                } else {
                                    m_token = json.getString("token");
                                    m_expires = json.getString("expires");
                                    // The timestamp is taken when the response arrives, not when
                                    // the request was sent, and must be set before the expiry is
                                    // computed on the next line.
                                    m_tokenrequest_timestamp = getTimestampSeconds();
                                    m_expiration_date = getExpirationDateTimestamp();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The callback sits in finally so it runs even when the response body
                            // fails to parse. Its own exceptions are only logged.
                            try {
                                if (m_func_end_auth != null) {
                                    m_func_end_auth.call();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(m_context, "Authentication failed", Toast.LENGTH_SHORT).show();
                        m_authenticate_ok = false;
                        try {
                            if (m_func_end_auth != null) {
                                m_func_end_auth.call();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
        };

        // get the user token
        this.getAuthenticationToken(listener, errorListener);

        return true;
    }

    /**
     * Tells whether any of the fields required to reach the API Cloud is empty.
     *
     * @return boolean true if at least one field is empty.
     */

    public boolean authCloudHasEmptyField() {
        return (this.getApiCloudKey1().isEmpty() || this.getApiCloudKey2().isEmpty() ||
                this.getApiCloudUsrId().isEmpty() || this.getApiCloudUsrPwd().isEmpty() ||
                this.getApiCloudUrl().isEmpty())?true:false;
    }
}
