/*
 * Connects to one Bluetooth printer by its address over an RFCOMM socket and sends it whole
 * tickets as raster data. connectPrinter opens the socket on a background thread and reports the
 * start and the result through the listener on the main thread. printWebView then writes the bytes
 * built by raster to that socket. The socket is the shared state: open, close and the write in
 * printWebView all hold the instance lock, so a print never overlaps a reconnect. After a failed
 * write the socket is closed, and printing returns false until connectPrinter succeeds again.
 */
package com.solrelia.lsmobile.print.issyzone;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Issyzone IMP013BU receipt printer over Bluetooth (serial port profile, ESC/POS): the ticket
 * bitmap is printed as a black and white raster image, 576 dots wide.
 */
public class IssyzoneIMP013BU_PrintingDriver {

    /** Connection events, all told on the UI thread. */
    public interface onConnectionChangeState {
        void onStartConnection();

        void onDisconnect();

        void onConnectionResult(Boolean canPrint);
    }

    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int WIDTH_DOTS = 576;
    /**
     * Height of one GS v 0 band; a taller image is sent as several bands, each with its own
     * header.
     */
    private static final int BAND_ROWS = 256;

    private final Handler ui = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter adapter;
    private final String mac;
    /**
     * Set by setOnConnectionEtablished and cleared by realeaseAll; every callback is posted to the
     * main thread.
     */
    private onConnectionChangeState listener;
    private BluetoothSocket socket;

    public IssyzoneIMP013BU_PrintingDriver(Context context, BluetoothAdapter adapter, String mac) {
        this.adapter = adapter;
        this.mac = mac;
    }

    public void setOnConnectionEtablished(onConnectionChangeState listener) {
        this.listener = listener;
    }

    /** Connects in the background, then reports whether the printer can print. */
    public void connectPrinter() {
        // The listener is read here and read again when the result arrives, so a realeaseAll
        // during the connection silences the result.
        final onConnectionChangeState l = listener;
        if (l != null) {
            ui.post(l::onStartConnection);
        }
        new Thread(() -> {
            boolean connected = open();
            ui.post(() -> {
                onConnectionChangeState current = listener;
                if (current != null) {
                    current.onConnectionResult(connected);
                }
            });
        }).start();
    }

    public void reconnectPrinter() {
        connectPrinter();
    }

    private synchronized boolean open() {
        // Any earlier socket is closed first, so at most one connection is kept.
        close();
        try {
            // getRemoteDevice throws for an address with lowercase hex digits, hence the
            // upper-casing. That and any other RuntimeException end as false.
            BluetoothDevice device = adapter.getRemoteDevice(mac.toUpperCase());
            // A discovery still running would slow down the connection.
            adapter.cancelDiscovery();
            BluetoothSocket s = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
            try {
                s.connect();
            } catch (IOException | RuntimeException e) {
                try {
                    // A socket that failed to connect is closed before the failure is rethrown,
                    // and the outer catch turns it into false.
                    s.close();
                } catch (IOException ignored) {
                }
                throw e;
            }
            socket = s;
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }

    public void disconnectPrinter() {
        close();
    }

    public void realeaseAll() {
        close();
        // Dropping the listener stops any later connection or disconnect callback.
        listener = null;
    }

    /** Prints the bitmap; if the connection is lost while writing, onDisconnect is told. */
    public boolean printWebView(Bitmap bitmap) {
        synchronized (this) {
            if (socket == null || bitmap == null) {
                return false;
            }
            try {
                OutputStream out = socket.getOutputStream();
                out.write(raster(bitmap));
                out.flush();
                return true;
            } catch (IOException e) {
                close();
            }
        }
        // Reached only after a failed write. A missing socket or bitmap returns false above
        // without telling onDisconnect. The listener is told outside the lock.
        final onConnectionChangeState l = listener;
        if (l != null) {
            ui.post(l::onDisconnect);
        }
        return false;
    }

    /** ESC @ (reset), the image scaled to the paper width as GS v 0 bands, then ESC d 4 (feed). */
    static byte[] raster(Bitmap bitmap) {
        // Keeps the aspect ratio at 576 dots wide: a 384x200 bitmap gives round(200*576/384) = 300
        // rows, sent as bands of 256 and 44. The height is at least 1 row.
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) WIDTH_DOTS / bitmap.getWidth()));
        Bitmap image = Bitmap.createScaledBitmap(bitmap, WIDTH_DOTS, height, true);
        int bytesPerRow = WIDTH_DOTS / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1B);
        out.write(0x40);
        for (int top = 0; top < height; top += BAND_ROWS) {
            int rows = Math.min(BAND_ROWS, height - top);
            // The width in bytes (72) and the row count go low byte first, so 256 rows is written
            // as 0x00, 0x01.
            out.write(new byte[]{0x1D, 0x76, 0x30, 0x00,
                    (byte) bytesPerRow, (byte) (bytesPerRow >> 8), (byte) rows, (byte) (rows >> 8)}, 0, 8);
            for (int y = top; y < top + rows; y++) {
                for (int b = 0; b < bytesPerRow; b++) {
                    int bits = 0;
                    for (int i = 0; i < 8; i++) {
                        int pixel = image.getPixel(b * 8 + i, y);
                        // A pixel is printed when it is mostly opaque and darker than mid-grey by
                        // weighted luminance, so white and transparent pixels stay blank. The
                        // leftmost of each eight pixels is the top bit, 0x80.
                        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                        if (Color.alpha(pixel) >= 128 && luminance < 128) {
                            bits |= 0x80 >> i;
                        }
                    }
                    out.write(bits);
                }
            }
        }
        out.write(new byte[]{0x1B, 0x64, 0x04}, 0, 3);
        return out.toByteArray();
    }
}
