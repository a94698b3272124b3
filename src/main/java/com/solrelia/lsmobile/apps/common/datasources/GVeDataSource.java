/*
 * Stores infraction records in the "gve" session table, each tied to a message id (mid). The
 * status column is set to 1 once that record counts as sent. add inserts a record and
 * setSaisineDone flags its saisine. deleteSentMifs compares the mids in this table with the
 * messages still queued in the global database and marks every mid no longer queued as sent.
 * deleteAllSentBefore later purges rows that are marked sent and older than a date. selectAll and
 * search return cursors ordered newest first by timestamp.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import android.content.ContentValues;

import com.solrelia.longform.helpers.TextFormatting;
import com.solrelia.lsmobile.apps.gve.GVeActivity;
import com.solrelia.lsmobile.global.LSMobileApplication;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class GVeDataSource extends BaseSessionDataSource {

    /**
     * Projection returned by selectAll and search.
     */
    public final static String[] COLUMNS = {
            "_id",
            "infraction",
            "code",
            "natinf",
            "immatriculation",
            "date",
            "timestamp",
            "address",
            "filename",
            "data",
            "saisine",
            "resumeSaisine",
            "resume",
            "mid",
            "status"

    };

    /**
     * Conflicting rows are replaced. saisine, resumeSaisine and status are not set here, so they
     * keep their column defaults until setSaisineDone or setMifSent changes them.
     */
    public static long add(String typeInfraction, String codeNatInf, String descriptionNatInf, String immatriculation, String date, Long timestamp, String address, String filename, String data, String resume, String mid) {
        ContentValues values = new ContentValues();
        values.put("infraction", typeInfraction);
        values.put("code", codeNatInf);
        values.put("natinf", descriptionNatInf);
        values.put("immatriculation", immatriculation);
        values.put("date", date);
        values.put("timestamp", timestamp);
        values.put("address", address);
        values.put("filename", filename);
        values.put("data", data);
        values.put("resume", resume);
        values.put("mid", mid);
        return getRWDb().insertWithOnConflict(GVeDataSource.getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * A row survives only while its mid is still in the removal handler's queued set. Any
     * exception is swallowed, so the loop may stop partway with some rows already deleted.
     */
    public static void deleteAllSent() {
        try {
            Set<String> messagesToRemove = GVeActivity.REMOVE_HANDLER.queuedMessages();
            Cursor cursor = getRWDb().query(GVeDataSource.getTableName(),
                    new String[]{"mid"},
                    null, null, null, null, null);

            while (cursor.moveToNext()) {
                String mid = cursor.getString(0);
                if (!messagesToRemove.contains(mid)) {
                    deleteSent(mid);
                }
            }
            cursor.close();
        } catch (Exception e) {
        }
    }

    /**
     * timestamp is compared with dateLimit in milliseconds, and only rows with status 1 are
     * eligible. Returns false for a null date, a missing database or any failure.
     */
    public static boolean deleteAllSentBefore(Date dateLimit) {
        if (dateLimit == null) {
            return false;
        }

        SQLiteDatabase db = getRWDb();

        if (db == null) {
            return false;
        }

        boolean result = false;

        try {
            db.beginTransaction();
            Cursor cursor = getRWDb().query(GVeDataSource.getTableName(), null, "status = ? AND timestamp < ?", new String[]{String.valueOf(1), String.valueOf(dateLimit.getTime())}, null, null, null);
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                String timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(Long.valueOf(timestamp));

                cursor.moveToNext();
            }
            cursor.close();
            // Deletes rows that are both sent and strictly older than the limit; a row stamped
            // exactly at the limit is kept.
            result = getRWDb().delete(GVeDataSource.getTableName(), "status = ? AND timestamp < ?", new String[]{String.valueOf(1), String.valueOf(dateLimit.getTime())}) > 0;
            // The transaction is committed only when the delete did not throw. Because
            // endTransaction runs in finally, a failure rolls the delete back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            return result;
        }

    }

    /**
     * Takes a mid, not a row id, and marks every row with that mid as sent. Returns true when at
     * least one row changed.
     */
    public static boolean setMifSent(String id) {
        if (id == null) {
            return false;
        }

        SQLiteDatabase db = getRWDb();

        if (db == null) {
            return false;
        }

        boolean result = false;

        try {
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("status", 1);
            result = db.update(GVeDataSource.getTableName(), cv, "mid = ?", new String[]{id}) > 0;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            return result;
        }
    }

    public static boolean deleteSent(String mid) {
        return getRWDb().delete(GVeDataSource.getTableName(), "mid = ?", new String[]{mid}) > 0;
    }

    /**
     * Reads the mid column as a long. Returns null when no row has this _id.
     */
    public static Long getMid(Integer id) {
        Cursor cursor = getDb().query(GVeDataSource.getTableName(),
                new String[]{"mid"},
                "_id = ?",
                new String[]{id.toString()},
                null, null, null);
        Long mid = cursor.moveToFirst()
                ? cursor.getLong(0)
                : null;
        cursor.close();
        return mid;
    }

    /**
     * Stores the saisine summary and sets the saisine flag to 1 on the rows with this mid.
     */
    public static boolean setSaisineDone(String mid, String resumeSaisine) {
        ContentValues values = new ContentValues();
        values.put("saisine", 1);
        values.put("resumeSaisine", resumeSaisine);
        return getRWDb().update(GVeDataSource.getTableName(), values,
                "mid = ?",
                new String[]{mid}) > 0;
    }

    public static Cursor selectAll() {
        return getDb().query(GVeDataSource.getTableName(),
                GVeDataSource.COLUMNS,
                null, null, null, null,
                "timestamp DESC");
    }

    /**
     * The term is normalized first and then matched anywhere in the data column, so "ab" becomes
     * the pattern %ab% after normalization. A null or empty term falls back to selectAll.
     */
    public static Cursor search(String search) {
        if (search != null && !search.isEmpty()) {
            search = TextFormatting.normalize(search);
            return getDb().query(GVeDataSource.getTableName(),
                    GVeDataSource.COLUMNS,
                    "data LIKE ?",
                    new String[]{"%" + search + "%"},
                    null, null,
                    "timestamp DESC");
        }
        return selectAll();
    }

    /**
     * Queries the global application database, not the session one. It collects the external
     * references of queued gve messages on the CNTSENDER_MIFS thread.
     */
    public static Set<String> getGlobalDBMifMessageExternalRef() {
        Set<String> messageAlreadyQueued = new HashSet<>();

        Cursor queued = LSMobileApplication.getGlobalDatabase().rawQuery("SELECT externalReference FROM __messages__ WHERE type = ? AND thread = ?", new String[]{"gve", "CNTSENDER_MIFS"});

        while (queued.moveToNext()) {
            messageAlreadyQueued.add(queued.getString(0));
        }

        queued.close();
        return messageAlreadyQueued;
    }

    /**
     * Collects every mid in the session table, skipping duplicates.
     */
    public static Set<String> getUserDBMid() {

        Set<String> mifid = new HashSet<>();

        Cursor cursor = getDb().query(GVeDataSource.getTableName(),
                new String[]{"mid"},
                null, null, null, null, null);

        while (cursor.moveToNext()) {
            mifid.add(cursor.getString(0));
        }

        cursor.close();
        return mifid;
    }

    /**
     * A mid that is absent from the global queue is taken as sent. For example, user mids {a, b}
     * with queued refs {b} mark only a with status 1.
     */
    public static void deleteSentMifs() {
        {
            Set<String> messagesAlreadyQueued = getGlobalDBMifMessageExternalRef();
            Set<String> userMifId = getUserDBMid();

            for (String queued : userMifId) {
                if (!messagesAlreadyQueued.contains(queued)) {
                    setMifSent(queued);
                }
            }
        }
    }

    public static String getTableName() {
        return "gve";
    }
}
