package com.solrelia.lsmobile.apps.common.datasources;

import android.database.MatrixCursor;

import net.sqlcipher.Cursor;
import net.sqlcipher.CursorWrapper;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * Superclass of every data source: read access through SafeDBProxy and the search patterns the
 * queries bind as parameters.
 */
public abstract class BaseDataSource {

    /**
     * Empty result with only an _id column, so cursor adapters accept it.
     */
    public static final Cursor EMPTY_CURSOR = new CursorWrapper(new MatrixCursor(new String[]{"_id"}));

    /**
     * Read-only access to a database that may be absent (no Fantoir file yet): a missing database,
     * or a table that no sync has created yet, gives EMPTY_CURSOR; other SQL errors are raised.
     */
    public static class SafeDBProxy {

        private final SQLiteDatabase db;

        public SafeDBProxy(SQLiteDatabase db) {
            this.db = db;
        }

        public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                            String groupBy, String having, String orderBy) {
            return query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
        }

        public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                            String groupBy, String having, String orderBy, String limit) {
            if (db == null) return EMPTY_CURSOR;
            try {
                return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            } catch (SQLiteException e) {
                return emptyIfNoTable(e);
            }
        }

        public Cursor rawQuery(String sql, String[] selectionArgs) {
            if (db == null) return EMPTY_CURSOR;
            try {
                return db.rawQuery(sql, selectionArgs);
            } catch (SQLiteException e) {
                return emptyIfNoTable(e);
            }
        }

        private static Cursor emptyIfNoTable(SQLiteException e) {
            if (e.getMessage() == null || !e.getMessage().startsWith("no such table")) throw e;
            return EMPTY_CURSOR;
        }
    }

    /**
     * LIKE pattern matching the words in order anywhere: "victor hugo" gives "%victor%hugo%".
     */
    public static String buildMatch(String search) {
        return "%" + search.trim().replaceAll("\\s+", "%") + "%";
    }

    /**
     * LIKE pattern for zip codes starting with the digits typed: "750" gives "750%".
     */
    public static String buildZipcodeLike(String search) {
        return search.trim() + "%";
    }

    /**
     * Full-text MATCH expression where every word is a prefix: "st denis" gives "st* denis*".
     * Characters of the FTS query syntax are dropped.
     */
    public static String buildCityNameMatch(String search) {
        String[] words = search.replaceAll("[^\\p{L}\\p{N}]+", " ").trim().split(" ");
        StringBuilder match = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) continue;
            if (match.length() > 0) match.append(' ');
            match.append(word).append('*');
        }
        return match.toString();
    }

    public static boolean isNumeric(String search) {
        return search != null && search.matches("\\d+");
    }
}
