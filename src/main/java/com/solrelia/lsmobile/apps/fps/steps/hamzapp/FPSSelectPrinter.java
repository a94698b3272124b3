/*
 * Shows a QR code label and prints it on a Bluetooth printer chosen either by model and MAC
 * address or from the first saved printer. setupView wires the widgets, fills an HTML asset
 * template with the QR code as a base64 PNG plus the serial, and loads it into the WebView. print
 * snapshots that WebView into a bitmap and sends it to the Zebra, Issyzone or Bixolon driver that
 * matches the model name. Drivers are kept in fields so onPause can disconnect them, and mAlert
 * carries the waiting dialog from startPrintMsg to stopPrintMsg.
 */
package com.solrelia.lsmobile.apps.fps.steps.hamzapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.FPSBaseFragment;
import com.solrelia.lsmobile.apps.common.datasources.FPSPrinterDataSource;
import com.solrelia.lsmobile.apps.fps.adapters.FPSAdapterPrinterSelQRCode;
import com.solrelia.lsmobile.apps.fps.adapters.FPSPrinterAdapter;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelQRCode;
import com.solrelia.lsmobile.apps.fps.models.FPSPrinterType;
import com.solrelia.lsmobile.apps.utils.MacAddressFormatter;
import com.solrelia.lsmobile.print.QRCodeConsts;
import com.solrelia.lsmobile.print.bixolon.BixolonPrinter;
import com.solrelia.lsmobile.print.bixolon.BixolonPrinterKt;
import com.solrelia.lsmobile.print.issyzone.DeviceListActivity;
import com.solrelia.lsmobile.print.issyzone.IssyzoneIMP013BU_PrintingDriver;
import com.solrelia.lsmobile.print.zebra.ZebraZQ510_PrintingDriver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FPSSelectPrinter extends FPSBaseFragment {

    private Spinner mSelectPrinter;
    private EditText mEditMacAddr;
    private Button mScanPrinters;
    private Button mPrint;
    private WebView mWebview;
    /**
     * Index 0 is a placeholder label; the other four entries are the model names that print
     * compares against.
     */
    private List<String> mPrinterList;
    /**
     * Read from FPSModelQRCode in setupView and substituted into the template's placeholders.
     */
    private Bitmap mQrCode;
    private String mSerial;
    /**
     * Holds only the latest waiting dialog; each startPrintMsg call overwrites it, so stopPrintMsg
     * dismisses the most recent one.
     */
    private AlertDialog mAlert;
    /**
     * Driver fields stay set after printing so onPause can release the connection. onPause checks
     * Issyzone, then Zebra, then Bixolon, and releases only the first non-null one.
     */
    private ZebraZQ510_PrintingDriver mDriverZebra;
    private MacAddressFormatter macAddrFormatter;
    private IssyzoneIMP013BU_PrintingDriver driverIssyzone;
    private BixolonPrinter driverBixolon;

    private ListView mListPrinters;
    private Button mBpPrintSavedPrinter;

    /**
     * Compared with equals against the spinner selection. Saved printers may instead carry the
     * matching QRCodeConsts names, which print also accepts.
     */
    private final String ZEBRA = "ZEBRA ZQ510";
    private final String ISSYZONE = "ISSYZONE IMP013BU";
    private final String BIXOLON_C300 = "BIXOLON C300";
    private final String BIXOLON_R310 = "BIXOLON R310";

    private Button cleanMac;

    private LinearLayout mLinearLayout;
    private LinearLayout bpsMacLayout;
    private FrameLayout mMacAddrFrame;

    private FPSAdapterPrinterSelQRCode adapterPrinter;

    /**
     * Request code that onActivityResult uses to recognise the DeviceListActivity result.
     */
    private final int SCAN_PRINTERS = 1;
    private final int REQUEST_BLUETOOTH_PERMISSIONS = 2;
    /**
     * Requested in print before a Bixolon job when BixolonPrinterKt.hasBluetoothPermissions
     * reports they are missing.
     */
    private final String[] BLUETOOTH_PERMISSIONS = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};

    @Override
    public int getLayout() {
        return R.layout.gvs_printer_selection_qrcode;
    }

    @Override
    public void setupView(View view) {
        mSelectPrinter = view.findViewById(R.id.printersCombo);
        mEditMacAddr = view.findViewById(R.id.macAddr);
        mScanPrinters = view.findViewById(R.id.bpScan);
        mPrint = view.findViewById(R.id.bpPrint);
        mWebview = view.findViewById(R.id.webview);
        // Lets the loaded HTML reach content and file URLs.
        mWebview.getSettings().setAllowContentAccess(true);
        mWebview.getSettings().setAllowFileAccess(true);
        mListPrinters = view.findViewById(R.id.printerList);
        mLinearLayout = view.findViewById(R.id.mulitpleChoice);

        //Btn print saved printer
        mBpPrintSavedPrinter = view.findViewById(R.id.bpPrintSavedPrinter);

        //Btn clean mac
        cleanMac = view.findViewById(R.id.clearMac);

        bpsMacLayout = view.findViewById(R.id.bpsMac);
        mMacAddrFrame = view.findViewById(R.id.macFrameLayout);

        //Show saved printers section only if there are any
        if (FPSPrinterDataSource.getPrinters().size() == 0) {
            mLinearLayout.setVisibility(View.GONE);
        } else if (FPSPrinterDataSource.getPrinters().size() > 0) {
            //TODO Mettre les logo si l'imprimante correspond à zebra ou issy
            mLinearLayout.setVisibility(View.VISIBLE);
        }

        //Init ui
        bpsMacLayout.setVisibility(View.GONE);
        mMacAddrFrame.setVisibility(View.GONE);
        // Prefills the MAC field from the model; the formatter attached below then reformats
        // whatever is typed.
        mEditMacAddr.setText(FPSModelQRCode.getMac());
        mPrinterList = new ArrayList<>();
        mPrinterList.add("Sélection imprimante");
        mPrinterList.add(ZEBRA);
        mPrinterList.add(ISSYZONE);
        mPrinterList.add(BIXOLON_R310);
        mPrinterList.add(BIXOLON_C300);
        adapterPrinter = new FPSAdapterPrinterSelQRCode(getContext(), R.layout.gvs_printers_list_qrcode, mPrinterList);

        mSelectPrinter.setAdapter(adapterPrinter);

        //Listening editext text change
        macAddrFormatter = new MacAddressFormatter(getContext(), mEditMacAddr);
        mEditMacAddr.addTextChangedListener(macAddrFormatter.getMacAddressTextWatcher());

        //Listening spinner item select
        mSelectPrinter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking any real model reveals the MAC field and its buttons; the placeholder at
                // index 0 hides them again.
                if (adapterView.getAdapter().getItem(i).equals(ZEBRA) || adapterView.getAdapter().getItem(i).equals(ISSYZONE)
                        || adapterView.getAdapter().getItem(i).equals(BIXOLON_C300) || adapterView.getAdapter().getItem(i).equals(BIXOLON_R310)) {
                    bpsMacLayout.setVisibility(View.VISIBLE);
                    mMacAddrFrame.setVisibility(View.VISIBLE);
                } else {
                    bpsMacLayout.setVisibility(View.GONE);
                    mMacAddrFrame.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Listening printer bluetooth scan
        mScanPrinters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent serverIntent = new Intent(getContext(), DeviceListActivity.class);
                // The chosen device's address comes back through onActivityResult with
                // SCAN_PRINTERS.
                startActivityForResult(serverIntent, SCAN_PRINTERS);
            }
        });

        //Listening print button target
        mPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String macPrinter = mEditMacAddr.getText().toString();
                // With the placeholder still selected, this name matches no model, so print only
                // shows the no-printer toast.
                String namePrinter = mSelectPrinter.getSelectedItem().toString();
                print(namePrinter, macPrinter);
            }
        });

        //Listening button clean mac
        cleanMac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditMacAddr.setText("");
            }
        });

        mQrCode = FPSModelQRCode.getQrCode();
        mSerial = FPSModelQRCode.getSerial();

        //List saved printers
        FPSPrinterAdapter adapter = new FPSPrinterAdapter(getContext(), FPSPrinterDataSource.getPrinters());
        mListPrinters.setAdapter(adapter);

        //Btn print saved printer
        mBpPrintSavedPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always uses the first saved printer. The button is reachable only when the list
                // is non-empty, because its section is hidden otherwise.
                String mac = FPSPrinterDataSource.getPrinters().get(0).mac;
                String name = FPSPrinterDataSource.getPrinters().get(0).name;
                print(name, mac);
            }
        });

        //Fill the HTML template with the QR code and serial
        String data = getTemplateQrCode();
        // Each placeholder is replaced at every occurrence; for example src="{{qrcode}}" becomes
        // src="data:image/png;base64,..." so the image is embedded without a file.
        String base64 = encodeBitmapBase64(mQrCode);
        if (data.contains("{{qrcode}}")) {
            data = data.replace("{{qrcode}}", "data:image/png;base64," + base64);
        }
        if (data.contains("{{serial}}")) {
            data = data.replace("{{serial}}", mSerial);
        }
        // Passing the charset in the MIME type makes the WebView decode the accented template text
        // as UTF-8.
        mWebview.loadData(data, "text/html; charset=UTF-8", null);
    }

    @Override
    public void onPause() {
        // Clearing the listener before releasing stops a late connection callback from touching
        // this paused fragment.
        super.onPause();
        //deconnexion printer
        if (driverIssyzone != null) {
            //Déconnexion imprimante
            driverIssyzone.disconnectPrinter();
            //set listener null
            driverIssyzone.setOnConnectionEtablished(null);
            driverIssyzone.realeaseAll();
        } else if (mDriverZebra != null) {
            mDriverZebra.disconnectPrinter();
            mDriverZebra.setOnInformation(null);
        } else if(driverBixolon != null){
            driverBixolon.closeAllPrinters();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan returns before super is called, leaving the MAC field unchanged and
        // avoiding a read from a possibly null intent.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCAN_PRINTERS:
                if (mEditMacAddr != null) {
                    // DeviceListActivity returns the selected device address under this extra; it
                    // overwrites whatever was typed.
                    mEditMacAddr.setText(data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
                }
                break;
        }
    }

    @Override
    public String getTitle() {
        return "Sélection imprimante";
    }

    //Lecture template
    public String getTemplateQrCode() {
        StringBuilder text = new StringBuilder();
        try {
            // readLine strips line terminators, so the template's lines are joined without
            // newlines. On an IOException the stack trace is printed and the caller receives an
            // empty template.
            InputStream is = getContext().getAssets().open("templateQrCode.html");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
            reader.close();
            return text.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    //Encode Bitmap to base64 to replace in template
    private String encodeBitmapBase64(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 90.
        bmp.compress(Bitmap.CompressFormat.PNG, 90, baos);
        byte[] byteArray = baos.toByteArray();
        // NO_WRAP keeps the output on a single line so the data URI stays unbroken inside the
        // HTML.
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    //Webview to bitmap
    private Bitmap getBitmapFromView(WebView webView) {
        // UNSPECIFIED specs let the WebView report its full content size. It is then laid out at
        // that size so the bitmap covers the whole label, not just the visible area.
        webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());

        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int iHeight = bitmap.getHeight();
        canvas.drawBitmap(bitmap, 0, iHeight, paint);
        // Renders the laid-out WebView into the ARGB_8888 bitmap that is returned.
        webView.draw(canvas);
        return bitmap;
    }

    //Generic print function
    private void print(String nameSelect, String macAddr) {
        // The snapshot is taken before choosing a driver, so every model prints exactly what the
        // WebView currently shows.
        Bitmap bmp = getBitmapFromView(mWebview);
        // Accepts both the spinner label and the QRCodeConsts name used by saved printers.
        if (nameSelect.equals(ZEBRA) || nameSelect.equals(QRCodeConsts.ZERBA_ZQ510)) {
            mDriverZebra = new ZebraZQ510_PrintingDriver(getContext(), macAddr);
            mDriverZebra.connectToPrinter();
            mDriverZebra.printWebview(bmp);
            startPrintMsg();
            // The callback closes the waiting dialog and, when statePrint is false, shows the
            // turn-on-printer error.
            mDriverZebra.setOnInformation(new ZebraZQ510_PrintingDriver.onPrinterInfos() {
                @Override
                public void getPrinterState(boolean statePrint) {
                    stopPrintMsg();
                    if (!statePrint) {
                        printError();
                    }
                }
            });

        } else if (nameSelect.equals(ISSYZONE) || nameSelect.equals(QRCodeConsts.IMP013BU)) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            driverIssyzone = new IssyzoneIMP013BU_PrintingDriver(getContext(), bluetoothAdapter, macAddr);

            //TODO Tester si le driver marche encore
            driverIssyzone.setOnConnectionEtablished(new IssyzoneIMP013BU_PrintingDriver.onConnectionChangeState() {
                @Override
                public void onStartConnection() {

                }

                @Override
                public void onConnectionResult(Boolean result) {
                    stopPrintMsg();
                    if (result) {
                        driverIssyzone.printWebView(bmp);
                    } else {
                        printError();
                    }
                }

                @Override
                public void onDisconnect() {
                }
            });
            driverIssyzone.connectPrinter();
            // Shown after the connection starts; onConnectionResult dismisses it whether the
            // connection succeeded or failed.
            startPrintMsg();
        } else if (nameSelect.equals(BIXOLON_C300) || nameSelect.equals(QRCodeConsts.SPP_C300)){
            driverBixolon = BixolonPrinter.getInstance(getContext());
            // Without the Bluetooth permissions (from API 31) they are asked for, and printing
            // waits for the next tap.
            if (!BixolonPrinterKt.hasBluetoothPermissions(getContext())) {
                ActivityCompat.requestPermissions(getActivity(), BLUETOOTH_PERMISSIONS, REQUEST_BLUETOOTH_PERMISSIONS);
                return;
            }
            // The model string tells the shared Bixolon helper which printer type to connect to at
            // macAddr.
            BixolonPrinterKt.connectAndPrint(driverBixolon, getContext(),"SPP-C300", macAddr, bmp);
        } else if (nameSelect.equals(BIXOLON_R310) || nameSelect.equals(QRCodeConsts.SPP_R310)) {
            // Same permission gate as the C300 branch. Here the driver instance is fetched only
            // after the permissions are confirmed.
            if (!BixolonPrinterKt.hasBluetoothPermissions(getContext())) {
                ActivityCompat.requestPermissions(getActivity(), BLUETOOTH_PERMISSIONS, REQUEST_BLUETOOTH_PERMISSIONS);
                return;
            }
            driverBixolon = BixolonPrinter.getInstance(getContext());
            BixolonPrinterKt.connectAndPrint(driverBixolon, getContext(),"SPP-R310", macAddr, bmp);
        } else {
            // Reached when the placeholder is selected or a saved printer's name matches no known
            // model.
            Toast.makeText(getContext(), "Aucune imprimante sélectionnée", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A new dialog is inflated and shown on each call. Its reference replaces mAlert, so
     * stopPrintMsg can dismiss it from a driver callback.
     */
    private void startPrintMsg(){
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialog = inflater.inflate(R.layout.gvs_print_waiting, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setView(dialog);
        builder.setView(dialog);
        mAlert = builder.create();
        mAlert.show();
    }

    private void stopPrintMsg(){
        // No dialog exists until the first startPrintMsg call.
        if(mAlert != null){
            mAlert.dismiss();
        }
    }

    private void printError(){

        // Posting to the UI thread lets driver callbacks call this method whatever thread they run
        // on, since dialogs must be built on the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(getString(R.string.impossible_to_print_turn_on_printer));
                builder.setPositiveButton("OK", null);
                builder.show();
            }
        });
    }

    @Override
    public boolean hideNavigationBar() {
        // Hides the navigation bar for this step.
        return true;
    }
}
