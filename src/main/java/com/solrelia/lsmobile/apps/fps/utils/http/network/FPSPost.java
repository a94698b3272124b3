/*
 * Sends a fine record as a POST to the fines endpoint. On a status below 300 it stores the
 * returned record in the shared model provider. It then queues every gallery photo, plus the plate
 * image when one is held, into the UNSENT_FPS_PHOTOS setting map. resendFPSPhotoToServices
 * enqueues one asynchronous upload per queued entry and drops an entry by its key once a response
 * arrives, so entries left from earlier transport failures are tried again on the next call. The
 * SFPSRequest parent collects the server's error codes during doInBackground, and getErrorMsgSync
 * and fpsNumberAlreadyExists read them afterwards.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.network;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelControl;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.network.UploadPhotoResponse;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSPhoto;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.api.manager.ServicesAPIManager;
import com.solrelia.lsmobile.utils.api.model.LogsCodes;
import com.solrelia.lsmobile.utils.api.model.LogsLevels;
import com.solrelia.lsmobile.utils.logs.LogSender;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.activation.MimetypesFileTypeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FPSPost extends SFPSRequest {


    /**
     * Server error code matched by fpsNumberAlreadyExists; it only counts when the status is 422.
     */
    private static final String mFpsNumberAlreadyExists = "1003";
    private static final Integer HTTPS_UNPROCESSABLE = 422;
    /**
     * Starts true and becomes false when a photo step fails or doInBackground catches an
     * exception; getMessage reads it to choose the success or failure text.
     */
    Boolean returnStatement = true;
    /**
     * Incremented by each getMessage call and shown with listSize as a label, e.g. with three
     * gallery photos the first message reads "photo 1/3".
     */
    private int numberP = 0;
    private int listSize = 0;

    private FPSRoot mFps;
    private Context mContext;

    FPSModelProvider modelProvider;

    @Override
    protected String getEndpoint() {
        return "fines/v1";
    }

    /**
     * Captures the gallery size now, before doInBackground clears the gallery, so listSize keeps
     * the count of photos belonging to this fine.
     */
    public FPSPost(FPSRoot fps, Context context) {
        super("POST", "FPS SENT", FPSRoot.class);
        mFps = fps;
        mContext = context;
        modelProvider = FPSModelProvider.getInstance();
        listSize = modelProvider.getGallery().getInternalList().size();
    }

    /**
     * Runs the POST synchronously and returns the HTTP status, not the record; callers get the
     * record through FPSModelProvider. At a status of 300 or more sendSfpsRequest returns null, so
     * reading response.fineId throws, and the catch block returns the status with returnStatement
     * set to false.
     */
    @Override
    public Object doInBackground(Object... voids) {
        FPSRoot response;
        try {
            response = (FPSRoot) sendSfpsRequest(mFps);
            Log.d("FPSPost","Response Code: "+this.getResponseCode());
            Log.d("FPSPost","FPS Object: "+response);
            Log.d("FPSPost","FineId: "+response.fineId);
            // Creates the queue map before either add method runs; addPhotoToSendingList also does
            // this, but addPhotoPlateToSendingList does not and relies on it being present.
            if(Settings.GVs.UNSENT_FPS_PHOTOS.value() == null) { Settings.GVs.UNSENT_FPS_PHOTOS.setValue(new HashMap<>());}

            if (this.getResponseCode() < 300) {
                FPSModelProvider.getInstance().setFpsDetails(response);
                FPSModelProvider.getInstance().setFpsToPrint(response);

                // A photo whose file cannot be read or converted is skipped and sets
                // returnStatement to false; the remaining photos are still queued.
                for (RootModelWrapper photo : modelProvider.getGallery().getInternalList()) {
                    try {
                        addPhotoToSendingList(response.fineId, response.fineLegalId, photo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        returnStatement = false;
                    }
                }
                Log.d("FPSPost", "Photo Added");

                // The plate image bytes come from FPSModelControl and take the fine's
                // statementDatetime as their timestamp.
                if (FPSModelControl.getPlateImg() != null){
                    addPhotoPlateToSendingList(response.fineId,response.fineLegalId, response.statementDatetime);
                    Log.d("FPSPost", "PhotoOCR Added");
                }
                // After the clear, these photos exist only as entries in UNSENT_FPS_PHOTOS until
                // an upload response removes them.
                modelProvider.getGallery().clear();
                // Flushes the whole queue, including entries left from earlier fines, not only the
                // photos just added.
                resendFPSPhotoToServices();
                Log.d("FPSPost", "Photo Posted");
            }
            return this.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
            returnStatement=false;
            return this.getResponseCode();
        }
    }

    /**
     * Returns the table text for the first collected error code, or an empty string when there are
     * no codes.
     */
    public String getErrorMsgSync() {
        List<String> errorCodes = this.getFnmsErrorCodes();
        if (errorCodes == null || errorCodes.isEmpty()) return "";
        return HardCodedEnums.enumFnmsErrors.get(errorCodes.get(0));
    }

    /**
     * True only for a 422 status that carries code 1003 among its errors; a 422 with codes [X,
     * 1003] gives true, and a 400 with 1003 gives false.
     */
    public boolean fpsNumberAlreadyExists() {
        Integer code = this.getResponseCode();
        List<String> errorCodes = this.getFnmsErrorCodes();
        if (code != null && code.equals(HTTPS_UNPROCESSABLE) && errorCodes != null) {
            for (String err : errorCodes) {
                if (err.equals(mFpsNumberAlreadyExists)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Builds an upload record from the wrapper's path, photoType and creationDate children. fps_id
     * receives the fine's legal number and internal_id the fine id, as passed by doInBackground.
     * The MIME type is looked up from the file name by MimetypesFileTypeMap. Failures while
     * reading the file propagate, and the caller then skips that photo.
     */
    public static void addPhotoToSendingList(String internalId,
                                             String fpsNumber,
                                             RootModelWrapper fpsPhotoWrapper) throws Exception {
        Log.d("FPSPost","addPhotoToSendingList : "+fpsNumber);
        if(Settings.GVs.UNSENT_FPS_PHOTOS.value() == null) { Settings.GVs.UNSENT_FPS_PHOTOS.setValue(new HashMap<>());}
        Log.d("FPSPost","addPhotoToSendingList before: "+String.valueOf(Settings.GVs.UNSENT_FPS_PHOTOS.value().size()));
        String path = (String) fpsPhotoWrapper.getChildWrapper("path").get();
        File file = new File(fpsPhotoWrapper.getChildWrapper("path").getString());
        byte[] encodedPhoto = LSMobileApplication.readFile(path);

        FPSPhoto photo = new FPSPhoto();
        photo.domain = "FPS";
        photo.fps_id = fpsNumber;
        photo.file_hash = "";
        photo.type = fpsPhotoWrapper.getChildWrapper("photoType").getString();
        photo.timestamp = fpsPhotoWrapper.getChildWrapper("creationDate").getString();
        photo.title = "FPS Photo";
        photo.blob = encodedPhoto;
        photo.mime_type = new MimetypesFileTypeMap().getContentType(file);
        Log.i("MIMETYPE : ",new MimetypesFileTypeMap().getContentType(file));
        photo.encoding = "base64";
        photo.internal_id = internalId;
        HashMap<String,FPSPhoto> photoList = Settings.GVs.UNSENT_FPS_PHOTOS.value();
        // Entries are keyed by the current time in milliseconds, as a string, moved past any key
        // already taken; resendFPSPhotoToServices removes entries by this key.
        photoList.put(uniqueKey(photoList), photo);
        // Writes the changed map back through setValue, as each method here does after changing
        // the queue.
        Settings.GVs.UNSENT_FPS_PHOTOS.setValue(photoList);


        // Sends one info log per queued photo, carrying the fps number and photo timestamp.
        LogSender mLogSender = new LogSender(LSMobileApplication.getContext(), "gvs", LogsCodes.SEND_INFO, LogsLevels.INFO, "");
        mLogSender.setMessageUser();
        mLogSender.setMessageAction("Photo Added");
        mLogSender.addMessageInfo("fps_id", fpsNumber);
        mLogSender.addMessageInfo("photo_timestamp", photo.timestamp);
        mLogSender.sendLogsToServer();

        Log.d("FPSPost","addPhotoToSendingList after: "+String.valueOf(Settings.GVs.UNSENT_FPS_PHOTOS.value().size()));
    }


    /**
     * Queues the plate image with a fixed type and JPEG MIME type. Unlike addPhotoToSendingList,
     * it neither creates a missing map nor declares exceptions, so UNSENT_FPS_PHOTOS must already
     * be set when it is called.
     */
    public static void addPhotoPlateToSendingList(String internalId, String fpsNumber, String timestamp){

        Log.d("FPSPost","addPhotoPlateToSendingList before: "+String.valueOf(Settings.GVs.UNSENT_FPS_PHOTOS.value().size()));
        byte[] ploate = FPSModelControl.getPlateImg();
        FPSPhoto photo = new FPSPhoto();

        photo.domain = "FPS";
        photo.fps_id = fpsNumber;
        photo.file_hash = "";
        photo.type = "FPS-PHOTO-PLATE";
        photo.timestamp = timestamp;
        photo.title = "FPS Photo";
        photo.blob = ploate;
        photo.mime_type = "image/jpeg";
        photo.encoding = "base64";
        photo.internal_id = internalId;
        HashMap<String,FPSPhoto> photoList = Settings.GVs.UNSENT_FPS_PHOTOS.value();
        photoList.put(uniqueKey(photoList), photo);
        Settings.GVs.UNSENT_FPS_PHOTOS.setValue(photoList);

        LogSender mLogSender = new LogSender(LSMobileApplication.getContext(), "gvs", LogsCodes.SEND_INFO, LogsLevels.INFO, "");
        mLogSender.setMessageUser();
        mLogSender.setMessageAction("Plate Photo Added");
        mLogSender.addMessageInfo("fps_id", fpsNumber);
        mLogSender.addMessageInfo("photo_timestamp", photo.timestamp);
        mLogSender.sendLogsToServer();
        Log.d("FPSPost","addPhotoPlateToSendingList after: "+String.valueOf(Settings.GVs.UNSENT_FPS_PHOTOS.value().size()));
    }


    /**
     * Starts at the current millisecond and counts up until the key is free. Example: at time 1000
     * with "1000" and "1001" taken it returns "1002". Two photos queued within the same
     * millisecond therefore do not overwrite each other.
     */
    private static String uniqueKey(HashMap<String,FPSPhoto> photoList) {
        long time = System.currentTimeMillis();
        while (photoList.containsKey(String.valueOf(time))) time++;
        return String.valueOf(time);
    }

    /**
     * Builds the same record as addPhotoToSendingList from the fine's ids, but uploads it at once
     * instead of queuing it. The outcome only changes returnStatement and the logged message.
     */
    private void sendFPSPhotoToServices(FPSRoot fpsRoot, RootModelWrapper photo) throws Exception {
        Log.d("FPSPost", "sendFPSPhotoToServices: " + fpsRoot.toString());

        String path = (String) photo.getChildWrapper("path").get();
        File file = new File(photo.getChildWrapper("path").getString());
        byte[] encodedPhoto = LSMobileApplication.readFile(path);

        final FPSPhoto photoBody = new FPSPhoto();
        photoBody.domain = "FPS";
        photoBody.fps_id = fpsRoot.fineLegalId;
        photoBody.file_hash = "";
        photoBody.type = photo.getChildWrapper("photoType").getString();
        photoBody.timestamp = photo.getChildWrapper("creationDate").getString();
        photoBody.title = "FPS Photo";
        photoBody.blob = encodedPhoto;
        photoBody.mime_type = new MimetypesFileTypeMap().getContentType(file);
        photoBody.encoding = "base64";
        photoBody.internal_id = fpsRoot.fineId;

        Log.d("FPSPost", "PhotoFPS: FPSPhotoBody: " + photoBody);

        ServicesAPIManager.Companion.create().instance().uploadPhotoToServices(fpsRoot.fineId, photoBody).enqueue(new Callback<UploadPhotoResponse>() {
            @Override
            public void onResponse(Call<UploadPhotoResponse> call, Response<UploadPhotoResponse> response) {
                Log.d("FPSSaveTask", "onResponse: " + response.code());
                if (response.isSuccessful()) {
                    LogSender mLogSender = new LogSender(mContext, "gvs", LogsCodes.SEND_INFO, LogsLevels.INFO, getMessage(photoBody,file.getName()));
                    mLogSender.sendLogsToServer();
                } else {
                    // Set before getMessage runs so this log entry carries the failure text.
                    returnStatement = false;
                    LogSender mLogSender = new LogSender(mContext, "gvs", LogsCodes.SEND_INFO, LogsLevels.INFO, getMessage(photoBody,file.getName()));
                    mLogSender.sendLogsToServer();
                }
            }

            @Override
            public void onFailure(Call<UploadPhotoResponse> call, Throwable t) {
                if (Settings.GVs.UNSENT_FPS_PHOTOS.value() == null) {
                    Settings.GVs.UNSENT_FPS_PHOTOS.setValue(new HashMap<>());
                }
                returnStatement = false;
                Log.e("FPSSaveTask", "onFailure: " + t.getLocalizedMessage());
                LogSender mLogSender = new LogSender(mContext, "gvs", LogsCodes.SEND_INFO, LogsLevels.INFO, getMessage(photoBody,file.getName()));
                mLogSender.sendLogsToServer();

                // The exception is thrown and caught here only to print a stack trace; it never
                // reaches the caller.
                try {
                    throw new Exception(t.getLocalizedMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns JSON with the session user's name and matricule, the photo title and timestamp, the
     * file name (null becomes empty), the "photo n/m" label, and an action text chosen by
     * returnStatement. Each call advances numberP, so the label moves on with every message.
     */
    private String getMessage(FPSPhoto photo,String filename) {
        Gson gson = new Gson();
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("user", Session.getInstance().getFirstName() + " " + Session.getInstance().getLastName());
        dataMap.put("matricule", Session.getInstance().getMatricule());
        dataMap.put("title",photo.title);
        dataMap.put("filename",filename==null?"":filename);
        dataMap.put("timestamp", photo.timestamp);
        dataMap.put("number photo","photo "+(numberP+1)+"/"+listSize);
        if(returnStatement)
            dataMap.put("action", mContext.getResources().getString(R.string.logger_send_photo_success));
        else
            dataMap.put("action",mContext.getResources().getString(R.string.logger_send_photo_fail));
        numberP++;
        return gson.toJson(dataMap);

    }

    /**
     * Static, so it can flush the queue without a fine request. It returns as soon as every upload
     * is enqueued, and removal happens later in the Retrofit callbacks.
     */
    public static void resendFPSPhotoToServices() throws Exception {

        Log.i("  : ",String.valueOf(Settings.GVs.UNSENT_FPS_PHOTOS.value() == null ? 0 : Settings.GVs.UNSENT_FPS_PHOTOS.value().size()));
        // Nothing is sent when the map is missing or empty.
        if(Settings.GVs.UNSENT_FPS_PHOTOS.value()==null || Settings.GVs.UNSENT_FPS_PHOTOS.value().size()==0) return;

        for (final Object key:Settings.GVs.UNSENT_FPS_PHOTOS.value().keySet()) {

            final FPSPhoto fpsPhoto = Settings.GVs.UNSENT_FPS_PHOTOS.value().get(key);

            // The upload path uses the stored internal_id, the fine id, with the queued record as
            // the body.
            ServicesAPIManager.Companion.create().instance().uploadPhotoToServices(fpsPhoto.internal_id, fpsPhoto).enqueue(new Callback<UploadPhotoResponse>() {
                @Override
                public void onResponse(Call<UploadPhotoResponse> call, Response<UploadPhotoResponse> response) {
                    Log.d("resendFPSPhotoToServices", "onResponse: " + response.code());

                    LogSender mLogSender = new LogSender(LSMobileApplication.getContext(), "gvs", LogsCodes.SEND_INFO, LogsLevels.INFO, "");
                    mLogSender.setMessageUser();
                    mLogSender.setMessageAction("Photo Sended");
                    mLogSender.addMessageInfo("fps_id", fpsPhoto.fps_id);
                    mLogSender.addMessageInfo("photo_timestamp", fpsPhoto.timestamp);
                    mLogSender.sendLogsToServer();
                    // Removes the entry by the key captured for this iteration on any HTTP
                    // response, whatever its status code; only onFailure leaves the entry queued.
                    HashMap<String,FPSPhoto> photoList = Settings.GVs.UNSENT_FPS_PHOTOS.value();
                    photoList.remove(key);
                    Settings.GVs.UNSENT_FPS_PHOTOS.setValue(photoList);
                }

                @Override
                public void onFailure(Call<UploadPhotoResponse> call, Throwable t) {
                    // The entry stays in the map, so the next resendFPSPhotoToServices call sends
                    // it again.
                    LogSender mLogSender = new LogSender(LSMobileApplication.getContext(), "gvs", LogsCodes.SEND_INFO, LogsLevels.INFO, "");
                    mLogSender.setMessageUser();
                    mLogSender.setMessageAction("Photo Error");
                    mLogSender.addMessageInfo("fps_id", fpsPhoto.fps_id);
                    mLogSender.addMessageInfo("photo_timestamp", fpsPhoto.timestamp);
                    mLogSender.sendLogsToServer();
                    Log.d("resendFPSPhotoToServices", "ERROR: ");
                    try {
                        throw new Exception(t.getLocalizedMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
