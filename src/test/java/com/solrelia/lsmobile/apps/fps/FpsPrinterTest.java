/*
 * Tests printer set-up from the printer manager reached through the FPS drawer's PRINT entry. In
 * the manager, scans are simulated by feeding a result straight back to the screen. In the QR-code
 * creation flow, ScanActivity is built and handed a decoded result. Registered printers persist in
 * FPSPrinterDataSource, and the made QR code and serial persist in FPSModelQRCode's static state,
 * which the tests read after the screens act. The MAC field reformats itself as text changes,
 * which two tests check digit by digit.
 */
package com.solrelia.lsmobile.apps.fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datasources.FPSPrinterDataSource;
import com.solrelia.lsmobile.apps.fps.activities.FPSPrinterManager;
import com.solrelia.lsmobile.apps.fps.activities.ScanActivity;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelQRCode;
import com.solrelia.lsmobile.apps.fps.steps.FPSCreateQRCode;
import com.solrelia.lsmobile.apps.fps.steps.hamzapp.FPSSelectPrinter;
import com.solrelia.lsmobile.testing.AppFixture;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/** F8: the printer registered by scanning its QR code (one kept), and a printer's QR code made from scanned serial and MAC (rescanned, cleared and typed). */
@RunWith(RobolectricTestRunner.class)
public class FpsPrinterTest {
    /**
     * Extra key under which the scanner's text is returned to the manager; scan() puts its text
     * there.
     */
    private static final String QR = "com.blikoon.qrcodescanner.got_qr_scan_relult";

    @Before
    public void setUp() throws Exception {
        // Camera permission is granted before any scan screen is started.
        FpsKit.login("gvs.printerEnabled", "true");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Presses the change-printer button, takes the scanner intent it started for a result and
     * returns RESULT_OK with the given text, as if that QR code had been read.
     */
    private static void scan(FPSPrinterManager manager, String text) {
        manager.findViewById(R.id.bp_changePrinter).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(manager).getNextStartedActivityForResult();
        shadowOf(manager).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra(QR, text));
    }

    @Test
    public void scannedPrinterReplacesTheStoredOne() throws Exception {
        AppFixture.drawer(FpsKit.openControl(), "PRINT");
        FPSPrinterManager manager = Robolectric.buildActivity(FPSPrinterManager.class, AppFixture.started(FPSPrinterManager.class)).setup().get();
        // Two printer QR codes in turn, then one of another type: only the last printer is kept
        // and the other type is not stored, so one printer with serial S2 remains.
        scan(manager, "{\"qrType\":\"fps_printer_management\",\"name\":\"SPP_R310\",\"mac\":\"00:11:22:33:44:55\",\"serial\":\"S1\"}");
        scan(manager, "{\"qrType\":\"fps_printer_management\",\"name\":\"ZEBRA_ZQ510\",\"mac\":\"00:11:22:33:44:66\",\"serial\":\"S2\"}");
        scan(manager, "{\"qrType\":\"other\",\"name\":\"SPP_C300\"}");
        assertEquals(1, FPSPrinterDataSource.getPrinters().size());
        assertEquals("S2", FPSPrinterDataSource.getPrinters().get(0).serial);
        // The button label becomes the change-printer text once a printer is stored.
        assertEquals(manager.getString(R.string.change_printer), ((android.widget.Button) manager.findViewById(R.id.bp_changePrinter)).getText().toString());
    }

    @Test
    public void printerQrCodeIsMadeFromScannedSerialAndMac() throws Exception {
        FPSCreateQRCode create = openQrCodeCreation();

        ((RadioButton) create.findViewById(R.id.radioZebra)).setChecked(true);
        // The second MAC scanned replaces the first.
        for (Object[] field : new Object[][]{{R.id.bpScanSerial, "ZQ510-0042"}, {R.id.bpScanMac, "0011223344FF"}, {R.id.bpScanMac, "001122AABBCC"}}) {
            // Each button must start ScanActivity for a result; the scanner is only created, given
            // a decoded QR result, and its result code and intent are passed back to the creation
            // screen.
            create.findViewById((Integer) field[0]).performClick();
            ShadowActivity.IntentForResult scan = shadowOf(create).getNextStartedActivityForResult();
            assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
            ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan.intent).create().get();
            scanner.handleResult(new Result((String) field[1], null, null, BarcodeFormat.QR_CODE));
            shadowOf(create).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        }
        EditText mac = create.findViewById(R.id.macAddress);
        // The twelve hex digits of the last MAC scan replace the earlier scan and are shown in
        // pairs split by colons.
        assertEquals("00:11:22:AA:BB:CC", mac.getText().toString());
        // Cleared, the field takes the first digit typed, then the rest.
        create.findViewById(R.id.clearMac).performClick();
        mac.append("0");
        // One digit stays bare; no colon appears while the first pair is incomplete.
        assertEquals("0", mac.getText().toString());
        mac.append("01122AABBCC");
        assertEquals("00:11:22:AA:BB:CC", mac.getText().toString());
        create.findViewById(R.id.bottom_bar).performClick();
        // The bottom bar moves on to the printer-selection step, after which the serial and QR
        // code are read from the static model.
        AppFixture.idleUntil("printing step", () -> create.getCurrentStep() instanceof FPSSelectPrinter);
        assertEquals("ZQ510-0042", FPSModelQRCode.getSerial());
        assertNotNull(FPSModelQRCode.getQrCode());
        String label = shadowOf((android.webkit.WebView) create.findViewById(R.id.webview)).getLastLoadData().data;
        // The label loaded in the web view holds the serial and the QR image inlined as a base64
        // PNG data URI.
        assertTrue(label.contains("ZQ510-0042") && label.contains("data:image/png;base64,"));
    }

    @Test
    public void macFieldRefusesTooLongAddressAndKeepsDigitTypedOverSelection() throws Exception {
        FPSCreateQRCode create = openQrCodeCreation();
        EditText mac = create.findViewById(R.id.macAddress);
        // 14 hex digits pasted into the empty field: refused, the field stays empty.
        mac.append("00112233445566");
        // Fourteen digits exceed the twelve a MAC holds, so the whole paste is dropped rather than
        // cut short.
        assertEquals("", mac.getText().toString());
        // Typing over a selection keeps the typed digit.
        mac.append("0011223344FF");
        // The field first shows 00:11:22:33:44:FF; replacing everything from index 2 to the end
        // with A leaves 00 plus A, shown as 00:A.
        mac.setSelection(2, mac.length());
        mac.getText().replace(2, mac.length(), "A");
        assertEquals("00:A", mac.getText().toString());
    }

    @Test
    public void bixolonPrinterPickedOrSavedAsksForTheBluetoothPermissions() throws Exception {
        // One printer is scanned in the manager before the QR creation screen opens.
        FPSCreateQRCode create = openQrCodeCreation("{\"qrType\":\"fps_printer_management\",\"name\":\"SPP_R310\",\"mac\":\"00:11:22:33:44:55\",\"serial\":\"S1\"}");
        ((RadioButton) create.findViewById(R.id.radioBixolonC300)).setChecked(true);
        ((EditText) create.findViewById(R.id.serialNumber)).setText("C300-0042");
        ((EditText) create.findViewById(R.id.macAddress)).append("001122AABBCC");
        create.findViewById(R.id.bottom_bar).performClick();
        AppFixture.idleUntil("printing step", () -> create.getCurrentStep() instanceof FPSSelectPrinter);

        ((Spinner) create.findViewById(R.id.printersCombo)).setSelection(4); // BIXOLON C300
        // Both print buttons are pressed in turn; each press must raise a new permission request,
        // compared by identity with the previous one, that includes Bluetooth connect, and the
        // button's resource name is the failure message.
        for (int button : new int[]{R.id.bpPrint, R.id.bpPrintSavedPrinter}) {
            ShadowActivity.PermissionsRequest before = shadowOf(create).getLastRequestedPermission();
            create.findViewById(button).performClick();
            ShadowActivity.PermissionsRequest asked = shadowOf(create).getLastRequestedPermission();
            assertNotSame(create.getResources().getResourceEntryName(button), before, asked);
            assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.BLUETOOTH_CONNECT));
        }
    }

    /** From the FPS drawer's print entry (these printer QR codes scanned there first), the printer manager's menu opens the printer QR code screen. */
    private static FPSCreateQRCode openQrCodeCreation(String... scanned) throws Exception {
        // The drawer opens the manager, the given QR texts are scanned there, the submenu's popup
        // listener is called with a RoboMenuItem carrying the QR code entry's id, and the creation
        // screen is built from the intent that started.
        AppFixture.drawer(FpsKit.openControl(), "PRINT");
        FPSPrinterManager manager = Robolectric.buildActivity(FPSPrinterManager.class, AppFixture.started(FPSPrinterManager.class)).setup().get();
        for (String printer : scanned) {
            scan(manager, printer);
        }
        shadowOf(manager).clickMenuItem(R.id.submenu);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupMenu().getOnMenuItemClickListener()
                .onMenuItemClick(new RoboMenuItem(R.id.qrcode));
        FPSCreateQRCode create = Robolectric.buildActivity(FPSCreateQRCode.class, AppFixture.started(FPSCreateQRCode.class)).setup().get();
        return create;
    }
}
