// Stand-in for SQLCipher for Android (net.sqlcipher): its native library cannot load on a JVM.
package net.sqlcipher.database;

import net.sqlcipher.SQLException;

public class SQLiteException extends SQLException {
    public SQLiteException(String message) {
        super(message);
    }
}
