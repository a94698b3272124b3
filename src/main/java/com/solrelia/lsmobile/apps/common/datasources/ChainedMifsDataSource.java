/*
 * Stores chained signature steps in the chained_mif table of the session database. add inserts a
 * step, update rewrites one by _id, delete clears the table, and getAll reads each row's
 * must_to_be_signed into a list of step models. Every method works on the raw writable database
 * from getRWDb rather than the proxy.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import android.content.ContentValues;
import android.database.Cursor;

import com.solrelia.lsmobile.apps.utils.chainedMifs.models.ChainedMifsSignatureStepModels;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class ChainedMifsDataSource        extends BaseSessionDataSource
{

    public static final String[] COLUMNS = {
            "_id",
            "must_to_be_signed"
    };

    public static long add(String nexstStep) {

        ContentValues values = new ContentValues();
        values.put("must_to_be_signed", nexstStep);

        // With CONFLICT_REPLACE, a row that conflicts on a constraint is replaced instead of
        // failing. The returned value is the new row id, or -1 on error.
        return getRWDb().insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static boolean update(String _id, String mustToBeSigned) {

        ContentValues values = new ContentValues();
        values.put("must_to_be_signed", mustToBeSigned);

        // Returns true only when at least one row with that _id was changed; an unknown _id gives
        // false.
        return getRWDb().update(getTableName(), values, "_id= ?", new String[]{_id}) > 0;
    }

    public static boolean delete() {

        // A null where clause removes every row in the table.
        return getRWDb().delete(getTableName(), null, null) > 0;
    }

    public static List<ChainedMifsSignatureStepModels> getAll() {

        SQLiteDatabase RWdb = getRWDb();

        List<ChainedMifsSignatureStepModels>chainedMifsSignatureStepModelsList = new ArrayList<>();

        // Without a session database the method returns an empty list instead of throwing.
        if (RWdb == null) {

            return chainedMifsSignatureStepModelsList;
        }

        try {

            // The read runs inside a transaction. If anything throws, setTransactionSuccessful is
            // skipped, the finally block still ends the transaction, and the list keeps only the
            // rows read before the failure.
            RWdb.beginTransaction();

            Cursor cursor = null;

            cursor = RWdb.query(getTableName(), COLUMNS, null, null, null, null, null);

            while (cursor.moveToNext()) {

                ChainedMifsSignatureStepModels chainedMifsSignatureStep = new ChainedMifsSignatureStepModels();

                // The column is found by name, so this loop does not depend on the column order in
                // COLUMNS.
                chainedMifsSignatureStep.setNextStep(cursor.getString(cursor.getColumnIndex("must_to_be_signed")));

                chainedMifsSignatureStepModelsList.add(chainedMifsSignatureStep);
            }

            cursor.close();
            RWdb.setTransactionSuccessful();

        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            RWdb.endTransaction();
        }

        return chainedMifsSignatureStepModelsList;
    }

    private static String getTableName() {

        return "chained_mif";
    }
}
