// Stand-in for SQLCipher for Android (net.sqlcipher): its native library cannot load on a JVM.
// A platform cursor seen as an SQLCipher cursor.
package net.sqlcipher;

public class CursorWrapper extends android.database.CursorWrapper implements Cursor {
    public CursorWrapper(android.database.Cursor cursor) {
        super(cursor);
    }
}
