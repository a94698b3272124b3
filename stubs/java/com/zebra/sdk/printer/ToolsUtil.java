// Stand-in for the Zebra Link-OS SDK (no registry serves it): a plain stand-in with no printer behind it.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.ConnectionException;

public interface ToolsUtil {
    void sendCommand(String command) throws ConnectionException;
}
