package com.solrelia.lsmobile.apps.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads an HTML page from the assets (an animated help picture) for display in a WebView.
 */
public class GIFDisplay {

    /**
     * The page's text, or "" when the asset cannot be read.
     */
    public static String displayGif(Context context, String asset) {
        StringBuilder html = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(asset), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                html.append(line).append('\n');
            }
        } catch (IOException e) {
            Log.e("GIFDisplay", "unable to read " + asset, e);
        }
        return html.toString();
    }
}
