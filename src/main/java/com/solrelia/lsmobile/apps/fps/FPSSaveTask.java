/*
 * Saves a finished FPS record to the SQLCipher database and queues it, with each gallery photo, as
 * MSTE-encoded messages for the messenger thread. doInBackground first writes the FPS in one
 * transaction, then opens a second transaction on the messenger queue database in which the FPS
 * message and one message per photo are queued. A failure in either step sets the shared
 * returnStatement flag to false, which becomes the task result. Photo messages reuse the FPS date
 * and external reference, and after each photo is queued a log line is sent whose counter comes
 * from numberP and listSize.
 */
package com.solrelia.lsmobile.apps.fps;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datasources.DebugDataSource;
import com.solrelia.lsmobile.apps.common.datasources.FPSDataSource;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.utils.FPSDate;
import com.solrelia.lsmobile.apps.fps.utils.FPSMessage;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.sync.MessengerMessage;
import com.solrelia.lsmobile.sync.MessengerMessageQueue;
import com.solrelia.lsmobile.sync.MessengerThread;
import com.solrelia.lsmobile.utils.api.model.LogsCodes;
import com.solrelia.lsmobile.utils.api.model.LogsLevels;
import com.solrelia.lsmobile.utils.logs.LogSender;
import com.solrelia.mste.MSTEncoder;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.activation.MimetypesFileTypeMap;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Save all fps information in DB and send it to server
 */
public class FPSSaveTask extends AsyncTask<Object, Object, Boolean> {
    private Context mContext;
    /**
     * Shared result flag: set to false only in the catch blocks, and read by getMessage to pick
     * success or failure wording, so photo logs report failure only when step 1 failed.
     */
    Boolean returnStatement = true;
    /**
     * Count of photos already logged, advanced by getMessage after each photo.
     */
    private int numberP = 0;
    private int listSize = 0;


    public FPSSaveTask(Context context) {
        mContext = context;
    }

    /**
     * Save the FPS in database and queue it for sending in a background thread
     */
    @Override
    protected Boolean doInBackground(Object... voids) {
        FPSModelProvider fpsModelProvider= FPSModelProvider.getInstance();
        FPSMessage fpsMessage = new FPSMessage();
        FPSRoot fpsToSend = fpsMessage.getFpsToSend();
        String precontrolId = FPSModelProvider.getInstance().getPrecontrolId();
        // Captured before step 2 so the log counter has a fixed total for the same gallery list
        // the loop iterates.
        listSize=fpsModelProvider.getGallery().getInternalList().size();

        //Step 1. Save FPS in database
        SQLiteDatabase db = FPSDataSource.getRWDb();
        // endTransaction in the finally block commits only when setTransactionSuccessful was
        // reached; an exception from add rolls the insert back, and step 2 still runs afterwards.
        db.beginTransaction();
        try {
            // A non-null precontrol id selects the add overload that stores it alongside the FPS.
            if(precontrolId != null)
                FPSDataSource.add(fpsToSend, precontrolId);
            else
                FPSDataSource.add(fpsToSend);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            returnStatement = false;
        } finally {
            db.endTransaction();
        }

        /**
         * Step 2. Prepare the FPS for sending to server.
         */
        SQLiteDatabase messengerDb = MessengerMessageQueue.getDatabase();
        messengerDb.beginTransaction();
        try {

            // The same date is used as the message date for the FPS and for every one of its
            // photos.
            Date date = FPSDate.stringToDate(fpsModelProvider.getFps().getChildWrapper("DateConstatation").getString(""));
            MSTEncoder mstEncoder = new MSTEncoder();
            // The map form of the FPS is what gets MSTE-encoded and queued.
            byte[] encodeFPS = mstEncoder.encodeRootObject(fpsToSend.toMap());
            MessengerMessage message = new MessengerMessage(MessengerThread.MMS_FPS, encodeFPS, MessengerMessage.ContentType.MSTE, date);
            // fineLegalId is also set as the external reference of each photo message, linking
            // them to this FPS.
            message.setExternalReference(fpsToSend.fineLegalId);
            MessengerMessageQueue.queue(message);
            // In debug mode both the object and its map form are stored as pretty-printed JSON
            // under the same id.
            if (Settings.LSMobile.IS_DEBUG_MODE.value(false)) {
                Gson gson = new GsonBuilder()
                        .setPrettyPrinting()
                        .create();
                DebugDataSource.add(fpsToSend.fineLegalId, DebugDataSource.DebugTypes.FPS, gson.toJson(fpsToSend), "json", null);
                DebugDataSource.add(fpsToSend.fineLegalId, DebugDataSource.DebugTypes.FPS_MMS, gson.toJson(fpsToSend.toMap()), "json", null);
            }

            for (RootModelWrapper fpsPhoto : fpsModelProvider.getGallery().getInternalList()) {
                sendFPSPhotoToMessenger(fpsToSend, fpsPhoto, date);
            }
            // Reached only if the FPS message and every photo were queued without an exception;
            // otherwise the transaction ends without being marked successful.
            messengerDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            returnStatement = false;
        } finally {
            messengerDb.endTransaction();
        }
        return returnStatement;

    }


    /**
     * Send FPS Photos by Messenger
     */
    private void sendFPSPhotoToMessenger(FPSRoot fpsToSend, RootModelWrapper fpsPhoto, Date dateFps) throws Exception {
        Log.d("FPSSaveTask", "sendFPSPhotoToMessenger: " + fpsToSend.fineLegalId);
        Long timeFpsPhoto = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        HashMap<String, Object> fpsPhotoBody = new HashMap<String, Object>();
        File file = new File(fpsPhoto.getChildWrapper("path").getString());
        fpsPhotoBody.put("fps_id", fpsToSend.fineLegalId);
        fpsPhotoBody.put("title", "FPS Photo");
        // note : creationDate is already a string, no need to format it
        fpsPhotoBody.put("timestamp", fpsPhoto.getChildWrapper("creationDate").getString());
        String type = fpsPhoto.getChildWrapper("photoType").getString();
        // The type key is added only for a non-null, non-empty photo type.
        if (type != null && !type.isEmpty()) {
            fpsPhotoBody.put("type", type);
        }
        MimetypesFileTypeMap mftp = new MimetypesFileTypeMap();
        // The MIME type is looked up from the file name through MimetypesFileTypeMap.
        fpsPhotoBody.put("mime_type", mftp.getContentType(file));
        // The blob is the file content read from the stored path.
        fpsPhotoBody.put("blob", LSMobileApplication.readFile((String) fpsPhoto.getChildWrapper("path").get()));
        MSTEncoder mstEncoder = new MSTEncoder();
        byte[] encodeFPS = mstEncoder.encodeRootObject(fpsPhotoBody);
        MessengerMessage message = new MessengerMessage(MessengerThread.MMS_FPS_PHOTO, encodeFPS, MessengerMessage.ContentType.MSTE, dateFps);
        message.setExternalReference(fpsToSend.fineLegalId);
        MessengerMessageQueue.queue(message);
        // The log is sent after the photo is queued; building its text also advances the photo
        // counter.
        LogSender logSender = new LogSender(this.mContext, "gvs", LogsCodes.SEND_INFO, LogsLevels.INFO, getMessage(fpsPhotoBody, file.getName()));
        logSender.sendLogsToServer();


    }
    private String getMessage(HashMap<String, Object> fpsPhotoBody, String fileName) {
          Gson gson = new Gson();
          HashMap<String, String> map = new HashMap<>();
          map.put("user", Session.getInstance().getFirstName() + " " + Session.getInstance().getLastName());
          map.put("matricule", Session.getInstance().getMatricule());
          map.put("title", fpsPhotoBody.get("title").toString());
          map.put("filename", fileName==null?"":fileName);
          map.put("timestamp", fpsPhotoBody.get("timestamp").toString());
          // For example, with numberP 0 and listSize 3 this gives "photo 1/3"; the next call gives
          // "photo 2/3".
          map.put("number photo", "photo " + (numberP + 1) + "/" + listSize);
        if (returnStatement)
            map.put("action", this.mContext.getResources().getString(R.string.logger_send_photo_success));
        else
            map.put("action", this.mContext.getResources().getString(R.string.logger_send_photo_fail));
        // Incremented after the text is built so each call reports the next index.
        numberP++;
        return gson.toJson(map);
    }

}
