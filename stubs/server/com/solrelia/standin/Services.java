package com.solrelia.standin;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** Placeholder for the services' stand-in (written in another branch): answers 404 to every request. */
public final class Services {
    public Services(File dataDir, File outDir) {
    }

    public MockResponse dispatch(RecordedRequest request) {
        return new MockResponse().setResponseCode(404).setBody("not found");
    }
}
