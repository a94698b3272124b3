/*
 * Shows an HTML ticket from the launching intent in a WebView and prints it on the Bluetooth
 * printer chosen in the printer manager. The ticket is written to a file and loaded into the
 * WebView from there. startPrinter runs on every resume: it rereads the selected printer, builds
 * the matching driver (Issyzone, Zebra, or the shared Bixolon instance) and starts connecting or
 * pairing. onPause's disableAll disconnects the Issyzone or Zebra driver. Printing turns the
 * WebView into a bitmap and hands it to that driver. Driver callbacks then update the status text,
 * the progress bar and the Print button, and can open retry dialogs. After printing, the user can
 * photograph the ticket through the capture activity.
 */
package com.solrelia.lsmobile.print;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.common.datasources.FPSPrinterDataSource;
import com.solrelia.lsmobile.apps.fps.activities.FPSImageCaptureActivity;
import com.solrelia.lsmobile.apps.fps.activities.FPSPrinterManager;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.models.FPSPrinterType;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.print.bixolon.BixolonBitmapHelper;
import com.solrelia.lsmobile.print.bixolon.BixolonPrinter;
import com.solrelia.lsmobile.print.bixolon.BixolonPrinterKt;
import com.solrelia.lsmobile.print.bixolon.BluetoothPermissionHelper;
import com.solrelia.lsmobile.print.bixolon.PrinterCallback;
import com.solrelia.lsmobile.print.issyzone.IssyzoneIMP013BU_PrintingDriver;
import com.solrelia.lsmobile.print.zebra.ZebraZQ510_PrintingDriver;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.security.FileProvider;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class PrintHtmlActivity extends AbstractLSMobileActivity implements View.OnClickListener, BluetoothPermissionHelper.BluetoothPermissionListener {

    /**
     * Boolean extra read from the capture activity's result; true means the capture was
     * interrupted.
     */
    public static final String CAMERA_RESULT = "CAMERA_RESULT";
    /**
     * Request code shared by dispatchTakePictureIntent and the check in onActivityResult.
     */
    public static final int CAMERA_REQUEST_CODE = 100;
    private static final int CAMERA_ITEM_ID = 100;
    private static final int REQUEST_CONNECT_DEVICE = 1;
    /**
     * Request code for the system Bluetooth-enable prompt; onActivityResult does not branch on it,
     * but it still reaches the Zebra driver when one exists.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    // Driver
    private IssyzoneIMP013BU_PrintingDriver mDriverIssyzone;
    /**
     * Non-null only while a Zebra printer is selected; onActivityResult forwards every result to
     * it.
     */
    private ZebraZQ510_PrintingDriver mDriverZebra;
    /**
     * Holds the shared instance from BixolonPrinter.getInstance; it is fetched again and its
     * callback reattached before each pairing or connection.
     */
    private BixolonPrinter mDriverBixolon;
    // GUI Components
    private TextView txtPrinterName;
    private LinearLayout layoutInfo;
    public Button btnNewPrinter;
    public Button btnPrint;
    public Button btnCaptureTicketFps;
    private ProgressBar progressBar;
    private TextView txtState;
    private WebView viewFpsToPrint;
    // Printer Type Selected
    private FPSPrinterType mSelectedPrinter;
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothPermissionHelper bluetoothHelper = null;
    /**
     * Written by canLeavePage; the confirmation dialog's Yes button sets it to true later, when
     * tapped, after canLeavePage has already returned.
     */
    protected boolean leavePageRet = false;
    /**
     * The first Zebra failure sets this flag and shows a simple alert; the next failure clears it
     * and offers the printer manager; startPrinter resets it.
     */
    private boolean mZebraSecondTry = false;
    /**
     * Same two-step retry cycle as the Zebra flag, but for the Issyzone connection result; it is
     * reset in startPrinter.
     */
    private boolean mIssySecondTry = false;
    /**
     * Set from the capture activity's result and by showCameraIcon after a successful Issyzone or
     * Zebra print.
     */
    private boolean mIsFPSPrinted = false;
    /**
     * The last Issyzone print task; canLeavePage and disableAll check whether it is still running.
     */
    private PrintWithIssyzone printIssy;

    /**
     * Time of the last Bixolon pairing attempt, in SystemClock.elapsedRealtime milliseconds; it is
     * 0 until the first attempt.
     */
    private Long lastPairingAttemptTime = 0L;
    /**
     * Cooldown in milliseconds passed with the last attempt time to isPairingAllowed before a new
     * pairing starts.
     */
    private Long pairingCooldownMillis = 2500L;
    /**
     * The Bixolon alert currently on screen; each callback dismisses it before creating a new one,
     * so at most one tracked alert is open.
     */
    private AlertDialog msgAlertBixolon = null;

    /*Appel quand l'activité est lancée*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen requires the GVS access right given here; the activity base class checks it.
        setAccessRequirements(new AccessRequirements(getString(R.string.access_to_gvs), "lsmobile-context-gvs", false));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_cancel_white);

        // Whole-document drawing lets getBitmapFromView capture the full ticket, not just its
        // visible part. It has to be enabled before any WebView exists, which is why it comes
        // before setContentView inflates the layout.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }

        setContentView(R.layout.activity_print);
        // Get references to GUI widgets
        mSelectedPrinter = FPSPrinterDataSource.getSelectedPrinter();
        txtPrinterName = (TextView) findViewById(R.id.selectedPrinterName);
        btnNewPrinter = (Button) findViewById(R.id.btn_select_printer);
        btnPrint = (Button) findViewById(R.id.btn_print);
        btnCaptureTicketFps = (Button) findViewById(R.id.btn_capture_ticket_fps);
        viewFpsToPrint = (WebView) findViewById(R.id.webview);

        // Autoriser l'accès au contenu
        viewFpsToPrint.getSettings().setAllowContentAccess(true);
        // Autoriser l'accès aux fichiers
        viewFpsToPrint.getSettings().setAllowFileAccess(true);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        txtState = (TextView) findViewById(R.id.txtState);

        btnNewPrinter.setOnClickListener(this);
        btnPrint.setOnClickListener(this);
        btnCaptureTicketFps.setOnClickListener(this);
        // Print stays disabled until a driver reports a usable connection; Zebra is the exception,
        // because startPrinter enables it right away.
        btnPrint.setEnabled(false);
        btnCaptureTicketFps.setEnabled(true);

        layoutInfo = (LinearLayout) findViewById(R.id.layoutInfo);

        // Get BluetoothAdapter
        getBluetoothAdapter();

        bluetoothHelper = new BluetoothPermissionHelper(this);
        bluetoothHelper.setBluetoothPermissionListener(this);

        //Charger l'html
        String html = getIntent().getExtras().getString("html");

        if (html != null) {
            try {

                // The template file is deleted and recreated so it holds only the current ticket.
                File fpsTicketTemplate = FileProvider.getFpsTicketTemplate(getApplicationContext());

                if (fpsTicketTemplate.exists()) {
                    fpsTicketTemplate.delete();
                }

                fpsTicketTemplate.createNewFile();
                FileUtils.writeStringToFile(fpsTicketTemplate, html);

                // The string is rendered directly first; the loadUrl on the next line then
                // replaces it with the file copy.
                viewFpsToPrint.loadData(html, "text/html; charset=UTF-8", null);
                viewFpsToPrint.loadUrl("file:///" + fpsTicketTemplate.getPath());

            } catch (Exception e) {
                // Errors while writing the file are only logged; if one happens before loadData,
                // the WebView stays empty.
                e.printStackTrace();
            }

        } else {
            viewFpsToPrint.loadData(getResources().getString(R.string.error_html_missing), "text/html; charset=UTF-8", null);
        }

        // With no printer selected, the user may open the printer manager; onResume then reads the
        // new choice.
        if (mSelectedPrinter == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.no_selected_printer_open_manager));
            builder.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectNewPrinter();
                }
            });
            builder.setNegativeButton("Non", null);
            builder.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CAMERA_REQUEST_CODE) {
            Log.i("OnActivityResult", "Camera OK");
        }
        // Every activity result reaches the Zebra driver, whatever its request code, as long as a
        // Zebra driver exists.
        if (mDriverZebra != null) {
            mDriverZebra.onActivityResult(requestCode, resultCode, data);
        }

        if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST_CODE) {
            // Après la prise de la photo, mise à jour de l'état d'impression du ticket
            boolean isInterrupted = data.getBooleanExtra(CAMERA_RESULT, true);
            mIsFPSPrinted = !isInterrupted;
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, so the enable prompt returns whenever Bluetooth is off.
        if (!mBluetoothAdapter.isEnabled()) {
            enableBluetooth();
        }
    }

    /*Indique si l'app est en train de passer en arrière plan*/
    @Override
    public void onPause() {
        super.onPause();
        // Disconnects the Issyzone or Zebra driver while the screen is hidden; onResume reconnects
        // through startPrinter.
        disableAll();
    }

    /*Indique si l'app va être rappeler de l'arrière plan*/
    @Override
    public void onResume() {
        super.onResume();
        // Reconnects on each resume, which also picks up a printer newly chosen in the printer
        // manager.
        startPrinter();
    }

    /*Appelle quand les boutons sont cliqués*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_print:
                printDocument();
                break;
            case R.id.btn_select_printer:
                selectNewPrinter();
                break;
            case R.id.btn_capture_ticket_fps:
                dispatchTakePictureIntent();
                break;
        }
    }

    private void selectNewPrinter() {
        // Blocked while an Issyzone print task is running; the manager's choice is read again by
        // startPrinter on resume.
        if (!canLeavePage()) return;

        Intent serverIntent = new Intent(this, FPSPrinterManager.class);
        startActivity(serverIntent);
    }

    /*Appelle quand on tente d'imprimer le document*/
    private void printDocument() {
        // Chooses the driver by comparing the stored printer name with the QRCodeConsts names.
        String printer = mSelectedPrinter.name;
        if (printer.equals(QRCodeConsts.IMP013BU)) {
            Bitmap bitmap = getBitmapFromView(viewFpsToPrint);
            if (bitmap == null) {
                showErrorDialog(getString(R.string.impossible_get_ticket_print));
                return;
            }
            // A new task is created each time because an AsyncTask instance can run only once; the
            // print itself runs off the UI thread.
            printIssy = new PrintWithIssyzone();
            printIssy.execute(bitmap);
        } else if (printer.equals(QRCodeConsts.ZERBA_ZQ510)) {
            Bitmap bitmap = getBitmapFromView(viewFpsToPrint);
            if (bitmap == null) {
                showErrorDialog(getString(R.string.impossible_get_ticket_print));
                return;
            }
            // Zebra reports its result through getPrinterState, which leads to
            // cancelWaitingModeZebra.
            layoutInfo.setVisibility(View.VISIBLE);
            mDriverZebra.printWebview(bitmap);
            // Waiting mode disables Print until the Zebra callback restores it.
            setWaitingModePrint(getString(R.string.printing));
        } else if (printer.equals((QRCodeConsts.SPP_R310))) {
            layoutInfo.setVisibility(View.VISIBLE);
            // The status switches to printing before the bitmap is captured.
            callback.onStartPrint();
            Bitmap bitmap = getBitmapFromView(viewFpsToPrint);
            if (bitmap == null) {
                showErrorDialog(getString(R.string.impossible_get_ticket_print));
                return;
            }
            // "SPP-R310" is the logical printer name given to the Bixolon print helper; the
            // outcome arrives through callback.
            BixolonPrinterKt.printImage(mDriverBixolon, "SPP-R310", bitmap, callback);
        } else if (printer.equals((QRCodeConsts.SPP_C300))) {
            layoutInfo.setVisibility(View.VISIBLE);
            callback.onStartPrint();
            // The C300 capture uses the Bixolon bitmap helper instead of getBitmapFromView.
            processWebViewAndPrint(viewFpsToPrint, "SPP-C300");
        } else {
            // Any other stored printer name ends here.
            showErrorDialog("Imprimante non supportée");
        }
    }

    private void showErrorDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public void processWebViewAndPrint(WebView webView, String printerLogicalName) {
        // The helper hands its bitmap to this lambda, possibly null; in that case the plain view
        // capture is used instead.
        BixolonBitmapHelper.getBitmapFromWebViewBixolon(webView, (bitmap) -> {
            if (bitmap != null) {
                BixolonPrinterKt.printImage(mDriverBixolon, printerLogicalName, bitmap, callback);
            } else {
                Bitmap bitmapFromView = getBitmapFromView(webView);
                BixolonPrinterKt.printImage(mDriverBixolon, printerLogicalName, bitmapFromView, callback);
            }

            // The callback must return a value; null is returned here.
            return null;
        });
    }
    public Bitmap getBitmapFromView(WebView webView) {
        try {
            // UNSPECIFIED in both directions measures the page at its natural content size rather
            // than the screen size, so a long ticket gives its full height.
            webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            webView.setDrawingCacheEnabled(true);
            webView.buildDrawingCache();

            int width = webView.getMeasuredWidth();
            int height = webView.getMeasuredHeight();

            // A zero width or height, for example content not laid out yet, gives null, and
            // callers then show the capture error.
            if (width <= 0 || height <= 0) {
                return null;
            }

            // ARGB_8888 uses 4 bytes per pixel; a 576 x 2000 capture, for example, takes 576 *
            // 2000 * 4 = 4,608,000 bytes.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            canvas.drawBitmap(bitmap, 0, bitmap.getHeight(), paint);
            // Renders the WebView into the bitmap through the canvas; whole-document drawing from
            // onCreate lets content beyond the screen appear.
            webView.draw(canvas);

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Runs one Issyzone print: Print is disabled before it starts, the driver prints on a
     * background thread, and the result on the UI thread either restores Print and enables the
     * photo, or shows a failure dialog.
     */
    private class PrintWithIssyzone extends AsyncTask<Bitmap, Object, Boolean> {
        @Override
        public void onPreExecute() {
            btnPrint.setEnabled(false);
        }

        @Override
        public void onPostExecute(Boolean statePrint) {

            btnPrint.setEnabled(true);
            // False means the driver could not print; both dialog buttons only close it.
            if (!statePrint) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PrintHtmlActivity.this);
                builder.setMessage(getResources().getString(R.string.impossible_to_print));
                builder.setPositiveButton("Oui", null);
                builder.setNegativeButton("Non", null);
                builder.show();
            } else {
                btnPrint.setEnabled(true);
                // Marks the ticket as printed, which also enables the capture button.
                showCameraIcon(true);
            }
        }

        @Override
        public Boolean doInBackground(Bitmap... params) {
            // Only the first bitmap passed to execute is printed.
            Bitmap bitmap = params[0];
            return mDriverIssyzone.printWebView(bitmap);
        }

    }

    @Override
    public void onPermissionGranted() {
        // Once Bluetooth permissions are granted, this goes straight to connecting; the pairing
        // step of startPrinter is not repeated.
        reconnectBixolonPrinter();
    }

    @Override
    public void onPermissionDenied() {
        // "OK" is the negative button and asks for the permissions again; "Annuler" only closes
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(PrintHtmlActivity.this);

        builder.setMessage("Veuillez accepter les permissions pour utiliser cette fonctionnalité !");
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bluetoothHelper.requestBluetoothPermissions();
            }
        });
        builder.setPositiveButton("Annuler", null);
        builder.show();
    }

    /**
     * Touches views, so callers that may run off the UI thread, such as the Bixolon callbacks,
     * wrap it in runOnUiThread.
     */
    public void setWaitingModePrint(String printerStatus) {
        btnPrint.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        txtState.setTextColor(getResources().getColor(R.color.Orange));
        txtState.setText(printerStatus);
    }

    private void cancelWaitingModeIssyzone(final boolean statePrint) {
        // Posted to the UI thread because the Issyzone result comes from a driver callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                btnPrint.setEnabled(statePrint);
                if (statePrint) {
                    txtState.setText(getResources().getString(R.string.printer_connected));
                    txtState.setTextColor(getResources().getColor(R.color.Green));
                } else {
                    txtState.setText(getResources().getString(R.string.printer_disconnected));
                    txtState.setTextColor(getResources().getColor(R.color.Red));


                    // The first failure offers a new detection; a second one in a row offers the
                    // printer manager and clears the flag, so the cycle starts over.
                    if (!mIssySecondTry) {
                        mIssySecondTry = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(PrintHtmlActivity.this);
                        builder.setMessage(getString(R.string.impossible_to_print_turn_on_printer));

                        builder.setPositiveButton(getString(R.string.relaunch_detection), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mDriverIssyzone.reconnectPrinter();
                                mIssySecondTry = true;
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel_new_detection), null);
                        builder.show();

                    } else {
                        mIssySecondTry = false;
                        AlertDialog.Builder builder = new AlertDialog.Builder(PrintHtmlActivity.this);
                        builder.setMessage(getString(R.string.printer_not_reconnected));
                        builder.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent serverIntent = new Intent(getApplicationContext(), FPSPrinterManager.class);
                                PrintHtmlActivity.this.startActivity(serverIntent);
                            }
                        });
                        builder.setNegativeButton("Non", null);
                        builder.show();
                    }
                }
            }
        });
    }

    private void cancelWaitingModeZebra(final boolean statePrint) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                // The flag is read before this run updates it. Trace: first failure, flag false,
                // so Print is enabled and the flag becomes true; second failure, flag true, so
                // Print is disabled and the flag becomes false; a success after one failure leaves
                // Print disabled.
                btnPrint.setEnabled(!mZebraSecondTry);
                if (statePrint) {
                    txtState.setText(getResources().getString(R.string.printing_finished));
                    txtState.setTextColor(getResources().getColor(R.color.Black));
                    // A finished Zebra print marks the ticket as printed.
                    showCameraIcon(true);
                } else {
                    if (!mZebraSecondTry) {
                        mZebraSecondTry = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(PrintHtmlActivity.this);
                        builder.setMessage(getString(R.string.impossible_to_print_turn_on_printer));
                        builder.setPositiveButton("OK", null);
                        builder.setCancelable(true);
                        builder.create().show();
                    } else {
                        mZebraSecondTry = false;
                        AlertDialog.Builder builder = new AlertDialog.Builder(PrintHtmlActivity.this);
                        builder.setMessage(getString(R.string.printer_not_available));
                        builder.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent serverIntent = new Intent(getApplicationContext(), FPSPrinterManager.class);
                                PrintHtmlActivity.this.startActivity(serverIntent);
                            }
                        });
                        builder.setNegativeButton("Non", null);
                        builder.show();
                    }
                    // Both failure branches end with the red printing-error status.
                    txtState.setText(getResources().getString(R.string.printing_error));
                    txtState.setTextColor(getResources().getColor(R.color.Red));
                }
            }
        });
    }

    /*Indique si la page peut être quittée*/
    private boolean canLeavePage() {
        // Returns true unless an Issyzone print task is running. While one runs, it shows a dialog
        // and returns false at once; tapping Yes only sets the field, so the user has to repeat
        // the action.
        leavePageRet = false;
        if (printIssy == null)
            leavePageRet = true;
        else if (printIssy.getStatus() == AsyncTask.Status.RUNNING) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PrintHtmlActivity.this);
            builder.setMessage(getResources().getString(R.string.print_in_progress_exit));
            builder.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    leavePageRet = true;
                }
            });
            builder.setNegativeButton("Non", null);
            builder.show();
        } else
            leavePageRet = true;

        return leavePageRet;
    }

    public boolean canLeaveFPSPrintActivity() {

        // When the setting forces a ticket photo, leaving needs at least one FPS-TICKET-CTRL photo
        // in the gallery; otherwise leaving is always allowed.
        if (Settings.GVs.FORCE_TAKE_FPS_PHOTO_TICKET.value()) {
            return hasFPSTicketPhotosOnGallery();
        }

        return true;
    }

    /*Récupère l'adaptateur Bluetooth du téléphôme*/
    private void getBluetoothAdapter() {
        // Get local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter == null) {
            // Bluetooth is required for every printer here, so the activity closes.
            Toast.makeText(this, getResources().getString(R.string.bluetooth_not_available), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /*Activation du Bluetooth du téléphone*/
    private void enableBluetooth() {
        // The user's answer comes back through onActivityResult with REQUEST_ENABLE_BT.
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
    }

    /*Initialise l'imprimante*/
    private void startPrinter() {
        // Get the selected printer
        mSelectedPrinter = FPSPrinterDataSource.getSelectedPrinter();
        if (mSelectedPrinter == null) {
            txtPrinterName.setText(getResources().getString(R.string.no_printer));
            layoutInfo.setVisibility(View.GONE);
            return;
        } else {
            // A printer session starts fresh, so both two-step retry cycles begin at their first
            // step.
            mZebraSecondTry = false;
            mIssySecondTry = false;
            // QRCodeConsts turns the stored name into the text shown on screen.
            txtPrinterName.setText(QRCodeConsts.getPrinterName(mSelectedPrinter.name));
        }

        if (mSelectedPrinter.name.equals(QRCodeConsts.IMP013BU)) {
            layoutInfo.setVisibility(View.VISIBLE);
            // Clearing the Zebra driver stops onActivityResult from forwarding results to it.
            mDriverZebra = null;
            // A new Issyzone driver is built on each call; the previous one was released by
            // disableAll during onPause.
            mDriverIssyzone = new IssyzoneIMP013BU_PrintingDriver(this, mBluetoothAdapter, mSelectedPrinter.mac);
            // The listener turns connection events into screen states: connecting shows waiting
            // mode, disconnect shows the status and offers a reconnect, and the result goes to
            // cancelWaitingModeIssyzone.
            mDriverIssyzone.setOnConnectionEtablished(new IssyzoneIMP013BU_PrintingDriver.onConnectionChangeState() {
                @Override
                public void onStartConnection() {
                    setWaitingModePrint(getResources().getString(R.string.connecting));
                }

                @Override
                public void onDisconnect() {
                    progressBar.setVisibility(View.GONE);
                    btnPrint.setEnabled(false);

                    txtState.setText(getResources().getString(R.string.printer_disconnected));
                    txtState.setTextColor(getResources().getColor(R.color.Red));

                    AlertDialog.Builder builder = new AlertDialog.Builder(PrintHtmlActivity.this);
                    builder.setMessage(getString(R.string.printer_disconnected_reconnect));
                    builder.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDriverIssyzone.reconnectPrinter();
                        }
                    });
                    builder.setNegativeButton("Non", null);
                    builder.show();
                }

                @Override
                public void onConnectionResult(Boolean canPrint) {
                    cancelWaitingModeIssyzone(canPrint);
                }
            });
            // Connecting starts only after the listener is set, so its first events are received.
            mDriverIssyzone.connectPrinter();

        } else if (mSelectedPrinter.name.equals(QRCodeConsts.ZERBA_ZQ510)) {
            // For Zebra, an existing Issyzone connection is closed first; Print is enabled right
            // away, and problems appear only when printing, through getPrinterState.
            layoutInfo.setVisibility(View.GONE);
            if (mDriverIssyzone != null)
                mDriverIssyzone.disconnectPrinter();
            mDriverIssyzone = null;
            mDriverZebra = new ZebraZQ510_PrintingDriver(this, mSelectedPrinter.mac);
            mDriverZebra.setOnInformation(new ZebraZQ510_PrintingDriver.onPrinterInfos() {
                @Override
                public void getPrinterState(boolean statePrint) {
                    cancelWaitingModeZebra(statePrint);
                }
            });
            mDriverZebra.connectToPrinter();
            btnPrint.setEnabled(true);
        } else if (mSelectedPrinter.name.equals(QRCodeConsts.SPP_R310)) {
            // The R310 and C300 branches match except for the name they compare.
            layoutInfo.setVisibility(View.VISIBLE);
            mDriverBixolon = BixolonPrinter.getInstance(this);
            mDriverBixolon.setPrinterCallback(callback);

            if (!BixolonPrinterKt.hasBluetoothPermissions(this)) {
                // If permissions are missing, they are requested first; onPermissionGranted then
                // connects.
                bluetoothHelper.requestBluetoothPermissions();
            } else {
                // While the cooldown since the last attempt has not passed, this skips pairing,
                // for example on a quick pause and resume.
                if (!BixolonPrinterKt.isPairingAllowed(lastPairingAttemptTime, pairingCooldownMillis))
                    return;

                // The timestamp is stored before pairing starts, so a second call in the meantime
                // is also held back.
                lastPairingAttemptTime = SystemClock.elapsedRealtime();
                // Pairs with the stored MAC address and the literal PIN shown; onPairingSuccess
                // then moves on to reconnectBixolonPrinter.
                BixolonPrinterKt._pairingWithDevice(this, mSelectedPrinter.mac, "0000", callback);
            }
        } else if (mSelectedPrinter.name.equals(QRCodeConsts.SPP_C300)) {
            layoutInfo.setVisibility(View.VISIBLE);
            mDriverBixolon = BixolonPrinter.getInstance(this);
            mDriverBixolon.setPrinterCallback(callback);

            if (!BixolonPrinterKt.hasBluetoothPermissions(this)) {
                bluetoothHelper.requestBluetoothPermissions();
            } else {
                if (!BixolonPrinterKt.isPairingAllowed(lastPairingAttemptTime, pairingCooldownMillis))
                    return;

                lastPairingAttemptTime = SystemClock.elapsedRealtime();
                BixolonPrinterKt._pairingWithDevice(this, mSelectedPrinter.mac, "0000", callback);
            }
        }
    }

    /**
     * Indique si le ticket de contrôle a été imprimé
     */
    private boolean hasFPSTicketPhotosOnGallery() {
        // Stops at the first FPS-TICKET-CTRL photo; an empty gallery, or photos of other types
        // only, gives false.
        boolean fpsTicketGallery = false;

        for (RootModelWrapper image : FPSModelProvider.getInstance().getGallery().getInternalList()) {
            String type = image.getChildWrapper("photoType").getString();
            if ( type != null && type.equals("FPS-TICKET-CTRL") ) {
                fpsTicketGallery = true;
                break;
            }
        }
        return fpsTicketGallery;
    }

    /*Suit les étapes d'appairage, de connexion et d'impression de l'imprimante Bixolon*/
    PrinterCallback callback = new PrinterCallback() {
        @Override
        public void onPairingSuccess() {
            // Successful pairing goes straight on to opening the connection.
            reconnectBixolonPrinter();
        }

        @Override
        public void onPairingFailed() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    btnPrint.setEnabled(false);
                    txtState.setText("Appairage échoué");
                    txtState.setTextColor(getResources().getColor(R.color.Red));

                    dismissBixolonAlert();
                    // The dialog is kept in msgAlertBixolon so a later callback or a retry can
                    // close it.
                    msgAlertBixolon = new AlertDialog.Builder(PrintHtmlActivity.this)
                            .setMessage(getString(R.string.impossible_to_print_turn_on_printer))
                            .setPositiveButton(getString(R.string.relaunch_detection), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    reconnectBixolonPrinter();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel_new_detection), null)
                            .create();

                    msgAlertBixolon.show();
                }
            });
        }

        @Override
        public void onStartPairing() {
            runOnUiThread(() -> setWaitingModePrint("Appairage en cours..."));
        }

        @Override
        public void onPrinterDisconnected() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    btnPrint.setEnabled(false);
                    txtState.setText(getResources().getString(R.string.printer_disconnected));
                    txtState.setTextColor(getResources().getColor(R.color.Red));

                    // Dismissed before the new alert is created, so repeated disconnects do not
                    // stack dialogs.
                    dismissBixolonAlert();
                    msgAlertBixolon = new AlertDialog.Builder(PrintHtmlActivity.this)
                            .setMessage(getString(R.string.impossible_to_print_turn_on_printer))
                            .setNegativeButton(getString(R.string.cancel_new_detection), null)
                            .setPositiveButton(getString(R.string.relaunch_detection), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //Connect -> impression
                                    reconnectBixolonPrinter();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel_new_detection), null)
                            .create();

                    msgAlertBixolon.show();
                }
            });
        }

        @Override
        public void onStartConnection() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new connection attempt closes any failure alert still on screen.
                    dismissBixolonAlert();
                    setWaitingModePrint(getResources().getString(R.string.connecting));
                }
            });
        }

        @Override
        public void onConnectionSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("Printer", "Connected! Now printing...");
                    dismissBixolonAlert();
                    progressBar.setVisibility(View.GONE);
                    // Print becomes available only after the Bixolon connection succeeds.
                    btnPrint.setEnabled(true);
                    txtState.setText(getResources().getString(R.string.printer_connected));
                    txtState.setTextColor(getResources().getColor(R.color.Green));
                }
            });
        }

        @Override
        public void onConnectionFailed() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    btnPrint.setEnabled(false);
                    txtState.setText(getResources().getString(R.string.printer_disconnected));
                    txtState.setTextColor(getResources().getColor(R.color.Red));

                    dismissBixolonAlert();
                    msgAlertBixolon = new AlertDialog.Builder(PrintHtmlActivity.this)
                            .setMessage(getString(R.string.impossible_to_print_turn_on_printer))
                            .setPositiveButton(getString(R.string.relaunch_detection), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //connect -> impression
                                    reconnectBixolonPrinter();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel_new_detection), null)
                            .create();

                    msgAlertBixolon.show();
                }
            });
        }

        @Override
        public void onStartPrint() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setWaitingModePrint(getResources().getString(R.string.printing));
                }
            });
        }

        @Override
        public void onPrintSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    // After a successful print the screen goes back to the connected state, so
                    // another copy can be printed.
                    btnPrint.setEnabled(true);
                    txtState.setText(getResources().getString(R.string.printer_connected));
                    txtState.setTextColor(getResources().getColor(R.color.Green));
                }
            });
        }

        @Override
        public void onPrintFailed() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Replaces any open alert with the print-failure retry dialog.
                    dismissBixolonAlert();
                    msgAlertBixolon = new AlertDialog.Builder(PrintHtmlActivity.this)
                            .setMessage(getString(R.string.impossible_to_print_turn_on_printer))
                            .setPositiveButton(getString(R.string.relaunch_detection), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //connect -> impression
                                    reconnectBixolonPrinter();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel_new_detection), null)
                            .create();

                    msgAlertBixolon.show();
                }
            });
        }
    };

    /*Relance la connexion à l'imprimante Bixolon sélectionnée*/
    private void reconnectBixolonPrinter() {
        // Without a selected printer there is nothing to reconnect.
        if (mSelectedPrinter == null)
            return;

        // Closes a stale alert and shows the connecting state before the connection call.
        dismissBixolonAlert();
        setWaitingModePrint(getResources().getString(R.string.connecting));

        if (mSelectedPrinter.name.equals(QRCodeConsts.SPP_R310)) {
            mDriverBixolon = BixolonPrinter.getInstance(this);
            mDriverBixolon.setPrinterCallback(callback);
            // The same logical names used for printing are used to connect; the outcome arrives
            // through callback.
            BixolonPrinterKt.connectToPrinter(mDriverBixolon, this, "SPP-R310", mSelectedPrinter.mac, callback);
        } else if (mSelectedPrinter.name.equals(QRCodeConsts.SPP_C300)) {
            mDriverBixolon = BixolonPrinter.getInstance(this);
            mDriverBixolon.setPrinterCallback(callback);
            BixolonPrinterKt.connectToPrinter(mDriverBixolon, this, "SPP-C300", mSelectedPrinter.mac, callback);
        }
    }

    /*Fait une vérification si la boîte de message est toujours affiché et on le ferme si possible*/
    private void dismissBixolonAlert() {
        // Exceptions from dismiss are only logged, and in that case the field keeps its old
        // reference.
        try {
            if (msgAlertBixolon != null) {
                msgAlertBixolon.dismiss();
                msgAlertBixolon = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Méthode appelé par le système lorsque l'utilisateur appuie sur le bouton retour du téléphone*/
    @Override
    public void onBackPressed() {
        // Back is ignored while canLeavePage returns false.
        if (!canLeavePage())
            return;

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every toolbar item, including the submenu, is blocked while an Issyzone print is
        // running.
        if (!canLeavePage())
            return false;

        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The check has already passed, so the parent back handling is called directly instead
            // of this class's onBackPressed, which would check again.
            super.onBackPressed();
            return true;
        } else if (id == R.id.submenu) {
            showSubMenu();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /*Ajouter des icones dans la Toolbar*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        // combo_menu provides the submenu item that showSubMenu anchors to.
        inflater.inflate(R.menu.combo_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    protected void showSubMenu() {
        // The popup is anchored to the toolbar view of the submenu item.
        final View menuItemView = findViewById(R.id.submenu);
        PopupMenu popupMenu = new PopupMenu(this, menuItemView);
        popupMenu.getMenuInflater().inflate(R.menu.popup_print_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Reset Bluetooth disconnects the current driver and gets the adapter again. If
                // Bluetooth is off, it asks to enable it, and onResume restarts the printer when
                // the prompt closes; otherwise it restarts the printer at once.
                if (item.getItemId() == R.id.reset_bluetooth) {
                    disableAll();
                    getBluetoothAdapter();
                    if (!mBluetoothAdapter.isEnabled()) {
                        enableBluetooth();
                    } else {
                        startPrinter();
                    }
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /*Désactiver les fonctions qui tourne en arrière plan*/
    private void disableAll() {
        // Acts only on the driver of the selected printer type; Bixolon connections are left as
        // they are.
        if (mSelectedPrinter != null) {
            if (mSelectedPrinter.name.equals(QRCodeConsts.IMP013BU)) {
                if (mDriverIssyzone != null) {
                    mDriverIssyzone.disconnectPrinter();
                    // The listener is removed before releasing, so the old driver no longer
                    // updates this screen.
                    mDriverIssyzone.setOnConnectionEtablished(null);
                    mDriverIssyzone.realeaseAll();
                }
                // A running Issyzone print task is cancelled and may be interrupted.
                if (printIssy != null && printIssy.getStatus() == AsyncTask.Status.RUNNING)
                    printIssy.cancel(true);
            } else if (mSelectedPrinter.name.equals(QRCodeConsts.ZERBA_ZQ510)) {
                if (mDriverZebra != null) {
                    mDriverZebra.disconnectPrinter();
                    mDriverZebra.setOnInformation(null);
                }
            }
        }
    }

    /**
     * Records the printed state, and enables the capture button only when it is true.
     */
    private void showCameraIcon(final boolean isFPSPrinted) {
        mIsFPSPrinted = isFPSPrinted;
        if (isFPSPrinted)
            btnCaptureTicketFps.setEnabled(true);
    }

    public void dispatchTakePictureIntent() {
        Context context = getApplicationContext();
        // Builds the capture intent for the GVS app; its result returns to onActivityResult under
        // CAMERA_REQUEST_CODE.
        Intent photoIntent = FPSImageCaptureActivity.newInstance(context, PathStepperActivity.App.GVS);
        startActivityForResult(photoIntent, CAMERA_REQUEST_CODE);
    }
}
