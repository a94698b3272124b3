/*
 * Stores fines locally in the "fps" table, each kept as a Gson JSON body beside searchable
 * columns: date, fineLegalId, status, precontrolId and precontrolStatus. Rows start at status
 * "NEW", which getFpsDoneNotSent returns, and move to "SENT_AND_ACK" through setStatusSentAndAck;
 * deleteOldFPS then prunes acknowledged rows from earlier days. Rows linked to a precontrol start
 * with precontrolStatus "NOK". Once acknowledged, the getPrecontrol methods turn them into
 * "VALIDATED" requests until setPrecontrolStatus stores a value other than "NOK" or "ERROR". Each
 * method that reads or writes opens its own transaction, swallows exceptions and falls back to 0,
 * false, "", an empty result or null.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.Gson;
import com.solrelia.lsmobile.apps.fps.precontrols.models.SetPrecontrolStatusReqModel;
import com.solrelia.lsmobile.apps.fps.utils.FPSDate;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.global.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class FPSDataSource extends BaseSessionDataSource {

    private static final String TAG = FPSDataSource.class.getSimpleName();
    /**
     * Projection for the whole-row queries; "id" and "date" are requested, but only body, status,
     * fineLegalId, precontrolId and precontrolStatus are read back.
     */
    public static final String[] COLUMNS = { "id", "date", "status", "fineLegalId", "body", "precontrolId", "precontrolStatus"};

    /**
     * Inserts a fine at status "NEW" with no precontrol link, serializing the whole object into
     * body. With CONFLICT_IGNORE, a row that clashes with a table constraint is skipped rather
     * than replacing the existing one. Returns the insert result, or 0 when the database is null
     * or the insert throws.
     */
    public static long add(FPSRoot fps) {
        long cId = 0L;

        SQLiteDatabase db = getRWDb();
        if (db == null) {
            return cId;
        }
        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("date", fps.statementDatetime);
            values.put("status", "NEW");
            values.put("fineLegalId", fps.fineLegalId);
            values.put("body", fpsToString(fps));

            cId = db.insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_IGNORE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return cId;
    }

    /**
     * Same insert as add(FPSRoot), but links the row to a precontrol with precontrolStatus "NOK".
     * That makes it eligible for getPrecontrolsToChangeStatus once its status becomes
     * "SENT_AND_ACK".
     */
    public static long add(FPSRoot fps, String precontrolId) {
        long cId = 0L;

        SQLiteDatabase db = getRWDb();
        if (db == null) {
            return cId;
        }
        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("date", fps.statementDatetime);
            values.put("status", "NEW");
            values.put("fineLegalId", fps.fineLegalId);
            values.put("body", fpsToString(fps));
            values.put("precontrolId", precontrolId);
            values.put("precontrolStatus", "NOK");

            cId = db.insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_IGNORE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return cId;
    }

    /**
     * Removes every row and returns true only if at least one was deleted, so an already empty
     * table also reports false.
     */
    public static boolean deleteAll() {
        boolean success = false;

        SQLiteDatabase db = getRWDb();
        if (db == null) {
            return success;
        }
        try {
            db.beginTransaction();
            int res = db.delete(getTableName(), null, null);
            if (res > 0) {
                success = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return success;
    }

    /**
     * Deletes all rows carrying this fineLegalId; false when none matched, the database is null or
     * the delete throws.
     */
    public static boolean deleteFps(String fpsFineLegalId) {
        boolean success = false;

        SQLiteDatabase db = getRWDb();
        if (db == null) {
            return success;
        }
        try {
            db.beginTransaction();
            int res = db.delete(getTableName(), "fineLegalId = ?", new String[]{fpsFineLegalId});
            if (res > 0) {
                success = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return success;
    }

    /**
     * Marking a fine acknowledged takes it out of getFpsDoneNotSent. For precontrol rows at "NOK"
     * or "ERROR", it also brings them into the precontrol status queries. A null id returns false
     * before the database is touched.
     */
    public static boolean setStatusSentAndAck(String fineLegalId) {
        boolean success = false;

        if (fineLegalId == null) {
            return success;
        }

        SQLiteDatabase db = getRWDb();
        if (db == null) {
            return success;
        }
        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("status", "SENT_AND_ACK");

            int res = db.update(getTableName(), values, "fineLegalId = ?", new String[]{fineLegalId});

            if (res > 0) {
                success = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return success;
    }

    /**
     * Overwrites precontrolStatus on every row with this precontrolId. Any value other than "NOK"
     * or "ERROR" drops those rows from the getPrecontrol queries. Returns false for a null id or
     * when no row matched.
     */
    public static boolean setPrecontrolStatus(String precontrolId, String status) {
        boolean success = false;

        if (precontrolId == null) {
            return success;
        }

        SQLiteDatabase db = getRWDb();
        if (db == null) {
            return success;
        }
        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("precontrolStatus", status);

            int res = db.update(getTableName(), values, "precontrolId = ?", new String[]{precontrolId});

            if (res > 0) {
                success = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return success;
    }

    /**
     * Keeps FPS whose statementDatetime is today, and rows still "NEW" from earlier days until they
     * are acknowledged. Each delete runs in its own transaction.
     */
    public static void deleteOldFPS() {
        Log.i(TAG, "deleteOldFps");
        List<FPSRoot> fpsList = getFpsDone();
        for (FPSRoot fps : fpsList) {
            Log.i(TAG, "parsing FPSList");
            // The day comes from statementDatetime inside the parsed body, not from the date
            // column.
            Date tmpDate = FPSDate.stringToDate(fps.statementDatetime);
            boolean isOldFPS = !FPSDate.isToday(tmpDate);
            // The status is fetched with a separate query per fine; an id with no row yields "",
            // so that fine is kept.
            if (isOldFPS && "SENT_AND_ACK".equals(getFpsStatus(fps.fineLegalId))) {
                // delete old FPS
                deleteFps(fps.fineLegalId);
            }
        }
    }

    /**
     * True when the first row for this precontrolId has any non-null precontrolStatus, "NOK"
     * included. False when no row matches or the query throws.
     */
    public static boolean isPrecontrolTreated(String precontrolId) {
        boolean isTreated = false;
        SQLiteDatabase db = getRWDb();
        if (db == null) {
            return isTreated;
        }
        try {
            db.beginTransaction();
            Cursor cursor = db.query(getTableName(), COLUMNS, "precontrolId = ?", new String[]{precontrolId}, null, null, null);
            // On an empty result this returns before setTransactionSuccessful; the finally block
            // still ends the transaction, and since only a read was made nothing is lost.
            if (cursor != null && cursor.getCount() < 1) {
                cursor.close();
                return false;
            }
            // Only the first matching row counts when several share the precontrolId.
            cursor.moveToFirst();
            isTreated = cursor.getString(cursor.getColumnIndex("precontrolStatus")) != null;
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return isTreated;
    }
    /**
     * Builds one request per acknowledged row whose precontrolStatus is "NOK" or "ERROR". Each
     * request carries status "VALIDATED" and the agent id from the current Session's matricule.
     * Returns an empty list when nothing matches or the database is null.
     */
    public static List<SetPrecontrolStatusReqModel> getPrecontrolsToChangeStatus() {
        SQLiteDatabase db = getRWDb();
        List<SetPrecontrolStatusReqModel> precontrols = new ArrayList<>();
        if (db == null) {
            return precontrols;
        }
        try {
            db.beginTransaction();
            Cursor cursor = db.query(getTableName(), COLUMNS, "(precontrolStatus = ? OR precontrolStatus = ?) AND status = ?", new String[]{"NOK", "ERROR", "SENT_AND_ACK"}, null, null, null);
            if (cursor != null && cursor.getCount() < 1) {
                cursor.close();
                return precontrols;
            }
            // Starting before the first row, moveToNext visits every row including the first.
            while (cursor.moveToNext()) {
                SetPrecontrolStatusReqModel precontrol = new SetPrecontrolStatusReqModel();
                precontrol.fineLegalId = cursor.getString(cursor.getColumnIndex("fineLegalId"));
                precontrol.agentId = Session.getInstance().getMatricule();
                precontrol.status = "VALIDATED";
                precontrol.id = cursor.getString(cursor.getColumnIndex("precontrolId"));
                precontrols.add(precontrol);
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return precontrols;
    }
    /**
     * Single-fine form of getPrecontrolsToChangeStatus: the same filter narrowed to fineLegalId,
     * built from the first matching row only, and null when none match.
     */
    public static SetPrecontrolStatusReqModel getPrecontrolToChangeStatus(String fineLegalId) {
        SQLiteDatabase db = getRWDb();
        if (db == null) {
            return null;
        }
        SetPrecontrolStatusReqModel precontrolStatus = null;
        try {
            db.beginTransaction();
            Cursor cursor = db.query(getTableName(), COLUMNS, "fineLegalId = ? AND (precontrolStatus = ? OR precontrolStatus = ?) AND status = ?", new String[]{fineLegalId, "NOK", "ERROR", "SENT_AND_ACK"}, null, null, null);
            if (cursor == null || cursor.getCount() < 1) {
                cursor.close();
                return null;
            }
            cursor.moveToFirst();
            precontrolStatus = new SetPrecontrolStatusReqModel();
            precontrolStatus.fineLegalId = cursor.getString(cursor.getColumnIndex("fineLegalId"));
            precontrolStatus.agentId = Session.getInstance().getMatricule();
            precontrolStatus.status = "VALIDATED";
            precontrolStatus.id = cursor.getString(cursor.getColumnIndex("precontrolId"));
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return precontrolStatus;
    }

    /**
     * Returns the status of the first row with this id, or "" when no row matches or the database
     * is null; deleteOldFPS relies on "" never equalling "SENT_AND_ACK".
     */
    public static String getFpsStatus(String fineLegalId) {
        SQLiteDatabase db = getRWDb();
        String status = "";
        if (db == null) {
            return status;
        }
        try {
            db.beginTransaction();
            Cursor cursor = db.query(getTableName(), COLUMNS, "fineLegalId = ?", new String[]{fineLegalId}, null, null, null);
            if (cursor != null && cursor.getCount() < 1) {
                cursor.close();
                return status;
            }
            cursor.moveToFirst();
            status = cursor.getString(cursor.getColumnIndex("status"));
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return status;
    }

    /**
     * Rebuilds the fine from its JSON body. When nothing matches or the database is null, it
     * returns a new empty FPSRoot, so null cannot be used to detect absence.
     */
    public static FPSRoot getFPSData(String fpsFineLegalId) {
        SQLiteDatabase db = getRWDb();
        FPSRoot fps = new FPSRoot();
        if (db == null) {
            return fps;
        }
        try {
            db.beginTransaction();
            Cursor query = db.query(getTableName(), COLUMNS, "fineLegalId = ?", new String[]{fpsFineLegalId}, null, null, null);
            if (query.getCount() == 0) {
                query.close();
                return fps;
            }
            query.moveToFirst();
            String fpsString = query.getString(query.getColumnIndex("body"));
            query.close();
            fps = stringToFps(fpsString);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return fps;
    }

    /**
     * Parses every stored body whatever its status, in the order the query returns rows.
     */
    public static List<FPSRoot> getFpsDone() {
        SQLiteDatabase db = getRWDb();
        List<FPSRoot> fpsList = new ArrayList<>();
        if (db == null) {
            return fpsList;
        }
        try {
            db.beginTransaction();
            Cursor query = db.query(getTableName(), COLUMNS, null, null, null, null, null);
            while (query.moveToNext()) {
                String fpsString = query.getString(query.getColumnIndex("body"));
                FPSRoot fps = stringToFps(fpsString);
                fpsList.add(fps);
            }
            query.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return fpsList;
    }

    /**
     * Same as getFpsDone but limited to rows still at "NEW", that is, not yet passed to
     * setStatusSentAndAck.
     */
    public static List<FPSRoot> getFpsDoneNotSent() {
        SQLiteDatabase db = getRWDb();
        List<FPSRoot> fpsList = new ArrayList<>();
        if (db == null) {
            return fpsList;
        }
        try {
            db.beginTransaction();
            Cursor query = db.query(getTableName(), COLUMNS, "status = ?", new String[]{"NEW"}, null, null, null);
            while (query.moveToNext()) {
                String fpsString = query.getString(query.getColumnIndex("body"));
                FPSRoot fps = stringToFps(fpsString);
                fpsList.add(fps);
            }
            query.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return fpsList;
    }

    /**
     * Returns the highest trailing number among fines whose date lies between startDate and
     * endDate, both ends included, compared by SQLite on the stored values. The number is the last
     * three characters of fineLegalId parsed as an integer: ids ending "007" and "012" give 7 and
     * 12, so 12 is returned. Null when no row matches, the database is null, or any step throws,
     * such as an id shorter than three characters.
     */
    public static Integer getLatestLocalNumFps(String startDate, String endDate) {
        List<Integer> res = new ArrayList<>();
        SQLiteDatabase db = getRWDb();
        if (db == null) {
            return null;
        }
        try {
            db.beginTransaction();
            String[] columns = {"fineLegalId"};
            String selection = "date between ? and ?";
            String[] selectionArgs = {startDate, endDate};
            Cursor query = db.query(FPSDataSource.getTableName(), columns, selection, selectionArgs, null, null, null);
            try {
                while (query.moveToNext()) {
                    String fineLegalId = query.getString(query.getColumnIndexOrThrow("fineLegalId"));
                    int num = Integer.parseInt(fineLegalId.substring(fineLegalId.length() - 3));
                    res.add(num);
                }
            } finally {
                query.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here means a partially filled list is never used for the maximum; the
            // finally block still ends the transaction.
            return null;
        } finally {
            db.endTransaction();
        }
        if (res.size() > 0) {
            return Collections.max(res);
        }
        return null;
    }

    /**
     * Serializes with a fresh Gson; a null fine is stored as "".
     */
    private static String fpsToString(FPSRoot fps) {
        if (fps == null) {
            return "";
        }
        Gson gson = new Gson();
        return gson.toJson(fps);
    }

    /**
     * Inverse of fpsToString; a null body yields an empty FPSRoot rather than null.
     */
    private static FPSRoot stringToFps(String fpsString) {
        if (fpsString == null) {
            return new FPSRoot();
        }
        Gson gson = new Gson();
        return gson.fromJson(fpsString, FPSRoot.class);
    }

    public static String getTableName() {
        return "fps";
    }
}
