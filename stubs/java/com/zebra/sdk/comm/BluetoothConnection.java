// Stand-in for the Zebra Link-OS SDK (no registry serves it): a plain stand-in with no printer behind it.
// Opening only checks the printer's Bluetooth address; nothing is sent anywhere.
package com.zebra.sdk.comm;

import android.bluetooth.BluetoothAdapter;

public class BluetoothConnection implements Connection {
    private final String macAddress;
    private boolean open;

    public BluetoothConnection(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public void open() throws ConnectionException {
        if (macAddress == null || !BluetoothAdapter.checkBluetoothAddress(macAddress.toUpperCase())) {
            throw new ConnectionException("Invalid Bluetooth address: " + macAddress);
        }
        open = true;
    }

    @Override
    public void close() throws ConnectionException {
        open = false;
    }

    @Override
    public boolean isConnected() {
        return open;
    }
}
