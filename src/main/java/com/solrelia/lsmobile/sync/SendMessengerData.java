/*
 * Sends the queued messenger messages of each registered thread through the messenger client,
 * records for each reference whether its message went out, and then sums up the outcome. A caller
 * adds threads with addMessengerThread, may set an external reference, and then calls sendData.
 * sendData counts the MIF queue, runs send for each thread in list order, logs the results of
 * every entry, and writes a recap to the step. The maps mDetails and mResult are filled during
 * sendData and read afterwards by markMifsAsSent, deleteSentFps, isValid and getNbMessagesSent, so
 * those methods give results only after sendData.
 */
package com.solrelia.lsmobile.sync;

import android.content.Context;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datasources.FPSDataSource;
import com.solrelia.lsmobile.apps.common.datasources.GVeDataSource;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.network.MessengerClient;
import com.solrelia.lsmobile.utils.logs.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 *
 * Class demandant l'envoi de chaque message et en effectuant un recap
 *
 */
public class SendMessengerData {
    /**
     * Set when a thread's send throws and reset at the start of each sendData; while set, isValid
     * returns false.
     */
    private boolean mHasError = false;
    private Context mContext;
    private MessengerClient mMessengerClient;
    /**
     * Threads in the order they are sent, filled only by addMessengerThread, so it stays null
     * until one is added.
     */
    private List<MessengerThread> mDataToSend;
    private final SyncStatus mSyncStatus;
    private final SyncStep mSyncStep;
    /**
     * Each flag also needs a non-null step to have any effect: mShowProgress gates the per-message
     * progress line and mShowRecap the final recap.
     */
    private boolean mShowProgress;
    private boolean mShowRecap;

    private String mLogTitle;

    /**
     * Maps a thread name to keys of the form reference-occurrence and a sent flag. An entry is
     * false from just before its message is sent until the send returns, so a false value marks a
     * send that did not finish.
     */
    private HashMap<String, HashMap<String, Boolean>> mDetails;
    /**
     * Maps a thread name to the number of messages sent, stored only when that thread's loop ran
     * to its end, so a thread that threw has no entry.
     */
    private HashMap<String, Integer> mResult;
    /**
     * When non-empty, send picks only messages with this reference, and isValid checks each thread
     * for a sent entry under it.
     */
    private String mExternalReference;

    private final String LOGS_TITLE = "SEND MESSENGER DATA";

    public SendMessengerData(Context context, MessengerClient messengerClient, SyncStatus syncStatus, SyncStep syncStep, boolean showProgress, boolean showRecap, String logTitle) {
        this.mContext = context;
        this.mMessengerClient = messengerClient;
        this.mSyncStatus = syncStatus;
        this.mSyncStep = syncStep;
        this.mShowProgress = showProgress;
        this.mShowRecap = showRecap;
        this.mLogTitle = logTitle;
    }

    /**
     * The queue is counted before the send loop so the recap totals describe the queue as it was
     * before any message was marked sent.
     */
    public void sendData(){
        mHasError = false;
        countInitMif();

        for(MessengerThread thread : mDataToSend){
            send(thread);
        }

        // getLogs returns null when no entry was recorded; the text is always printed and is
        // stored only when validation fails.
        String logsContent = getLogs();
        printLogs(logsContent); //print logs on the console
        if(!isValid()){
            saveLogs(logsContent); //registered in the database if failure
        }

        // Threads whose recap resource is zero are left out, and the rest are joined with " - ".
        // For example, a MIF thread with 3 of 5 references sent followed by another thread with 2
        // messages gives "3/5 name envoyés - 2 name".
        if(mSyncStep != null && mShowRecap) {
            int nbData = mDataToSend.size();
            StringBuilder detailMessage = new StringBuilder();

            for (int i = 0; i < nbData; i++) {
                if(mDataToSend.get(i).getThreadNameRecap() == 0) continue; // no recap for this thread

                String separator = "";
                if (detailMessage.length() > 0) separator = " - ";

                // The MIF threads report distinct references sent over distinct references queued,
                // using countSentMif and the countInitMif total. The MIF photo thread reports
                // messages sent over photo rows queued, and every other thread reports only its
                // sent count.
                if(mDataToSend.get(i).name().equals(MessengerThread.MMS_MIFS.name()) || mDataToSend.get(i).name().equals(MessengerThread.CNTSENDER_MIFS.name())) {
                    detailMessage.append(separator + String.format("%d/%d %s envoyés", countSentMif(), reportMif.get(MessengerThread.CNTSENDER_MIFS.name()), mContext.getString(mDataToSend.get(i).getThreadNameRecap())));
                } else if (mDataToSend.get(i).name().equals(MessengerThread.MMS_MIFS_PHOTO.name())) {
                    detailMessage.append(separator + String.format("%d/%d %s", getNbMessagesSent(mDataToSend.get(i).name()), reportMif.get(MessengerThread.MMS_MIFS_PHOTO.name()), mContext.getString(mDataToSend.get(i).getThreadNameRecap())));
                } else {
                    detailMessage.append(separator + String.format("%d %s", getNbMessagesSent(mDataToSend.get(i).name()), mContext.getString(mDataToSend.get(i).getThreadNameRecap())));
                }
            }
            mSyncStep.setRecapMessage(detailMessage.toString());
        }
    }

    /**
     * Returns 0 both when the thread sent nothing and when it never finished, since mResult holds
     * a count only for loops that completed.
     */
    public int getNbMessagesSent(String threadName){
        if(mResult == null) return 0;
        Integer nb = mResult.get(threadName);
        if(nb == null) return 0;
        return nb;
    }

    /**
     * Duplicates are kept, so a thread added twice is run twice by sendData.
     */
    public void addMessengerThread(MessengerThread data){
        if(mDataToSend == null){
            this.mDataToSend = new ArrayList<>();
        }
        this.mDataToSend.add(data);
    }

    public void setExternalReference(String extRef){
        this.mExternalReference = extRef;
    }

    // marque comme envoyées les MIFs dont les données et les photos sont bien envoyées.
    public void markMifsAsSent(){
        // Both MIF threads must have been requested and have entries. A reference is marked sent
        // only when the same key, occurrence suffix included, is true in both maps: R1-1 true in
        // both marks R1, but R1-2 true only in the data map does not.
        if(mDetails == null || mDetails.isEmpty()) return;
        if(!mDataToSend.contains(MessengerThread.CNTSENDER_MIFS)) return;
        if(!mDataToSend.contains(MessengerThread.MMS_MIFS)) return;

        HashMap<String, Boolean> dataBuffers = mDetails.get(MessengerThread.CNTSENDER_MIFS.name()); // contient les données
        HashMap<String, Boolean> photosBuffers = mDetails.get(MessengerThread.MMS_MIFS.name()); // traiter les photos
        if(dataBuffers == null || dataBuffers.isEmpty()) return;
        if(photosBuffers == null || photosBuffers.isEmpty()) return;

        ArrayList<String> keys = new ArrayList(dataBuffers.keySet());
        for(String key : keys){
            try {
                // A key absent from the photo map unboxes null and throws; the catch skips only
                // that key and the loop goes on with the rest.
                if (dataBuffers.get(key) && photosBuffers.get(key)) {
                    String[] tmp = key.split("-");
                    GVeDataSource.setMifSent(tmp[0]);// ref
                }
            }catch (Exception e){e.printStackTrace();}
        }
    }

    /**
     * Totals taken before sending, keyed by thread name: distinct MIF references under
     * CNTSENDER_MIFS and photo rows under MMS_MIFS_PHOTO.
     */
    private HashMap<String, Integer> reportMif;

    /**
     * Must run before any send so reportMif holds the totals the recap divides by.
     */
    public void countInitMif(){
        reportMif = new HashMap<>();
        int dataBuffer = countMif();
        int photosBuffers = countPhotosMif();

        reportMif.put(MessengerThread.CNTSENDER_MIFS.name(), dataBuffer);
        reportMif.put(MessengerThread.MMS_MIFS_PHOTO.name(), photosBuffers);
    }

    /**
     * Counts the union of references whose keys are true in either map, so a reference sent as data,
     * photo or several times counts once. For example, data {R1-1: true} and photos {R1-1: true, R2-1: true} give 2.
     */
    public Integer countSentMif(){
        try {
            if (mDetails == null || mDetails.isEmpty()) return 0;

            HashMap<String, Boolean> dataBuffers = mDetails.get(MessengerThread.CNTSENDER_MIFS.name()); // contient les données
            HashMap<String, Boolean> photosBuffers = mDetails.get(MessengerThread.MMS_MIFS.name()); // traiter les photos
            Set<String> dataSend = new HashSet<>();
            if (dataBuffers != null && !dataBuffers.isEmpty()) {
                for (String s : dataBuffers.keySet()) {
                    if (dataBuffers.get(s)) dataSend.add(s.split("-")[0]);
                }
            }

            if (photosBuffers != null && !photosBuffers.isEmpty()) {
                for (String s : photosBuffers.keySet()) {
                    if (photosBuffers.get(s)) dataSend.add(s.split("-")[0]);
                }
            }
            return dataSend.size();
        }catch (Exception e){
            // Any failure, such as a null flag being unboxed, yields 0 rather than a partial
            // count.
            return 0;
        }
    }

    // supprime les FPS envoyés, une fois que le thread des photos a envoyé toutes les siennes
    public void deleteSentFps(){
        // Deletion also needs MMS_FPS in the list and entries recorded for it.
        if(mDetails == null || mDetails.isEmpty()) return;
        if(!mDataToSend.contains(MessengerThread.MMS_FPS)) return;
        // The photo thread has a result only when it ran to its end, every photo sent.
        if(mResult == null || !mResult.containsKey(MessengerThread.MMS_FPS_PHOTO.name())) return;

        HashMap<String, Boolean> photosBuffers = mDetails.get(MessengerThread.MMS_FPS.name());
        if(photosBuffers == null || photosBuffers.isEmpty()) return;

        ArrayList<String> keys = new ArrayList(photosBuffers.keySet());
        for(String key : keys){
            try {
                // Each MMS_FPS entry flagged true deletes its FPS by the reference before the
                // first dash. A reference sent several times calls deleteFps once per occurrence,
                // and a failure on one key is printed and skipped.
                if (photosBuffers.get(key)) {
                    String[] tmp = key.split("-");
                    FPSDataSource.deleteFps(tmp[0]);// ref
                }
            }catch (Exception e){e.printStackTrace();}
        }
    }

    /**
     * permet de lancer un envoi
     *
     * @param messengerThread thread à lancer.
     */

    private void send(MessengerThread messengerThread){
        try {
            // liste des messages pour le thread.
            final SQLiteDatabase database = LSMobileApplication.getGlobalDatabase();
            Cursor cursor = null;
            try {
                // The query runs in its own transaction, which ends before sending starts. A
                // failed query leaves cursor null, so the loop below throws and the outer catch
                // records the error.
                database.beginTransaction();
                if(mExternalReference != null && !mExternalReference.isEmpty()) {
                    // Rows come smallest first by the size column.
                    cursor = database.query("__messages__", MessengerMessage.ALL_COLUMNS, "thread = ? AND externalReference = ?", new String[]{messengerThread.name(), mExternalReference}, null, null, "size ASC");
                }else {
                    cursor = database.query("__messages__", MessengerMessage.ALL_COLUMNS, "thread = ?", new String[]{messengerThread.name()}, null, null, "size ASC");
                }
                database.setTransactionSuccessful();
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }


            int total = 0, current = 0;
            // total counts every row, including FPS messages skipped below, so the progress line
            // can stop short of it, e.g. 2/3 when one FPS is not yet acknowledged.
            if(cursor != null) total = cursor.getCount();

            MessengerMessage messengerMessage;
            try {
            while (cursor.moveToNext()) {
                messengerMessage = new MessengerMessage(cursor);
                messengerMessage.loadContent(LSMobileApplication.getGlobalDatabase());// chargement du contenu à la volée

                // FPS messages go out only when their FPS status is SENT_AND_ACK; any other
                // message is skipped without being counted or recorded.
                if(messengerThread.name().equals(MessengerThread.MMS_FPS.name()) || messengerThread.name().equals(MessengerThread.MMS_FPS_PHOTO.name())){ //ensure fps qu'il a bien été archivé passer par un check en DB
                    String status = FPSDataSource.getFpsStatus(messengerMessage.getExternalReference());
                    if(!status.equals("SENT_AND_ACK")) {
                        continue;
                    }
                }

                String threadName = messengerThread.getThreadNameToShow() == 0 ? mContext.getString(R.string.messenger_thread_default) : mContext.getString(messengerThread.getThreadNameToShow());
                current ++;
                String message = String.format("%s : %d/%d", threadName, current, total);
                setStepDetailMessage(message); // show progress

                // The entry is recorded false before sending and set true only after both
                // sendMessage and setMessageSent return. A throw therefore leaves it false, stops
                // this thread and skips setResult.
                String entry = setNewEntry(messengerThread.name(), messengerMessage.getExternalReference(), false);

                mMessengerClient.sendMessage(messengerMessage);
                MessengerMessageQueue.setMessageSent(messengerMessage);

                setEntry(messengerThread.name(), entry, true);
            }
            setStepDetailMessage(""); // clear progress
            // Reached only when every row was handled, and current then counts the messages
            // actually sent.
            setResult(messengerThread.name(), current);
            } finally {
                if (cursor != null) cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
            // A failure ends only this thread; sendData still runs the remaining ones.
            mHasError = true;
        }
    }

    private void setStepDetailMessage(String message){
        // The step is updated and broadcast under the status lock, which is the same lock
        // SyncStatus takes when copying steps, so a receiver never copies a half-updated step.
        if(mSyncStep == null || mSyncStatus == null || !mShowProgress) return;
        synchronized(mSyncStatus) {
            mSyncStep.setDetailMessage(message);
            mSyncStatus.notifyStepChange(mContext, mSyncStep);
        }
    }

    /**
     * Counts distinct external references across the MIF data and MIF photo threads, so rows R1,
     * R1 and R2 give 2. If the query fails, whatever was collected so far is returned, possibly 0.
     */
    private Integer countMif(){
        Set<String> dataBuffers = new HashSet<>(); // références distinctes

        SQLiteDatabase database = LSMobileApplication.getGlobalDatabase();
        try{
            database.beginTransaction();

            Cursor cursor = database.query("__messages__",
                    new String[]{"externalReference"},
                    "thread IN ( ?, ?)",
                    new String[]{
                            MessengerThread.CNTSENDER_MIFS.name(),
                            MessengerThread.MMS_MIFS.name()
                    }, null, null, null);

            while(cursor.moveToNext()){
                dataBuffers.add(cursor.getString(0));
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return dataBuffers.size();
    }

    /**
     * Counts rows, not references, so two photos of one reference count as 2; gives 0 when the
     * query fails.
     */
    private Integer countPhotosMif(){
        int nbPhotos = 0;

        SQLiteDatabase database = LSMobileApplication.getGlobalDatabase();
        try{
            database.beginTransaction();
            Cursor cursor = database.query("__messages__",
                    new String[]{"externalReference"},
                    "thread IN ( ? )",
                    new String[]{
                            MessengerThread.MMS_MIFS_PHOTO.name()
                    }, null, null, null);
            nbPhotos = cursor.getCount();
            cursor.close();
            database.setTransactionSuccessful();
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return nbPhotos;
    }

    private void setResult(String key, int value){
        if(mResult == null) {
            mResult = new HashMap<>();
        }
        mResult.put(key, value);
    }

    /**
     * Builds a unique key by adding the reference's occurrence count in this thread: the first R1
     * gives R1-1 and the next gives R1-2. The key is returned so setEntry can later update that
     * exact entry.
     */
    private String setNewEntry(String key, String extRef, boolean value){
        if(mDetails == null){
            mDetails = new HashMap<>();
        }
        if(mDetails.get(key) == null){
            mDetails.put(key, new HashMap<String, Boolean>());
        }

        HashMap<String, Boolean> map = mDetails.get(key);
        int idx = 0;
        ArrayList<String> keys = new ArrayList(map.keySet());
        for(String s : keys){
            if(s.split("-")[0].equals(extRef)) idx++;
        }

        String extRefIncr = String.format("%s-%d", extRef, idx + 1);
        map.put(extRefIncr, value);
        return extRefIncr;
    }

    /**
     * Only updates an entry that setNewEntry already created; an unknown thread or key is ignored.
     */
    private void setEntry(String key, String extRef, boolean value){
        if(mDetails == null) return;
        if(mDetails.get(key) == null) return;
        if(mDetails.get(key).get(extRef) == null) return;

        mDetails.get(key).put(extRef, value);
    }

    /**
     * Matches on the part before the first dash and returns the flag of the first matching key in
     * HashMap iteration order, or false when none matches.
     */
    private boolean getEntryValue(String key, String extRef){
        if(mDetails == null) return false;
        if(mDetails.get(key) == null) return false;

        HashMap<String, Boolean> map = mDetails.get(key);

        for(String s : map.keySet()){
            if(s.split("-")[0].equals(extRef)) return map.get(s);
        }
        return false;
    }

    /**
     * Valid when no error occurred and nothing was sent. Otherwise every recorded flag must be
     * true, and when an external reference is set, each requested thread must hold a true entry
     * for it.
     */
    public boolean isValid(){
        if(this.mHasError) return false;
        int count = 0;
        for(MessengerThread thread : mDataToSend) {
            count += getNbMessagesSent(thread.name());
        }

        if(count < 1) return true; //aucun message à envoyer

        if(mDetails == null || mDetails.isEmpty()) return false;

        Iterator it = mDetails.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            HashMap<String, Boolean> map = (HashMap)pair.getValue();
            // A null or false flag means a send never finished.
            if (map.containsValue(null) || map.containsValue(false)) return false;
        }

        if(mExternalReference != null){
            for(MessengerThread thread : mDataToSend){
                if(!getEntryValue(thread.name(), mExternalReference)) return false;
            }
        }

        return true;
    }

    /**
     * Writes a "--- thread" header for each thread, followed by one "key : true" or "key : false"
     * line per entry, with a null flag written as false.
     */
    private String getLogs(){
        if(mDetails == null) return null;

        StringBuilder logs = new StringBuilder();

        Iterator<Map.Entry<String, HashMap<String, Boolean>>> it = mDetails.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            if(pair.getValue() == null) continue;
            String thread = "--- " + (String)pair.getKey() + "\n";
            logs.append(thread);
            Iterator<Map.Entry<String, Boolean>> it2 = ((HashMap<String, Boolean>)pair.getValue()).entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry pair2 = (Map.Entry)it2.next();
                Boolean value = pair2.getValue() == null ? false : (boolean) pair2.getValue();
                String valueToWrite = value ? "true" : "false";
                String data = (String)pair2.getKey() + " : " + valueToWrite + "\n";
                logs.append(data);
            }
        }

        if(logs.toString().isEmpty()) return null;
        return logs.toString();
    }

    private void saveLogs(String log) {
        Logs.insertInfoLog(getLogTitle(), "LSMOBILE", 6, log);
    }

    private void printLogs(String logs) {
        Logs.printInfoMessage(getLogTitle(), logs);
    }

    /**
     * For example, a null title gives "SEND MESSENGER DATA - ?".
     */
    private String getLogTitle(){
        return String.format("%s - %s", LOGS_TITLE, (mLogTitle == null) ? "?" : mLogTitle);
    }
}
