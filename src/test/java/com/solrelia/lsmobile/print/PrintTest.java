/*
 * Tests that PrintHtmlActivity prints on three printer types over Bluetooth and opens the capture
 * screen. setUp logs in and turns the default Bluetooth adapter on. printOn registers a printer
 * record with the shared MAC in FPSPrinterDataSource, opens the screen with an HTML extra and
 * gives the web page a fixed size. The tests then click buttons and wait with
 * AppFixture.idleUntil, either for the print button to become enabled or for the status text in
 * txtState.
 */
package com.solrelia.lsmobile.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datasources.FPSPrinterDataSource;
import com.solrelia.lsmobile.apps.fps.activities.FPSImageCaptureActivity;
import com.solrelia.lsmobile.apps.fps.models.FPSPrinterType;
import com.solrelia.lsmobile.print.issyzone.IssyzoneIMP013BU_PrintingDriver;
import com.solrelia.lsmobile.testing.AppFixture;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C13: the ticket screen prints on the selected Bluetooth printer (Issyzone raster; Zebra and Bixolon through their SDK stand-ins). */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {
    /**
     * The same address is used for the printer record and, in the bonded-device test, for the
     * paired device.
     */
    private static final String MAC = "00:11:22:33:44:55";
    private static final String HTML = "<html><body><h1>FPS</h1></body></html>";

    @Before
    public void setUp() {
        AppFixture.loginWithPassword();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private static PrintHtmlActivity printOn(String printer) {
        FPSPrinterType type = new FPSPrinterType();
        type.name = printer;
        type.mac = MAC;
        type.serial = "S1";
        FPSPrinterDataSource.addPrinter(type);
        PrintHtmlActivity print = Robolectric.buildActivity(PrintHtmlActivity.class, new Intent().putExtra("html", HTML)).setup().get();
        // No web engine renders here: the page is given the size a rendered ticket would have.
        View page = print.findViewById(R.id.webview);
        // A width of 576 dots is 72 bytes per raster row, as the byte checks below expect.
        page.setMinimumWidth(576);
        page.setMinimumHeight(300);
        return print;
    }

    @Test
    public void issyzonePrintsTheTicketAsAnEscPosRaster() throws Exception {
        PrintHtmlActivity print = printOn(QRCodeConsts.IMP013BU);
        Button button = print.findViewById(R.id.btn_print);
        // The print button becoming enabled is the sign that the printer is connected.
        AppFixture.idleUntil("printer connected", button::isEnabled);

        // The private field names mDriverIssyzone and socket are read by reflection and must match
        // the classes.
        Field driver = PrintHtmlActivity.class.getDeclaredField("mDriverIssyzone");
        driver.setAccessible(true);
        Field socket = IssyzoneIMP013BU_PrintingDriver.class.getDeclaredField("socket");
        socket.setAccessible(true);
        // The sink returns what the driver writes to the Bluetooth socket. The reader thread
        // copies it because read blocks until data arrives or the stream ends.
        InputStream sink = shadowOf((BluetoothSocket) socket.get(driver.get(print))).getOutputStreamSink();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try {
                for (int b; (b = sink.read()) != -1; ) {
                    printed.write(b);
                }
            } catch (Exception ignored) {
            }
        });
        reader.start();

        button.performClick();
        // The size check runs first, so endsWithFeed only reads the last three bytes of an array
        // that has more than ten.
        AppFixture.idleUntil("ticket printed", () -> printed.size() > 10 && endsWithFeed(printed.toByteArray()));
        byte[] bytes = printed.toByteArray();
        // ESC @, then 300 rows of 576 dots as GS v 0 bands of 256 and 44 rows (72 bytes a row), then ESC d 4.
        assertArrayEquals(new byte[]{0x1B, 0x40, 0x1D, 0x76, 0x30, 0x00, 72, 0, 0, 1}, Arrays.copyOf(bytes, 10));
        // Worked total: 2 + 8 + 18432 + 8 + 3168 + 3 = 21621 bytes.
        assertEquals(2 + 8 + 72 * 256 + 8 + 72 * 44 + 3, bytes.length);
    }

    @Test
    public void zebraPrintsThroughTheLinkOsStandIn() {
        PrintHtmlActivity print = printOn(QRCodeConsts.ZERBA_ZQ510);
        print.findViewById(R.id.btn_print).performClick();
        // Done once the status text shows the printing_finished string.
        AppFixture.idleUntil("printed", () -> print.getString(R.string.printing_finished).equals(state(print)));
    }

    @Test
    public void bixolonConnectsAndPrintsThroughTheJavaPosStandIn() {
        // The connect and scan permissions and a bonded device with the printer's MAC are given
        // before the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice(MAC)));
        // The device has been up for a while: pairing is refused within 2.5 s of boot time 0.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1));
        PrintHtmlActivity print = printOn(QRCodeConsts.SPP_R310);
        Button button = print.findViewById(R.id.btn_print);
        AppFixture.idleUntil("printer connected", button::isEnabled);
        button.performClick();
        // Right after the click the status already reads "printing". It returns to
        // printer_connected once the job is done.
        assertEquals(print.getString(R.string.printing), state(print));
        AppFixture.idleUntil("printed", () -> print.getString(R.string.printer_connected).equals(state(print)));
    }

    @Test
    public void captureButtonOpensTheTicketCamera() {
        PrintHtmlActivity print = printOn(QRCodeConsts.ZERBA_ZQ510);
        print.findViewById(R.id.btn_capture_ticket_fps).performClick();
        // getNextStartedActivity takes the intent the capture button started and checks it targets
        // FPSImageCaptureActivity.
        assertEquals(new ComponentName(print, FPSImageCaptureActivity.class), shadowOf(print).getNextStartedActivity().getComponent());
    }

    private static String state(PrintHtmlActivity print) {
        return ((TextView) print.findViewById(R.id.txtState)).getText().toString();
    }

    private static boolean endsWithFeed(byte[] b) {
        // True when the last three bytes are ESC d 4, a feed of four lines.
        return b[b.length - 3] == 0x1B && b[b.length - 2] == 0x64 && b[b.length - 1] == 4;
    }
}
