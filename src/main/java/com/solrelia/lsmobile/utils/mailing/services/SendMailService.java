/*
 * IntentService that sends one mail per start intent on its worker thread. The caller's main body
 * travels as JSON in a uniquely named temp file under the cache directory, whose path rides in the
 * intent; the optional second body travels as JSON in an extra. onHandleIntent reads and deletes
 * the file, posts both bodies through SendMailRequest, and broadcasts the HTTP status with the
 * same path so each caller's receiver can pick out its own result. Failures before sending are
 * broadcast with status 0.
 */
package com.solrelia.lsmobile.utils.mailing.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.Gson;
import com.solrelia.lsmobile.utils.logs.Logs;
import com.solrelia.lsmobile.utils.mailing.models.SendMailBody;
import com.solrelia.lsmobile.utils.mailing.network.SendMailRequest;
import com.solrelia.lsmobile.utils.misc.FilesManagement;

import java.io.File;
import java.net.HttpURLConnection;

public class SendMailService extends IntentService {

    // Constants
    public static final String MAIL_STATUS = "mail_status";
    public static final String MAIL_HTTP_RET = "mail_http_ret";
    public static final String TMP_FILE_PATH = "tmp_file_path";
    public static final String KEY_BODY_LOGS = "key_body_logs";

    private static final String SEND_MAIL_SERVICE_BROADCAST_RECEIVER = "send_mail_service_receiver";
    private static final String SEND_MAIL_SERVICE = "SEND_MAIL_SERVICE";

    /**
     * Subdirectory of the app cache directory; TMP_FILE_NAME is used as the temp file's name
     * prefix.
     */
    public static final String DIR_TMP = "/.tmp_lgtd";
    public static final String TMP_FILE_NAME = ".tmp_mail.txt";

    // Constructor
    public SendMailService() {
        super(SEND_MAIL_SERVICE);
    }
    protected SendMailService(String name) {
        super(name);
    }

    // Protected methods
    protected static IntentFilter getFilter() {
        // broadcastHttpResp sets this same action and category, so its broadcasts match this
        // filter.
        IntentFilter filter = new IntentFilter();
        filter.addAction(SEND_MAIL_SERVICE_BROADCAST_RECEIVER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }
    /**
     * Unlike the three-argument overload, this one sends no second body and does not return the
     * path.
     */
    protected static void startService(Context context, SendMailBody sendMailBody) {

        String tmpFilePath = createTmpFile(context, sendMailBody);

        Intent intent = new Intent(context, SendMailService.class);
        intent.putExtra(TMP_FILE_PATH, tmpFilePath);

        context.startService(intent);
    }
    /**
     * Returns the temp file path, which the result broadcast carries back so the sender can tell
     * its own result from another send's.
     */
    protected static String startService(Context context, SendMailBody sendMailBody, SendMailBody sendMailBodyLogs) {
        String tmpFilePath = createTmpFile(context, sendMailBody);

        Intent intent = new Intent(context, SendMailService.class);
        intent.putExtra(TMP_FILE_PATH, tmpFilePath);
        if(sendMailBodyLogs != null) {
            String sendMailBodyLogsAsString = new Gson().toJson(sendMailBodyLogs);
            intent.putExtra(KEY_BODY_LOGS, sendMailBodyLogsAsString);
        }

        context.startService(intent);
        return tmpFilePath;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Status 0 is broadcast without a temp file path, so only a sender whose body file could not
        // be made takes it as its result and reports an error.
        if(intent == null || intent.getExtras() == null) {
            Logs.insertCrashLog("SEND MAIL SERVICE ERROR", "LSMOBILE", 2, "onHandleIntent : intent is null or intent.getExtras() is null");
            broadcastHttpResp(false, 0, null);
            return;
        }

        FilesManagement fm;
        Gson gson = new Gson();

        // The path is null when createTmpFile failed on the sender's side.
        String tmpFilePath = intent.getExtras().getString(TMP_FILE_PATH);
        File tmpFile = tmpFilePath != null ? new File(tmpFilePath) : null;

        String sendMailBodyLogs = intent.getExtras().getString(KEY_BODY_LOGS);
        SendMailBody sendMailBodyLogsAsObject = null;
        if(sendMailBodyLogs != null) {
            // The second body is rebuilt from the JSON that startService put in the extra.
            sendMailBodyLogsAsObject = gson.fromJson(sendMailBodyLogs, SendMailBody.class);
        }

        if(tmpFile == null || !tmpFile.exists()) {
            Logs.insertCrashLog("SEND MAIL SERVICE ERROR", "LSMOBILE", 2, "onHandleIntent : tmpFile does not exist");
            // The path is echoed back, so the matching sender reports this as an error with status
            // 0.
            broadcastHttpResp(false, 0, tmpFilePath);
            return;
        }

        fm = new FilesManagement(getApplicationContext());
        String fileContent = fm.readFile(tmpFile);
        // The file is deleted right after reading, before sending, so no file is left behind
        // whatever the send returns.
        tmpFile.delete();

        SendMailBody sendMailBody = gson.fromJson(fileContent, SendMailBody.class);

        // Returns 0 when the request threw.
        Integer httpResp = sendMail(sendMailBody, sendMailBodyLogsAsObject);
        broadcastHttpResp(
                httpResp == HttpURLConnection.HTTP_OK,
                httpResp,
                tmpFilePath);
    }
    protected void broadcastHttpResp(boolean mailStatus, int httpResp, String tmpFilePath) {
        Intent intent = new Intent();
        intent.setAction(SEND_MAIL_SERVICE_BROADCAST_RECEIVER);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(MAIL_STATUS, mailStatus);
        intent.putExtra(MAIL_HTTP_RET, httpResp);
        intent.putExtra(TMP_FILE_PATH, tmpFilePath);
        sendBroadcast(intent);
    }
    /**
     * Returns null on any exception, and the service then broadcasts status 0 with no path.
     */
    protected static String createTmpFile(Context context, SendMailBody sendMailBody) {
        try {
            Gson gson = new Gson();
            FilesManagement fm;

            String fileContent = gson.toJson(sendMailBody);

            String directoryFilesOnDevice = context.getCacheDir().getPath() + DIR_TMP;

            File directory = new File(directoryFilesOnDevice);

            if (!directory.exists()) {
                // The result of mkdirs is ignored; if the directory is still missing,
                // createTempFile throws and null is returned.
                directory.mkdirs();
            }

            // A unique file name per body, so queued requests do not overwrite each other. The
            // service deletes the file once it has read it. createTempFile makes the file, which is
            // removed so that writeTxtFile, refusing an existing file, writes it.
            File tmpFile = File.createTempFile(TMP_FILE_NAME, null, directory);
            tmpFile.delete();

            fm = new FilesManagement(context);
            fm.writeTxtFile(tmpFile, fileContent);

            return tmpFile.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Private methods
    private int sendMail(SendMailBody sendMailBody, SendMailBody sendMailBodyLogs) {
        // Stays 0 if building or running the request throws.
        int responseCode = 0;
        try {
            SendMailRequest sendMailRequest = new SendMailRequest(sendMailBody, sendMailBodyLogs);
            // get() blocks this worker thread until the request finishes, so the response code is
            // read after completion.
            sendMailRequest.execute().get();
            responseCode = sendMailRequest.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseCode;
    }
}
