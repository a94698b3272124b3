/*
 * Records log rows, each with a type, a millisecond timestamp, a level and a data text, in the
 * Logs table of the session database. Every method takes the read-write database and wraps its
 * work in a transaction. Exceptions are printed, and the result is returned from finally, so a
 * failure yields 0, an empty list or false instead of throwing. The readers return only the data
 * text of matching rows, in no set order. The deleters remove rows by time range, all at once, or
 * by the read-size rule of deleteReadLogs.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class LogsDataSource extends BaseSessionDataSource {

    /**
     * Projection for the readers; only data is read back from it.
     */
    protected static final String[] COLUMNS = {
            "id",
            "type",
            "timestamp",
            "level",
            "data"
    };


    /**
     * Levels outside 2 to 7 are stored as 2, so a call with level 9 is saved at level 2. Returns 0
     * when the database is missing or the insert throws.
     */
    protected static long add(String type, int level, String data) {
        SQLiteDatabase db = getRWDb();
        if(level  < 2 || level > 7){
            level =2;
        }
        if (db == null) {
            return 0;
        }

        long lastInsertedId = 0;

        try {
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("type", type);
            cv.put("timestamp", new Date().getTime());
            cv.put("level", level);
            cv.put("data", data);


            // Rows that conflict with an existing one are ignored
            lastInsertedId = db.insertWithOnConflict(LogsDataSource.getTableName(), null, cv, SQLiteDatabase.CONFLICT_IGNORE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            return lastInsertedId;
        }
    }

    /**
     * Returns the data text of every row in the order the database yields it.
     */
    protected static List<String> getAllLogs() {
        SQLiteDatabase db = getRWDb();
        List<String> logs = new ArrayList<>();

        if (db == null) {
            return logs;
        }


        try {
            db.beginTransaction();
            Cursor cursor = db.query(LogsDataSource.getTableName(), LogsDataSource.COLUMNS, null, null, null, null, null);

            while(cursor.moveToNext()){
                logs.add(cursor.getString(cursor.getColumnIndex("data")));
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            return logs;
        }
    }

    /**
     * An out-of-range level returns an empty list without querying. Because add rewrites such
     * levels to 2, a log added with level 9 is only found by asking for level 2.
     */
    protected static List<String> getLogsWithLevel(int level) {
        SQLiteDatabase db = getRWDb();
        List<String> logs = new ArrayList<>();

        if(level  < 2 || level > 7){
            return logs;
        }
        if (db == null) {
            return logs;
        }


        try {
            db.beginTransaction();
            String levelLog = String.valueOf(level);

            Cursor cursor = db.query(LogsDataSource.getTableName(), LogsDataSource.COLUMNS, "level = ?", new String[]{levelLog}, null, null, null);

            while(cursor.moveToNext()){
                logs.add(cursor.getString(cursor.getColumnIndex("data")));
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            return logs;
        }
    }

    /**
     * Matches type exactly, unlike the LIKE matching used in the favourites table.
     */
    protected static List<String> getLogsWithType(String type) {
        SQLiteDatabase db = getRWDb();
        List<String> logs = new ArrayList<>();


        if (db == null) {
            return logs;
        }


        try {
            db.beginTransaction();

            Cursor cursor = db.query(LogsDataSource.getTableName(), LogsDataSource.COLUMNS, "type = ?", new String[]{type}, null, null, null);

            while(cursor.moveToNext()){
                logs.add(cursor.getString(cursor.getColumnIndex("data")));
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            return logs;
        }
    }


    /**
     * Keeps only rows strictly newer than the limit. A null date throws inside the try block and
     * yields an empty list.
     */
    protected static List<String> getLogsFrom(Date dateLimit) {
        SQLiteDatabase db = getRWDb();
        List<String> logs = new ArrayList<>();

        if (db == null) {
            return logs;
        }


        try {
            db.beginTransaction();
            Cursor cursor = db.query(LogsDataSource.getTableName(), LogsDataSource.COLUMNS, "timestamp > ?", new String[]{String.valueOf(dateLimit.getTime())}, null, null, null);

            while(cursor.moveToNext()){
                logs.add(cursor.getString(cursor.getColumnIndex("data")));
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            return logs;
        }
    }

    /**
     * Removes rows strictly older than the limit; a row stamped exactly at it survives.
     */
    public static boolean deleteLogsTo(Date dateLimit) {
        SQLiteDatabase db = getRWDb();

        if (db == null) {
            return false;
        }

        boolean result = false;

        try {
            db.beginTransaction();
            result = db.delete(LogsDataSource.getTableName(), "timestamp < ?", new String[]{String.valueOf(dateLimit.getTime())}) > 0;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            return result;
        }
    }

    /**
     * Removes rows strictly newer than the limit.
     */
    public static boolean deleteLogsFrom(Date dateLimit) {
        SQLiteDatabase db = getRWDb();

        if (db == null) {
            return false;
        }

        boolean result = false;

        try {
            db.beginTransaction();
            result = db.delete(LogsDataSource.getTableName(), "timestamp > ?", new String[]{String.valueOf(dateLimit.getTime())}) > 0;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            return result;
        }
    }

    /**
     * Deletes the rows strictly after the limit and strictly before readDate that a text read at
     * readDate holds whole: the rows newest first, each followed by a newline, cut at maxLength
     * characters. Rows logged since count against maxLength too, so none is deleted unread.
     */
    public static boolean deleteReadLogs(Date dateLimit, Date readDate, int maxLength) {
        SQLiteDatabase db = getRWDb();

        if (db == null) {
            return false;
        }

        boolean result = false;

        try {
            db.beginTransaction();
            // For each row, the subquery sums LENGTH(data) + 1 over that row and every row with a
            // higher id. For example, ids 1, 2 and 3 with data lengths 4, 9 and 2 give sums of 18,
            // 13 and 3, so with maxLength 15 only ids 2 and 3 pass. The CAST is needed because
            // SQLite ranks every integer below any text, so comparing the sum with the string bind
            // argument would always pass.
            result = db.delete(LogsDataSource.getTableName(), "timestamp > ? AND timestamp < ? AND (SELECT SUM(LENGTH(newer.data) + 1) FROM "
                    + LogsDataSource.getTableName() + " AS newer WHERE newer.id >= " + LogsDataSource.getTableName() + ".id) <= CAST(? AS INTEGER)",
                    new String[]{String.valueOf(dateLimit.getTime()), String.valueOf(readDate.getTime()), String.valueOf(maxLength)}) > 0;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            return result;
        }
    }

    /**
     * Returns true only when at least one row was deleted.
     */
    public static boolean deleteAllLogs() {
        SQLiteDatabase db = getRWDb();

        if (db == null) {
            return false;
        }

        boolean result = false;

        try {
            db.beginTransaction();
            result = db.delete(LogsDataSource.getTableName(), null, null) > 0;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            return result;
        }
    }

    protected static String getTableName() {
        return "Logs";
    }


}
