// Stand-in for the Zebra Link-OS SDK (no registry serves it): a plain stand-in with no printer behind it.
// The printer accepts commands and images while its connection is open, and prints nothing.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;

public class ZebraPrinterFactory {
    public static ZebraPrinter getInstance(final Connection connection)
            throws ConnectionException, ZebraPrinterLanguageUnknownException {
        checkOpen(connection);
        return new ZebraPrinter() {
            @Override
            public void printImage(ZebraImageAndroid image, int x, int y, int width, int height, boolean insideFormat)
                    throws ConnectionException {
                checkOpen(connection);
            }

            @Override
            public void sendCommand(String command) throws ConnectionException {
                checkOpen(connection);
            }
        };
    }

    private static void checkOpen(Connection connection) throws ConnectionException {
        if (!connection.isConnected()) {
            throw new ConnectionException("Connection is not open");
        }
    }
}
