// Stand-in for SQLCipher for Android (net.sqlcipher): its native library cannot load on a JVM.
// An SQL error raised by the platform's SQLite, under SQLCipher's name.
package net.sqlcipher;

public class SQLException extends android.database.SQLException {
    public SQLException(String message) {
        super(message);
    }
}
