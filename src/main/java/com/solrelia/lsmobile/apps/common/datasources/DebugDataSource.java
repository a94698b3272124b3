/*
 * Stores debug records in a local table: a reference, a DebugTypes name, a millisecond timestamp,
 * the data string, an extension and an encoding. Each method gets the writable database from the
 * base class and returns 0, an empty list or false when it is null. Each method runs its statement
 * inside a transaction that the finally block ends. The three getters share readAll, which turns
 * rows into DebugListModel objects and closes the cursor. delete and deleteTo remove rows whose
 * timestamp is below a cutoff.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.solrelia.lsmobile.utils.debug.models.DebugListModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Stores debug records (reference, type, timestamp and data) in the local database.
 * Be very careful, all this data stays on local storage!!
 */
public class DebugDataSource extends BaseSessionDataSource {

    /**
     * Rows store a constant's name() and are filtered by that name. Renaming a constant stops
     * getByType from finding rows written under the old name.
     */
    public enum DebugTypes {
        NONE,
        MIF,
        MIF_MMS,
        FPS,
        FPS_MMS,
        MIF_SIGN_AGENT,
        MIF_SIGN_CONTR
    }

    protected static final String[] COLUMNS = {
            "id",
            "reference",
            "type",
            "timestamp",
            "data",
            "extension",
            "encoding"
    };

    protected static String getTableName() {
        return "Debug";
    }


    /**
     * Returns the new row id. It returns 0 if there is no database or an exception was caught, and
     * -1 if the insert was ignored because of a conflict under CONFLICT_IGNORE.
     */
    public static long add(String ref, DebugTypes type, String objectAsString, String extension, String encoding) {

        long insertId = 0;
        SQLiteDatabase db = getRWDb();
        if (db == null) return insertId;

        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("reference", ref);
            values.put("type", type.name());
            // The timestamp is milliseconds since the epoch. readAll and both delete methods
            // depend on this unit.
            values.put("timestamp", new Date().getTime());
            values.put("data", objectAsString);
            values.put("extension", extension);
            // A null encoding is stored as an empty string, so records read back never have a null
            // encoding from this method.
            values.put("encoding", encoding == null ? "" : encoding);
            insertId = db.insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_IGNORE);

            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return insertId;

    }


    /**
     * Reads all records in whatever order the database returns them.
     */
    public static List<DebugListModel> getAll() {

        SQLiteDatabase db = getRWDb();
        List<DebugListModel> list = new ArrayList<>();
        if (db == null) {
            return list;
        }

        try {
            db.beginTransaction();

            Cursor cursor = db.query(
                    getTableName(),
                    COLUMNS,
                    null, // selection
                    null, // selectionArgs
                    null, // group by
                    null, // having
                    null // orderby
            );

            // Converting the rows inside the transaction means the cursor is fully read and closed
            // before endTransaction runs.
            readAll(cursor, list);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return list;
    }


    /**
     * Matches the stored enum name exactly.
     */
    public static List<DebugListModel> getByType(DebugTypes type) {

        SQLiteDatabase db = getRWDb();
        List<DebugListModel> list = new ArrayList<>();
        if (db == null) {
            return list;
        }

        try {
            db.beginTransaction();

            Cursor cursor = db.query(
                    getTableName(),
                    COLUMNS,
                    "type = ?", // selection
                    new String[]{type.name()}, // selectionArgs
                    null, // group by
                    null, // having
                    null // orderby
            );

            readAll(cursor, list);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return list;
    }


    public static List<DebugListModel> getByReference(String ref) {

        SQLiteDatabase db = getRWDb();
        List<DebugListModel> list = new ArrayList<>();
        if (db == null) {
            return list;
        }

        try {
            db.beginTransaction();

            Cursor cursor = db.query(
                    getTableName(),
                    COLUMNS,
                    "reference = ?", // selection
                    new String[]{ref}, // selectionArgs
                    null, // group by
                    null, // having
                    null // orderby
            );

            readAll(cursor, list);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return list;
    }


    /**
     * Adds every row of the cursor to list, and closes the cursor even when a read fails.
     */
    private static void readAll(Cursor cursor, List<DebugListModel> list) {
        try {
            while (cursor.moveToNext()) {

                DebugListModel dbm = new DebugListModel();
                dbm.objectRef = cursor.getString(cursor.getColumnIndex("reference"));
                // The stored milliseconds are rebuilt into a Date. The id column is queried but
                // never copied into the model.
                dbm.date = new Date(cursor.getLong(cursor.getColumnIndex("timestamp")));
                dbm.objectType = cursor.getString(cursor.getColumnIndex("type"));
                dbm.data = cursor.getString(cursor.getColumnIndex("data"));
                dbm.extension = cursor.getString(cursor.getColumnIndex("extension"));
                dbm.encoding = cursor.getString(cursor.getColumnIndex("encoding"));
                list.add(dbm);
            }
        } finally {
            cursor.close();
        }
    }


    /**
     * Deletes every entry older than one day
     */
    public static boolean delete() {

        boolean result = false;
        SQLiteDatabase db = getRWDb();
        if (db == null) {
            return result;
        }

        try {
            Date yd = getYesterdayDate();
            db.beginTransaction();

            // The cutoff is one calendar day before now. For example, if it is called at 12:00,
            // rows stamped before 12:00 the previous day are removed.
            int del = db.delete(getTableName(), "timestamp < ?", new String[]{String.valueOf(yd.getTime())});
            if (del > 0) {
                result = true;
            }

            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return result;
    }


    /**
     * Removes records stamped strictly before toDate and returns true only if at least one was
     * deleted. A null toDate throws inside the try, so the method logs it and returns false.
     */
    public static boolean deleteTo(Date toDate) {

        boolean result = false;
        SQLiteDatabase db = getRWDb();
        if (db == null) {
            return result;
        }

        try {

            db.beginTransaction();

            int del = db.delete(getTableName(), "timestamp < ?", new String[]{String.valueOf(toDate.getTime())});
            if (del > 0) {
                result = true;
            }

            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return result;
    }


    //
    // PRIVATE METHODS
    //
    private static Date getYesterdayDate() {
        Date dt = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        // Subtracting one day through Calendar keeps the same wall-clock time in the default time
        // zone. Across a daylight-saving change, that gap is not exactly 24 hours.
        c.add(Calendar.DATE, -1);
        dt = c.getTime();

        return dt;
    }

}
