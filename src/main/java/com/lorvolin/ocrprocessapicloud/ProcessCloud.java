/*
 * Sends a picture plus a crop or scan request to a cloud OCR service, then polls for the outcome
 * and reports it through the callbacks inherited from PictureProcess. processCrop and processScan
 * build the request JSON and the file path, and processTask makes sure a token exists first: when
 * authentication is missing it registers a deferred send and runs init, whose completion in
 * onAuthEnd fires that send. apiProcess posts a multipart request whose reply yields a process id;
 * result then polls getResult, and the response handlers store m_result and call the end-crop,
 * end-scan or fallback-error callback. A "Wrong token" reply at either stage marks auth invalid
 * and restarts the whole cycle through processTask.
 */
package com.lorvolin.ocrprocessapicloud;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorvolin.ocrprocess.ErrorObject;
import com.lorvolin.ocrprocess.JsonInput;
import com.lorvolin.ocrprocess.PictureProcess;
import com.lorvolin.ocrprocessapicloud.api.ApiRequest;
import com.lorvolin.ocrprocessapicloud.api.AuthCloud;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessCloud extends PictureProcess{
    /**
     * Kept so an empty getResult reply can re-queue this exact request object without calling
     * result again, which would reset the retry count.
     */
    private StringRequest getResult;
    private String TAG = "ProcessCloud";
    /**
     * True while a process request is waiting for authentication; onAuthEnd only sends the request
     * when this is set, and a successful result clears it.
     */
    private boolean m_do_process = false;
    /**
     * The input of the running task; the result handler reads its task type to choose how to parse
     * the reply and which end callback to call.
     */
    private JsonInput m_current_input = null;
    private AuthCloud m_auth      = null;
    private boolean   m_abort_task = false; /// < set to true when trying to abort crop or scan call
    private int result_wait = 1; // time in seconds before requesting result again
    private JSONObject m_process_json;
    /**
     * Held for its base context, which every ErrorObject passed to the fallback callback is built
     * from.
     */
    private Activity activity;
    // Temporary functionality - flags to preserve the file for scan
    private boolean functionality_keep_file = false;
    /**
     * Only read when functionality_keep_file is true, which it is not by default, so the keep-file
     * branches below stay inactive unless that flag is changed.
     */
    private boolean m_keep_file_for_scan = true; // By default, preserve file for scan
    private int max_retry = 5; // Number of retries for /getResult if no result in the response
    private int nb_retries = 0; // Will be set equal to max_retry when starting the getResult call

    /**
     * The application context is stored as m_context so requests and toasts do not hold on to the
     * activity itself.
     */
    public ProcessCloud(Activity activity) {
        super(activity.getApplicationContext());
        this.activity = activity;
        this.m_context = activity.getApplicationContext();
    }

    public AuthCloud getAuthCloud()
    {
        return m_auth;
    }

    public void setAuthCloud( AuthCloud auth)
    {
        m_auth = auth;
    }

    public boolean getAbortTask()
    {
        return m_abort_task;
    }

    public void setAbortTask(boolean abort_task)
    {
        m_abort_task = abort_task;
    }

    /**
     * Requires setAuthCloud to have been called first, since m_auth is dereferenced at once.
     * Without a valid token, onAuthEnd is deferred until initToken finishes; otherwise it runs
     * synchronously.
     */
    @Override
    public void init()
    {
        if ( !m_auth.isAuthOk() )
        {
            m_auth.setFunctionEndAAuth(new Callable<Integer>(){
                @Override
                public Integer call(){
                    onAuthEnd();
                    return 0;
                }
            });
            m_auth.initToken();
        }
        else
        {
            onAuthEnd();
        }
    }

    /**
     * Order matters here: the init callback set by processTask clears m_do_process before calling
     * apiProcess, so the check below then sees false and the request is not sent twice.
     */
    public void onAuthEnd()
    {
        m_init_ok = m_auth.isAuthOk();

        if ( m_func_end_init != null ) // init callback first
        {
            try
            {
                m_func_end_init.call();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if ( m_auth.isAuthOk() && m_do_process )
            apiProcess();
    }

    /**
     * When the file at m_path does not exist the request is sent with no file part, carrying only
     * the JSON. The token is placed in the URL path while the basic-auth string goes in the
     * Authorization header.
     */
    private void apiProcess(){
        File file = new File(m_path);
        if (!file.exists())
            file = null;
        String processJson = getProcessJson();
        String ressource = m_auth.getApiCloudHost();
        String url = m_auth.getApiCloudRequestFirstPart() + "process/" + m_auth.getToken();
        Log.d(TAG, processJson);

        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", m_auth.getUserAgent());
        headers.put("Authorization", m_auth.getApiCloudBasicAuthString());
        // Temporary keepFileForScan handling: the file kept from the crop is reused by the scan
        if (functionality_keep_file && m_current_input.m_task_type == JsonInput.OCRM_TASK_TYPE.SCAN && m_keep_file_for_scan) {
            m_keep_file_for_scan = false;
            file = null; // Image file not needed anymore, it is already in the server side
        }

        ApiRequest.getInstance(m_context).multiPartRequest(ressource, url, headers, file, processJson, new SuccessApiProcessHandler(), new ErrorApiProcessHandler(), false);
    }

    /**
     * Starts polling for the process id stored by SuccessApiProcessHandler; retries happen by
     * re-queuing the saved request, so nb_retries is reset only here, once per process request.
     */
    private void result(){
        String ressource = m_auth.getApiCloudHost();
        String url = m_auth.getApiCloudRequestFirstPart() + "getResult/" + m_process_id + "/" + m_auth.getToken();

        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", m_auth.getUserAgent());
        headers.put("Authorization", m_auth.getApiCloudBasicAuthString());

        nb_retries = max_retry; // Number of retries if no result in response
        getResult = ApiRequest.getInstance(m_context).httpString(Request.Method.GET, ressource, url, headers, null, new SuccessResultHandler(), new ErrorResultHandler(), false);
    }

    /**
     * Only the first entry of m_inputs is sent, which is why srcCount is fixed at 1. A
     * JSONException is only logged, so the request goes out with whatever fields were added before
     * it.
     */
    @Override
    public void processCrop(JsonInput current_input)
    {
        JSONObject json = new JSONObject();
        try {
            json.put("supportId",   current_input.m_support_id);
            json.put("task",        "crop");
            JSONArray taxes = new JSONArray();
            // A null tax list is sent as an empty array rather than left out.
            if(current_input.m_taxes != null){
                for (Number tax : current_input.m_taxes) {
                    taxes.put(tax);
                }
            }
            json.put("taxes",       taxes);
            json.put("language",    current_input.m_language);
            json.put("country",     current_input.m_country);
            json.put("fileName",    current_input.m_inputs.get(0).m_filename);
            json.put("type",        current_input.m_inputs.get(0).m_type);
            json.put("documentSide",current_input.m_inputs.get(0).m_document_side);
            json.put("srcCount", 1);
            // Temporary functionality
            if (functionality_keep_file) {
                json.put("keepFileForScan", current_input.m_keep_file_for_scan);
                if (current_input.m_keep_file_for_scan) {
                    m_keep_file_for_scan = true;
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String processJson = json.toString();
        m_current_input = current_input;
        Log.i(TAG,"processJson Crop: "+processJson);

        // save file picture data only when m_file_path isn't defined
        if ( !current_input.m_inputs.get(0).m_file_path.isEmpty() )
            setFilePath(current_input.m_inputs.get(0).m_file_path);
        else
        {
            current_input.m_inputs.get(0).m_file_path = SavePictureDataToTempFile(current_input.m_inputs.get(0).m_picture_data);
            setFilePath(current_input.m_inputs.get(0).m_file_path);
        }

        setProcessJson(processJson);

        processTask();
    }

    /**
     * Same flow as processCrop, but the type is always "img", categoryId is fixed at 1, and
     * croppingArea is only sent when useCrop is true.
     */
    @Override
    public void processScan( JsonInput current_input)
    {
        JSONObject json = new JSONObject();
        try {
            json.put("supportId",  current_input.m_support_id);
            json.put("categoryId", 1);
            JSONArray  taxes = new JSONArray();
            if(current_input.m_taxes != null){
                for (Number tax : current_input.m_taxes) {
                    taxes.put(tax);
                }
            }
            json.put("taxes",      taxes);
            json.put("task",       "scan");
            json.put("language",   current_input.m_language);
            json.put("language",   current_input.m_language);
            json.put("country",    current_input.m_country);
            json.put("fileName",    current_input.m_inputs.get(0).m_filename);
            json.put("type",       "img");
            json.put("useCrop",    current_input.m_inputs.get(0).m_use_crop);
            json.put("rotate",     current_input.m_inputs.get(0).m_rotate_angle);
            json.put("documentSide",current_input.m_inputs.get(0).m_document_side);
            if ( current_input.m_inputs.get(0).m_use_crop )
                json.put("croppingArea", current_input.m_inputs.get(0).m_cropping_area_json_string);

            // Temporary functionality
            if (functionality_keep_file && m_keep_file_for_scan) {
                json.put("processIdFile", m_process_id);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String processJson = "";
        m_current_input = current_input;
        processJson = json.toString();
        if(!processJson.equals("")) {
            // save file picture data only when m_file_path isn't defined
            if ( !current_input.m_inputs.get(0).m_file_path.isEmpty() )
                setFilePath(current_input.m_inputs.get(0).m_file_path);
            else
            {
                current_input.m_inputs.get(0).m_file_path = SavePictureDataToTempFile( current_input.m_inputs.get(0).m_picture_data );
                setFilePath(current_input.m_inputs.get(0).m_file_path);
            }

            Log.i(TAG,"processJson Scan : "+processJson);
            setProcessJson(processJson);
            processTask();
        }
    }

    /**
     * Clears any earlier abort so the handlers of this run act on their replies. Without a valid
     * token the send is deferred to the init callback; the callback re-checks auth so a failed
     * login sends nothing.
     */
    public void processTask()
    {
        m_abort_task = false;
        if(!m_auth.isAuthOk() )
        {
            m_do_process = true;
            setFuncEndInit(new Callable(){
                @Override
                public Object call() throws Exception {
                    if (m_auth.isAuthOk()) {
                        m_do_process = false;
                        apiProcess();
                    }
                    return null;
                }
            });
            init();
        }
        else
        {
            apiProcess();
        }
    }

    /**
     * Handles the reply to the multipart process request: either an error string or a processId
     * that starts polling.
     */
    class SuccessApiProcessHandler implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            if (m_abort_task) return;
            try {
                JSONObject obj = new JSONObject(response);
                if(obj.has("error")) {
                    String e = obj.getString("error");
                    // Forcing auth to false makes processTask go through init and fetch a new
                    // token before resending the same stored JSON and file.
                    if(e.equalsIgnoreCase("Wrong token")) {
                        m_do_process = true;
                        m_auth.setIsAuthOk(false);
                        processTask();
                    } else {
                        // A server error here ends the task through the fallback error, without
                        // the end callbacks.
                        m_background_process_ok_with_error = e;
                        m_background_process_ok = false;
                        Log.e(TAG, e);
                        m_func_fallback_error.call(new ErrorObject(activity.getBaseContext(), e));
                    }
                } else {
                    // A reply without an error or a processId throws JSONException here and ends
                    // in the catch below with the generic fallback error.
                    setProcessId(new JSONObject(response).getInt("processId"));
                    result();
                    Log.i(TAG, "apiProcess OK");
                }
            } catch (JSONException e) {
                Log.e(TAG, "Error while trying to parse response of MultipartRequest");
                e.printStackTrace();
                try {
                    m_func_fallback_error.call(new ErrorObject(activity.getBaseContext(), "Request to process the document failed"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    class ErrorApiProcessHandler implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // After a failed process request the temp copy made by SavePictureDataToTempFile is
            // deleted, so a new attempt on the same input needs the picture again. A file the
            // caller supplied is kept. m_do_process stays true.
            File file = new File(m_path);
            Log.e(TAG, "apiProcess() request failed: " + error.getMessage());
            m_do_process = true;
            // Only the file at the app's files directory named tmp.jpg is removed; any other path
            // is left in place.
            if(file.exists() && file.equals(new File(m_context.getFilesDir(), "tmp.jpg"))) {
                boolean deleted = file.delete();
                Log.i(TAG, "File in " + file.getAbsolutePath() + " is " + (deleted ? "deleted." : "not deleted."));
            }

            try
            {
                m_func_fallback_error.call(new ErrorObject(activity.getBaseContext(), "Request to process the document failed"));
            } catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles each poll of getResult: a failed status, a result to store, or an empty reply that
     * is polled again.
     */
    class SuccessResultHandler implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            if (m_abort_task) return;
            Log.i(TAG, "Success on /getResult response");
            boolean fail = false;
            try {
                JSONObject json = new JSONObject(response);
                Log.i(TAG, "Result: "+json);
                if (json.has("status") && json.getString("status").equalsIgnoreCase("failed")) {
                    final String error = json.has("error")? json.getString("error") : "Server response returned with status failed";

                    // A bad token at this stage restarts the whole task, not just the poll:
                    // processTask resends the process request and a new process id is obtained.
                    // The abort flag is checked again when the delayed call runs.
                    if(error.equalsIgnoreCase("Wrong token")) {
                        m_do_process = true;
                        m_auth.setIsAuthOk(false);
                        Toast.makeText(m_context,"Bad token",Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(() -> {
                            try {
                                if (!m_abort_task) processTask();
                            } catch (Exception e) {
                                Log.e(TAG, "Error : "+e.getMessage());
                                e.printStackTrace();
                            }
                        }, 10);
                        return;
                    } else {
                        m_background_process_ok_with_error = error;
                        Log.e(TAG, "Error : "+error);
                        m_background_process_ok = false;
                        m_func_fallback_error.call( new ErrorObject(activity.getBaseContext(), error));
                        fail = true;
                    }
                } else if (json.has("result")) {
                    Log.i(TAG,"api "+(m_current_input.m_task_type == JsonInput.OCRM_TASK_TYPE.CROP ? "crop" : "scan")+" result : "+json);

                    // Extract the file data send by the API for future use
                    if (m_current_input.m_task_type == JsonInput.OCRM_TASK_TYPE.CROP) {
                        JSONObject resultObject = new JSONObject();
                        try {
                                if (json.get("result") instanceof JSONArray) {
                                    resultObject = json.getJSONArray("result").getJSONObject(0);
                                } else {
                                    resultObject = json.getJSONObject("result");
                                }
                        } catch (Exception e) {
                            Log.e(TAG,"Error while trying to resolve JSON of Crop.");
                            e.printStackTrace();
                        }
                        // When the crop result is empty or could not be read, m_result keeps its
                        // previous value and the fallback error is reported.
                        if(resultObject.length() > 0) m_result = resultObject.toString();
                        else {
                            m_func_fallback_error.call(new ErrorObject(activity.getBaseContext(), "Crop result could not be read"));
                            fail = true;
                        }
                    } else if (m_current_input.m_task_type == JsonInput.OCRM_TASK_TYPE.SCAN) {
                        String result = "";
                        try {
                            Object resultObject = json.get("result");
                            if(resultObject instanceof JSONObject) {
                                JSONObject result_json = json.getJSONObject("result");
                                if (result_json.length() > 0) result = result_json.toString();
                            } else if (resultObject instanceof JSONArray) {
                                JSONArray result_json = json.getJSONArray("result");
                                result = result_json.toString();
                            }

                            if (result.isEmpty()) {
                                m_func_fallback_error.call(new ErrorObject(activity.getBaseContext(), "Scan result could not be read"));
                                fail = true;
                            } else
                            m_result = "{\"data\u00a0\":" + result + "}"; // the additional characters is a non-breaking space \u00a0

                        } catch (JSONException e) {
                            Log.e(TAG,"Error while trying to resolve JSON of Scan.");
                            e.printStackTrace();
                        }
                    } else {
                        m_result = "";
                    }
                    // For a crop or scan whose result could not be read this ends false, and the
                    // return after the try skips the end callbacks.
                    m_background_process_ok = !fail;
                    Log.i(TAG, "apiResult OK");

                } else {
                    // With max_retry at 5, the first empty reply finds nb_retries at 5 and
                    // re-queues; the fifth finds 1, re-queues and leaves 0; the sixth empty reply
                    // takes the error branch, so six polls are made in all.
                    if(nb_retries>0) {
                        Log.e(TAG,"result(): No result found in response. Retrying in "+result_wait+"sec...");
                        Log.d(TAG,"Retries left: "+nb_retries);
                        new Handler().postDelayed(() -> {
                            ApiRequest.getInstance(m_context).addToRequestQueue(getResult);
                        }, result_wait * 1000);
                        --nb_retries;
                        return;
                    } else {
                        m_func_fallback_error.call( new ErrorObject(activity.getBaseContext(), "Problem during process, tried "+max_retry+" times without success."));
                        fail = true;
                    }
                }

            } catch (JSONException e) {
                Log.e(TAG, "Error : "+e.getMessage());
                m_background_process_ok_with_error = "Error : "+e.getMessage();
                m_background_process_ok = false;
                e.printStackTrace();
            }
            // if the fallback error was called, don't call the crop and scan callbacks
            if(fail) return;

            // Clearing this stops a later onAuthEnd from sending the finished request again. The
            // end callbacks receive the input's process data id, not the server's process id.
            m_do_process = false;
            try {
                switch (m_current_input.m_task_type)
                {
                    case CROP:
                        if( m_func_end_crop != null )
                            m_func_end_crop.call( m_current_input.m_process_data_id );
                        break;
                    case SCAN:
                        if( m_func_end_scan != null )
                            m_func_end_scan.call( m_current_input.m_process_data_id );
                        break;
                    default:
                        break;
                }
            } catch ( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * A transport failure on a poll is not retried; it only reports the fallback error.
     */
    class ErrorResultHandler implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "Error on /getResult response");
            try
            {
                m_func_fallback_error.call( new ErrorObject(activity.getBaseContext(), "Request to get the results from the server failed"));
            } catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }
}
