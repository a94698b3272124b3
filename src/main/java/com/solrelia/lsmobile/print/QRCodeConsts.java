/*
 * Lists the supported printer identifiers and maps each one to a brand and model string for
 * display.
 */
package com.solrelia.lsmobile.print;

import java.util.Arrays;
import java.util.List;

public class QRCodeConsts {

    public static String IMP013BU = "IMP013BU";
    public static String FPS_PRINTER = "fps_printer_management";
    public static String ZERBA_ZQ510 = "ZEBRA_ZQ510";
    public static String SPP_R310 = "SPP_R310";
    public static String SPP_C300 = "SPP_C300";

    public static String ZEBRA = "Zebra";
    public static String ZQ510 = "ZQ510";
    public static String ISSYZONE = "Issyzone";
    public static String BIXOLON = "Bixolon";

    /**
     * Arrays.asList gives a fixed-size list backed by this array, so callers of getPrintersList
     * cannot add or remove entries; FPS_PRINTER is not in it.
     */
    private  static String [] printersNameArray = {IMP013BU, ZERBA_ZQ510, SPP_R310, SPP_C300};
    private static List<String> printersList = Arrays.asList(printersNameArray);

    public static List<String> getPrintersList() {
        return printersList;
    }

    /**
     * Null and unrecognised names both give ""; SPP_R310 and SPP_C300 both map to BIXOLON.
     */
    public static String getPrinterBrand(String printerName) {
        if (printerName == null)
            return "";

        else if(printerName.equals(IMP013BU))
            return ISSYZONE;
        else if(printerName.equals(ZERBA_ZQ510))
            return ZEBRA;
        else if(printerName.equals(SPP_R310))
            return BIXOLON;
        else if(printerName.equals(SPP_C300))
            return BIXOLON;
        else
            return "";
    }

    public static String getPrinterModel(String printerName) {
        if (printerName == null)
            return "";

        else if(printerName.equals(IMP013BU))
            return IMP013BU;
        else if(printerName.equals(ZERBA_ZQ510))
            return ZQ510;
        else if(printerName.equals(SPP_R310))
            return SPP_R310;
        else if(printerName.equals(SPP_C300))
            return SPP_C300;
        else
            return "";
    }

    /**
     * Joins brand and model with a space: "ZEBRA_ZQ510" gives "Zebra ZQ510", while an unknown
     * value gives a single space.
     */
    public static String getPrinterName(String address) {
        return getPrinterBrand(address) + " " + getPrinterModel(address);
    }
}
