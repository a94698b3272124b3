/*
 * Keeps a local table of ordinances keyed by their reference, read through getDb() and written
 * through getRWDb() from the base class. selectAll and search return open cursors, and the caller
 * must close them. addArrete, editeArrete and deleteArrete each locate a row by its ref. addArrete
 * and editeArrete also copy ref into _id, so the two columns hold the same value.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import android.content.ContentValues;

import com.solrelia.longform.helpers.TextFormatting;
import com.solrelia.lsmobile.apps.fps.utils.FPSTestDb;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class CustomArreteDataSource extends BaseSessionDataSource {

    public static final String[] COLUMNS = {
            "_id",
            "date",
            "ref",
            "type",
            "desc"
    };

    //
    // ORDINANCE METHODS
    //
    public static Cursor selectAll() {
        Cursor cursor = getDb().query(
                getTableName(),
                COLUMNS,
                null, // selection
                null, // selectionArgs
                null, // group by
                null, // having
                "date", // orderby
                null // limit
        );
        return cursor;
    }

    public static Cursor search(String query) {

        // An empty or null query means no filter. The table is dumped to the log first, and then a
        // second query builds the cursor that is returned.
        if (query == null || query.isEmpty()) {
            FPSTestDb.printTableInLogs(selectAll());
            return selectAll();
        }

        // The text is normalized before matching, so the LIKE only finds rows whose ref or desc
        // was stored in the same normalized form.
        String normalizedQuery = TextFormatting.normalize(query);

        Cursor cursorCaches = getDb().query(
                getTableName(),
                COLUMNS,
                "ref LIKE ? OR " +
                        "desc LIKE ?",
                new String[]{"%" + normalizedQuery + "%", "%" + normalizedQuery + "%",},
                null, // group by
                null, // having
                null // orderby
        );
        return cursorCaches;
    }

    public static long addArrete(String date, String ref, String type, String description) {
        ContentValues values = new ContentValues();
        values.put("_id", ref);
        values.put("date", date);
        values.put("ref", ref);
        values.put("type", type);
        values.put("desc", description);
        // With CONFLICT_REPLACE, an insert that breaks a constraint deletes the clashing row and
        // writes this one. Adding the same ref twice therefore keeps only the newer data. The call
        // returns the new row id, or -1 on failure.
        return getRWDb().insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static boolean deleteArrete(String ref) {

        boolean result = false;
        SQLiteDatabase db = getRWDb();
        if (db == null) return false;

        try {
            db.beginTransaction();

            // Returns true only when at least one row had this ref.
            if (db.delete(getTableName(), "ref = ? ", new String[]{ref}) > 0) {
                result = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();
        return result;
    }

    public static boolean editeArrete(String ref,  String oldREf, String date, String type, String description) {

        boolean result = false;
        SQLiteDatabase db = getRWDb();
        if (db == null) return false;

        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            // The row is found by oldREf and rewritten with the new ref in both _id and ref. For
            // example, oldREf "A1" and ref "A2" turns row A1 into A2.
            values.put("_id", ref);
            values.put("ref", ref);
            values.put("date", date);
            values.put("type", type);
            values.put("desc", description);

            if (db.update(getTableName(), values, "ref = ?", new String[]{oldREf}) > 0) {
                result = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();
        return result;
    }


    public static String getTableName() {
        return "LocalOrdinance";
    }


}
