// Stand-in for SQLCipher for Android (net.sqlcipher): its native library cannot load on a JVM.
// SQLCipher's cursor type; the platform cursor already has every member the app calls.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
