// Stand-in for the file proxy (a server that cannot be had): the files of its data folder, else 304
package com.solrelia.standin;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the file proxy (part of {@link StandInServer}): GET &lt;file&gt;?lastSyncTime=&lt;ms&gt; answers
 * 304 (nothing new) unless a file of that name stands in its data folder (fileproxy/); then it serves the file
 * as it is (the Fantoir database gzipped, the APK) with its time as x-lastchangetime.
 */
public final class FileProxy {
    private final File dataDir;

    FileProxy(File dataDir) {
        this.dataDir = dataDir;
    }

    MockResponse dispatch(RecordedRequest request, String path) throws Exception {
        File file = new File(dataDir, path);
        if (path.contains("/") || !file.isFile()) {
            return StandInServer.status(304);
        }
        return new MockResponse().addHeader("x-lastchangetime", file.lastModified())
                .setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
    }
}
