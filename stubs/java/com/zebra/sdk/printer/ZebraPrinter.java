// Stand-in for the Zebra Link-OS SDK (no registry serves it): a plain stand-in with no printer behind it.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;

public interface ZebraPrinter extends ToolsUtil {
    void printImage(ZebraImageAndroid image, int x, int y, int width, int height, boolean insideFormat)
            throws ConnectionException;
}
