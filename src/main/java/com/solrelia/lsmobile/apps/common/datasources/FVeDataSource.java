/*
 * Stores vehicle records in the "fve" table, each with its data text, datetime, make, model,
 * immatriculation and mid. Writes go through insertWithOnConflict with CONFLICT_REPLACE, so update
 * overwrites the whole row holding the given _id. delete also drops queued messenger messages
 * referencing the mid, while deleteSent removes rows by mid alone. Reads return open cursors for
 * the caller to close, and none of these methods uses a transaction or catches exceptions.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import android.content.ContentValues;

import com.solrelia.longform.helpers.TextFormatting;
import com.solrelia.lsmobile.sync.MessengerMessageQueue;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class FVeDataSource extends BaseSessionDataSource {

    public static long add(String datetime, String make, String model, String immatriculation, String data, String mid) {
        ContentValues cv = new ContentValues();
        cv.put("datetime", datetime);
        cv.put("make", make);
        cv.put("model", model);
        cv.put("immatriculation", immatriculation);
        cv.put("data", data);
        cv.put("mid", mid);

        return FVeDataSource.getRWDb()
                .insertWithOnConflict(getTableName(), null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Because _id is supplied, CONFLICT_REPLACE removes the row holding that id and inserts these
     * values, so every column must be passed again. Returns the row id.
     */
    public static long update(Integer fveId, String datetime, String make, String model, String immatriculation, String data, String mid) {
        ContentValues cv = new ContentValues();
        cv.put("_id", fveId);
        cv.put("datetime", datetime);
        cv.put("make", make);
        cv.put("model", model);
        cv.put("immatriculation", immatriculation);
        cv.put("data", data);
        cv.put("mid", mid);

        return FVeDataSource.getRWDb()
                .insertWithOnConflict(getTableName(), null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Removes the rows for this mid and leaves the message queue untouched.
     */
    public static void deleteSent(String mid) {
        FVeDataSource.getRWDb()
                .delete(getTableName(), "mid = ?", new String[]{mid});
    }

    /**
     * Queued messages referencing mid are removed first, then the row by _id; mid is not checked
     * against the row's stored mid.
     */
    public static void delete(Integer fveId, String mid) {
        MessengerMessageQueue.removeMessagesWithExternalRef(mid);

        FVeDataSource.getRWDb()
                .delete(getTableName(), "_id = ?", new String[]{fveId.toString()});
    }

    /**
     * Null when no row has this _id.
     */
    public static String getMid(Integer fveId) {
        String mid = null;

        Cursor cursor = FVeDataSource.getDb()
                .query(
                        getTableName(),
                        new String[]{"mid"},
                        "_id = ?",
                        new String[]{fveId.toString()},
                        null,
                        null,
                        null
                );
        if (cursor.moveToFirst()) {
            mid = cursor.getString(0);
        }
        cursor.close();

        return mid;
    }

    /**
     * The returned cursor must be closed by the caller.
     */
    public static Cursor selectAll() {
        return FVeDataSource.getDb()
                .query(
                        getTableName(),
                        new String[]{"_id", "data", "datetime", "make", "model", "immatriculation", "mid"},
                        null,
                        null,
                        null,
                        null,
                        null
                );
    }

    /**
     * Null or empty input returns every row. Otherwise the normalized input is matched as a
     * substring of data only: "ab" becomes the pattern "%ab%", and any % or _ in the input act as
     * LIKE wildcards.
     */
    public static Cursor search(String searchString) {
        if (searchString == null || searchString.isEmpty()) {
            return FVeDataSource.selectAll();
        }

        // remplace les accents et autre dans le string de recherche
        String tmpSearchString = TextFormatting.normalize(searchString);

        return FVeDataSource.getDb()
                .query(
                        getTableName(),
                        new String[]{"_id", "data", "datetime", "make", "model", "immatriculation", "mid"},
                        "data LIKE ?",
                        new String[]{"%" + tmpSearchString + "%"},
                        null,
                        null,
                        null
                );
    }

    public static String getTableName() {
        return "fve";
    }
}
