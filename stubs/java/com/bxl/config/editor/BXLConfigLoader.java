// Stand-in for the Bixolon SDK configuration editor (no registry serves it): keeps the JavaPOS
// entries (logical name -> category, product, bus, address) in a private properties file.
package com.bxl.config.editor;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class BXLConfigLoader {
    private static final String FILE_NAME = "bxl_config.properties";
    private final File file;
    private final Properties entries = new Properties();

    public BXLConfigLoader(Context context) {
        file = new File(context.getFilesDir(), FILE_NAME);
    }

    /** Reads the saved configuration; throws if none was saved yet. */
    public void openFile() throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            entries.clear();
            entries.load(in);
        }
    }

    public void newFile() {
        entries.clear();
    }

    public void removeEntry(String logicalName) {
        entries.remove(logicalName);
    }

    public void addEntry(String logicalName, int deviceCategory, String productName, int deviceBus, String address) {
        entries.setProperty(logicalName, deviceCategory + "|" + productName + "|" + deviceBus + "|" + address);
    }

    public void saveFile() throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            entries.store(out, null);
        }
    }

    /** The saved entry of a logical name, or null (used by the JavaPOS stand-in). */
    public static String savedEntry(Context context, String logicalName) {
        BXLConfigLoader loader = new BXLConfigLoader(context);
        try {
            loader.openFile();
        } catch (IOException e) {
            return null;
        }
        return loader.entries.getProperty(logicalName);
    }
}
