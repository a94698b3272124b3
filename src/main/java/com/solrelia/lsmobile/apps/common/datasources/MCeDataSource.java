/*
 * Stores MCeDataType events in a session table whose name and columns are derived by DBClass from
 * that type. add and update both write the event's content values with replace-on-conflict. Events
 * are linked to messenger messages through their mid. delete removes the queued messages for a mid
 * along with the row, and deleteAllSent drops the rows whose mid is no longer in the removal
 * handler's queue. Searches filter by an event type, "MC" or "RA", and a LIKE pattern on the
 * search column.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import com.solrelia.longform.helpers.TextFormatting;
import com.solrelia.lsmobile.apps.common.datatypes.MCeDataType;
import com.solrelia.lsmobile.apps.mce.MCe;
import com.solrelia.lsmobile.db.DBClass;
import com.solrelia.lsmobile.sync.MessengerMessageQueue;

import java.util.Set;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class MCeDataSource extends BaseSessionDataSource {

    /**
     * Differs from update only in the flag passed to contentValues; both replace any conflicting
     * row.
     */
    public static long add(MCeDataType event) {
        return getRWDb().insertWithOnConflict(MCeDataSource.getTableName(), null, event.contentValues(false), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static long update(MCeDataType event) {
        return getRWDb().insertWithOnConflict(MCeDataSource.getTableName(), null, event.contentValues(true), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Keeps only rows whose mid is still queued for removal. Any exception ends the pass silently.
     */
    public static void deleteAllSent() {
        try {
            Set<String> removeList = MCe.REMOVE_HANDLER.queuedMessages();

            Cursor cursor = getRWDb().query(MCeDataSource.getTableName(), new String[]{"mid"}, null, null, null, null, null);

            while (cursor.moveToNext()) {
                String mid = cursor.getString(0);
                if (!removeList.contains(mid)) {
                    MCeDataSource.deleteSent(mid);
                }
            }
            cursor.close();
        } catch (Exception e) {
            // Ignore
        }

    }

    public static void deleteSent(String mid) {
        getRWDb().delete(MCeDataSource.getTableName(), "mid = ?", new String[]{mid});
    }

    /**
     * The queued messages that reference this mid are removed before the row itself, which is
     * deleted by _id rather than by mid.
     */
    public static void delete(Integer id, String mid) {
        MessengerMessageQueue.removeMessagesWithExternalRef(mid);
        getRWDb().delete(MCeDataSource.getTableName(), "_id = ?", new String[]{id.toString()});
    }

    /**
     * Returns null when no row has this _id.
     */
    public static String getMid(Integer id) {
        Cursor cursor = getDb().query(MCeDataSource.getTableName(),
                new String[]{"mid"},
                "_id = ?",
                new String[]{id.toString()},
                null, null, null);
        String mid = cursor.moveToFirst()
                ? cursor.getString(0)
                : null;
        cursor.close();
        return mid;
    }

    public static Cursor selectAll() {
        Cursor cursor = getDb().query(MCeDataSource.getTableName(),
                MCeDataSource.getColumns(),
                null, null, null, null, null);

        return cursor;
    }

    /**
     * Returns 0 when the database is missing, the cursor is null or the count query throws.
     */
    public static Integer countAll() {

        Integer count = 0;

        if (MCeDataSource.getDb() == null) {
            return count;
        }

        Cursor cursor = null;
        try {
            cursor = MCeDataSource.getDb().rawQuery("SELECT count(*) FROM " + MCeDataSource.getTableName(), null);
            if (cursor == null)
                return count;

            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Exception e) {
            return count;
        }
        try {
            cursor.close();
        } catch (Exception _e) {
            // Ignore error
        }
        return count;
    }

    public static Cursor searchMC(String search) {
        return search("MC", search);
    }

    public static Cursor searchRA(String search) {
        return search("RA", search);
    }

    /**
     * search must not be null. The emptiness check looks at the raw text. A non-empty term becomes
     * %normalized%, so "ab" turns into %ab% after normalization. An empty term becomes %, which
     * matches every row of the type whose search value is not null.
     */
    public static Cursor search(String type, String search) {
        String normalized = TextFormatting.normalize(search);
        if (!search.isEmpty()) {
            search = "%" + normalized + "%";
        } else {
            search = "%";
        }
        return getDb().query(MCeDataSource.getTableName(),
                MCeDataSource.getColumns(),
                "type = ? AND search LIKE ?",
                new String[]{type, search},
                null, null, null);
    }

    /**
     * Column names come from DBClass inspecting MCeDataType, so they follow that type's
     * definition.
     */
    public static String[] getColumns() {
        return DBClass.columns(MCeDataType.class);
    }


    public static String getTableName() {
        return DBClass.table(MCeDataType.class);
    }
}
