/*
 * Prints a bitmap on a Zebra printer reached over Bluetooth by MAC address. printWebview does the
 * work on a new thread: it creates the connection if needed (connectToPrinter also registers a
 * pairing-request receiver), opens it, scales the image to the paper width, sets the label length
 * to the image height, prints, restores a length of 100 and reports the outcome through
 * onPrinterInfos. Failures are turned into Handler messages that show toasts. A pairing broadcast
 * is handled once per print attempt and relaunched as an activity, whose result the host must pass
 * to onActivityResult.
 */
package com.solrelia.lsmobile.print.zebra;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.GIFDisplay;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;
import com.zebra.sdk.printer.ToolsUtil;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;

public class ZebraZQ510_PrintingDriver {

    private Context mContext;

    private String mPrinterMac;
    private ZebraPrinter mZebraPrinter;

    /**
     * Target printed width in millimetres, compared against the bitmap width in getMutiplier.
     */
    private final float mPaperWidth = 72.2704f;
    /**
     * Printer resolution in dots per inch, used to turn bitmap pixels into millimetres.
     */
    private final float mDpiZebra = 203;
    /**
     * Set true when a print starts and false on any caught exception; it is sent to the listener
     * and also decides whether onActivityResult shows the pairing dialog.
     */
    private boolean printState;
    private onPrinterInfos receiveInfo;
    private Connection mConnection;
    private ToolsUtil mZebraUtils;
    private boolean isRegistered = false;

    public ZebraZQ510_PrintingDriver(Context context, String printerMac) {
        mContext = context;
        mPrinterMac = printerMac;
    }

    public IntentFilter getFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        return intentFilter;
    }

    /**
     * Static, so it is shared by every driver instance; once set, later pairing broadcasts are
     * ignored until a print thread's finally block clears it.
     */
    private static boolean hasBeenRequested;

    private final int ZEBRA_PAIRING_REQUEST = 2;

    /**
     * Must be forwarded by the host activity; shows the pairing animation only for this driver's
     * request code and only while the current print has not failed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ZEBRA_PAIRING_REQUEST && printState){
            AlertDialog.Builder builder;
            String gif = GIFDisplay.displayGif(mContext,"zebra_pairing_gif.html");
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.gvs_printer_pairing_img_zebra, null);
            WebView web_zebra = view.findViewById(R.id.webView);
            web_zebra.getSettings().setAllowContentAccess(true);
            web_zebra.getSettings().setAllowFileAccess(true);
            web_zebra.loadData(gif, "text/html; charset=UTF-8", null);

            builder = new AlertDialog.Builder(mContext).setView(view);
            builder.setPositiveButton("OK", null);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    private final BroadcastReceiver pairingRequest = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                if (hasBeenRequested)
                    return;
                else
                    hasBeenRequested = true;
                try {
                    // Reads the pairing key from the broadcast, falling back to 0 when the extra
                    // is absent.
                    Integer pin = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_KEY", 0000);
                    BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mPrinterMac);
                    // Re-issues the pairing request as an activity intent for the configured
                    // printer, so its result returns with ZEBRA_PAIRING_REQUEST; the cast needs
                    // mContext to be an Activity, and any exception here is only logged.
                    Intent zebra = new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST);
                    zebra.putExtra("android.bluetooth.device.extra.DEVICE", device);
                    zebra.putExtra("android.bluetooth.device.extra.PAIRING_VARIANT", 2);
                    zebra.putExtra("android.bluetooth.device.extra.PAIRING_KEY", pin);
                    ((Activity)mContext).startActivityForResult(zebra, ZEBRA_PAIRING_REQUEST);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    private Connection getZebraPrinterConn() {
        Connection printerConnection;

        printerConnection = new BluetoothConnection(mPrinterMac);

        return printerConnection;
    }

    /**
     * Registers the receiver before the connection exists so pairing broadcasts raised when
     * printWebview opens it are caught; creating the BluetoothConnection does not open it.
     */
    public void connectToPrinter() {
        //Registering pairingRequest to Zebra printer
        mContext.registerReceiver(pairingRequest, getFilter());
        isRegistered = true;

        mConnection = getZebraPrinterConn();
    }

    /**
     * If close throws, or mConnection is still null, the receiver stays registered because the
     * unregister step is skipped.
     */
    public void disconnectPrinter() {
        try {
            mConnection.close();
            if (isRegistered) {
                mContext.unregisterReceiver(pairingRequest);
                isRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void printWebview(final Bitmap bitmap) {

        new Thread(new Runnable() {
            public void run() {

                printState = true;
                try {
                    // Gives this worker thread a Looper, which the finally block quits.
                    Looper.prepare();

                    if (mConnection == null) {
                        connectToPrinter();
                    }

                    mConnection.open();

                    mZebraPrinter = ZebraPrinterFactory.getInstance(mConnection);
                    Bitmap resultBmp;
                    // For a 576 px wide bitmap: 576 / 203 × 25.4 ≈ 72.07 mm, so the ratio is
                    // 72.2704 / 72.07 ≈ 1.0028, a slight enlargement; wider bitmaps get ratios
                    // below 1.
                    float ratio = getMutiplier(bitmap.getWidth());
                    resultBmp = resizeBitmap(bitmap, ratio);
                    setLabelLength(resultBmp.getHeight());
                    mZebraPrinter.printImage(new ZebraImageAndroid(resultBmp),
                            0,
                            0,
                            resultBmp.getWidth(),
                            resultBmp.getHeight(),
                            false);
                    setLabelLength(100);
                    mConnection.close();
                } catch (ConnectionException e) {
                    printState = false;
                    // Message 0 has no branch in the Handler, so connection failures show no toast
                    // and are reported only through the listener.
                    h.sendEmptyMessage(0);
                    e.printStackTrace();
                } catch (ZebraPrinterLanguageUnknownException e) {
                    printState = false;
                    h.sendEmptyMessage(1);
                    e.printStackTrace();
                } catch (Exception e) {
                    printState = false;
                    h.sendEmptyMessage(2);
                    e.printStackTrace();
                } finally {
                    // Clearing the flag lets the next print attempt handle a new pairing request.
                    hasBeenRequested = false;

                    if (bitmap != null) {
                        // The caller's bitmap is recycled whether or not printing succeeded, so it
                        // must not be used after this call.
                        bitmap.recycle();
                    }

                    if (mConnection != null) {
                        try {
                            mConnection.close();
                            if (receiveInfo != null) {
                                // The listener runs on this worker thread, and only when a
                                // connection exists and the close succeeds.
                                receiveInfo.getPrinterState(printState);
                            }

                        } catch (ConnectionException e) {
                            e.printStackTrace();
                        }
                    }

                    Looper.myLooper().quit();
                }
            }

        }).start();
    }

    /**
     * A Handler created with no Looper binds to the thread that builds the driver, so the driver
     * must be constructed on a thread with a Looper, usually the main one; the toasts then appear
     * there.
     */
    final Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Toast.makeText(mContext, mContext.getString(R.string.unknown_language_printer), Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 2) {
                Toast.makeText(mContext, mContext.getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Sends a ZPL format containing a ^LL label-length command; any failure, such as a closed
     * connection, is only logged.
     */
    private void setLabelLength(int lengthPx) {
        try {
            mZebraUtils = ZebraPrinterFactory.getInstance(mConnection);
            mZebraUtils.sendCommand("^XA" + "\n" + "^LL" + String.valueOf(lengthPx) + "\n" + "^XZ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private float getMutiplier(int bmpWidth) {
        float finalWidth = convertPxToMm(bmpWidth);
        float ratio = mPaperWidth / finalWidth;
        return ratio;
    }

    private float convertPxToMm(int mesPx) {
        // Dividing by the float DPI keeps the fraction; 203 px gives 25.4 mm.
        float px = (float) ((mesPx / mDpiZebra) * 25.4);
        return px;
    }

    /**
     * Draws the original onto a white canvas 200 px taller, at y = 150, leaving 150 px blank above
     * and 50 px below, then scales both sides by mutPer with truncation. Example: 576×1000 becomes
     * 576×1200, then about 577×1203 at ratio 1.0028.
     */
    private Bitmap resizeBitmap(Bitmap original, float mutPer) {
        int offset = 200;
        Bitmap paddingBmp = Bitmap.createBitmap(original.getWidth(), original.getHeight() + offset, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(paddingBmp);
        Paint p = new Paint();

        canvas.drawColor(mContext.getColor(R.color.White));

        int w = (int) (paddingBmp.getWidth() * mutPer);
        int h = (int) (paddingBmp.getHeight() * mutPer);

        canvas.drawBitmap(original, 0, 150, p);

        return Bitmap.createScaledBitmap(paddingBmp, w, h, false);
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnInformation(onPrinterInfos onConnection) {
        this.receiveInfo = onConnection;
    }

    /**
     * Receives true when printing finished without a caught exception, false otherwise.
     */
    public interface onPrinterInfos {
        public void getPrinterState(boolean state);
    }

}
