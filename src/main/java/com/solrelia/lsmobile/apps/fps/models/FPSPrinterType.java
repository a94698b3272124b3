/*
 * Plain holder for a printer's serial, MAC address, name and QR type.
 */
package com.solrelia.lsmobile.apps.fps.models;

public class FPSPrinterType {
    public String serial;
    public String mac;
    public String name;
    public String qrType;
}
