// Stand-in for SQLCipher for Android (net.sqlcipher): its native library cannot load on a JVM.
// Hands every call on to the platform's android.database.sqlite (which Robolectric implements).
// The passphrase is not used: databases are stored unencrypted.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;

import net.sqlcipher.Cursor;
import net.sqlcipher.CursorWrapper;

import java.util.concurrent.Callable;

public class SQLiteDatabase {
    public static final int CONFLICT_IGNORE = android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE;
    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

    /** Factory for cursors; the app always passes null. */
    public interface CursorFactory {
    }

    final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** Nothing to load: the platform's SQLite is used. */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
        // The factory is dropped and the platform builds its default cursors, unlike SQLCipher,
        // which builds query cursors with a non-null factory; the flags go through unchanged.
        return call(() -> new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags)));
    }

    /** Runs a platform call, reporting its SQLite errors as SQLCipher's. */
    static <T> T call(Callable<T> c) {
        try {
            return c.call();
        } catch (android.database.SQLException e) {
            // Every platform SQL error becomes the base SQLiteException. Code that catches
            // SQLCipher's subclasses, such as SQLiteConstraintException from insertOrThrow, never
            // matches here, unlike SQLCipher, which throws those subclasses.
            SQLiteException ex = new SQLiteException(e.getMessage());
            ex.initCause(e);
            throw ex;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cursor wrap(android.database.Cursor c) {
        return c == null ? null : new CursorWrapper(c);
    }

    public void execSQL(String sql) {
        call(() -> { db.execSQL(sql); return null; });
    }

    public void execSQL(String sql, Object[] bindArgs) {
        call(() -> { db.execSQL(sql, bindArgs); return null; });
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return call(() -> wrap(db.rawQuery(sql, selectionArgs)));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return call(() -> wrap(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy)));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return call(() -> wrap(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit)));
    }

    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return call(() -> wrap(db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit)));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return call(() -> db.insert(table, nullColumnHack, values));
    }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        return call(() -> db.insertOrThrow(table, nullColumnHack, values));
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        return call(() -> db.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm));
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return call(() -> db.update(table, values, whereClause, whereArgs));
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return call(() -> db.delete(table, whereClause, whereArgs));
    }

    public void beginTransaction() {
        call(() -> { db.beginTransaction(); return null; });
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        call(() -> { db.endTransaction(); return null; });
    }

    public void close() {
        db.close();
    }
}
