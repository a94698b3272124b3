// Stand-in for the Zebra Link-OS SDK (no registry serves it): a plain stand-in with no printer behind it.
package com.zebra.sdk.comm;

public interface Connection {
    void open() throws ConnectionException;

    void close() throws ConnectionException;

    boolean isConnected();
}
