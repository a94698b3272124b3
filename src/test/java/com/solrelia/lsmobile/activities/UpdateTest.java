/*
 * Checks the update screens. An APK file at the app's APK location with a different version name
 * makes the Arretes entry screen start UpdateActivity. That screen shows the version, and its
 * button starts the package installer on the file's URI. SystemUpdateActivity finishes itself when
 * nothing is pending. writeApkWithVersion builds the APK from the app's own compiled resource
 * package, with the manifest's version string replaced in place.
 */
package com.solrelia.lsmobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.arretes.Arretes;
import com.solrelia.lsmobile.security.FileProvider;
import com.solrelia.lsmobile.testing.AppFixture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C10: a downloaded APK of another version sends every resume to UpdateActivity, which installs it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void downloadedApkOfAnotherVersionIsOfferedAndInstalled() throws Exception {
        AppFixture.pair();
        File apk = FileProvider.getFileForApk(RuntimeEnvironment.getApplication());
        // On a fresh start the APK folder may not exist yet; mkdirs creates it, and its result is
        // ignored when the folder already exists.
        apk.getParentFile().mkdirs();
        writeApkWithVersion(apk, "v1.11.9-release");

        // Opening the entry screen is enough: the next activity it starts must be UpdateActivity.
        Activity entry = Robolectric.buildActivity(Arretes.class).setup().get();
        Intent update = shadowOf(entry).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());

        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.updateInfo)).getText().toString().contains("v1.11.9-release"));
        screen.findViewById(R.id.updateButton).performClick();
        // The install intent is read from the application's shadow, not the screen's, so it is
        // found there even though the screen is the one that handles the click.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The intent's data must be the URI that FileProvider gives for the same APK file.
        assertEquals(FileProvider.getUriForApk(screen), install.getData());
    }

    @Test
    public void systemUpdateScreenWithNothingPendingCloses() {
        AppFixture.pair();
        SystemUpdateActivity screen = Robolectric.buildActivity(SystemUpdateActivity.class).setup().get();
        assertTrue(screen.isFinishing());
    }

    /** The app's own compiled package (resources.ap_) with the manifest's version name swapped (same length). */
    private static void writeApkWithVersion(File target, String version) throws Exception {
        Properties config = new Properties();
        // The build's test_config.properties names the compiled resource package under
        // android_resource_apk; that zip is the base of the APK written here.
        try (InputStream in = UpdateTest.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        // Both names are encoded as UTF-16LE before the byte search. The replacement is copied
        // over the old bytes without any resize, so it must be the same length: here 15
        // characters, or 30 bytes, on each side.
        byte[] from = "v1.11.2-release".getBytes(StandardCharsets.UTF_16LE);
        byte[] to = version.getBytes(StandardCharsets.UTF_16LE);
        try (ZipFile zip = new ZipFile(config.getProperty("android_resource_apk"));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                byte[] data = zip.getInputStream(entry).readAllBytes();
                if (entry.getName().equals("AndroidManifest.xml")) {
                    // Every match is replaced, because the scan carries on after a match; the
                    // bound keeps i + from.length within data.
                    for (int i = 0; i + from.length <= data.length; i++) {
                        if (java.util.Arrays.equals(data, i, i + from.length, from, 0, from.length)) {
                            System.arraycopy(to, 0, data, i, to.length);
                        }
                    }
                }
                // Each entry is written under a new ZipEntry that carries only the name, so
                // ZipOutputStream computes size and CRC from the data actually written, including
                // the patched manifest.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
