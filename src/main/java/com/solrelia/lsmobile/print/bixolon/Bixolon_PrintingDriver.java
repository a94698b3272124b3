/*
 * Holds the context and printer MAC address for a Bixolon printer; the printer and config-loader
 * fields start as null.
 */
package com.solrelia.lsmobile.print.bixolon;

import android.content.Context;
import android.graphics.Bitmap;

import com.bxl.config.editor.BXLConfigLoader;

import jpos.POSPrinter;

public class Bixolon_PrintingDriver {
    private POSPrinter posPrinter;
    private BXLConfigLoader bxlConfigLoader;
    private Context mContext;
    private String mPrinterMac;

    public Bixolon_PrintingDriver(Context context, String printerMac) {

        this.posPrinter = null;
        this.bxlConfigLoader = null;
        this.mContext = context;
        this.mPrinterMac = printerMac;
    }

    /**
     * Callback type passed to setOnInformation; it declares no methods.
     */
    public interface onPrinterInfos {
    }

    public void connectToPrinter() {
    }

    public void setOnInformation(onPrinterInfos answerPrinter) {
    }

    public void printWebview(final Bitmap bm) {
    }

    public void disconnectPrinter() {
    }
}
