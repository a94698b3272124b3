// Stand-in for the file proxy (a server that cannot be had): the files of its data folder, else 304
package com.solrelia.standin;

import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the file proxy (part of {@link StandInServer}): GET &lt;file&gt;?lastSyncTime=&lt;ms&gt; answers
 * 304 (nothing new) unless a file of that name stands in its data folder (fileproxy/); then it serves the file
 * as it is (the APK) with its time as x-lastchangetime. A database is kept as the SQL that builds it
 * (&lt;file&gt;.sql, e.g. the Fantoir database): at start it is built into a SQLite file (with the SQLite of the
 * Robolectric host the stand-in runs in) and served gzipped, as the sync reads it.
 */
public final class FileProxy {
    private final File dataDir;
    /** Database name to its SQLite file, gzipped. */
    private final Map<String, byte[]> databases = new HashMap<>();

    FileProxy(File dataDir) throws Exception {
        this.dataDir = dataDir;
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".sql"));
        for (File sql : files == null ? new File[0] : files) {
            databases.put(sql.getName().substring(0, sql.getName().length() - ".sql".length()), gzippedDatabase(sql));
        }
    }

    MockResponse dispatch(RecordedRequest request, String path) throws Exception {
        File file = new File(dataDir, databases.containsKey(path) ? path + ".sql" : path);
        if (path.contains("/") || !file.isFile()) {
            return StandInServer.status(304);
        }
        return new MockResponse().addHeader("x-lastchangetime", file.lastModified())
                .setBody(new Buffer().write(databases.containsKey(path) ? databases.get(path) : Files.readAllBytes(file.toPath())));
    }

    /** The SQLite database that the statements of this file (each ending with ';' at a line's end) build, gzipped. */
    private static byte[] gzippedDatabase(File sql) throws Exception {
        File file = File.createTempFile("standin-", ".sqlite");
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String statement : new String(Files.readAllBytes(sql.toPath()), StandardCharsets.UTF_8).split(";\\s*\n")) {
            if (!statement.isBlank()) {
                db.execSQL(statement);
            }
        }
        db.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(Files.readAllBytes(file.toPath()));
        }
        file.delete();
        return out.toByteArray();
    }
}
