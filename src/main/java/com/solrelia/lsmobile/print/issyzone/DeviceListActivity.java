/*
 * Lets the user pick a Bluetooth device and hands its address back to the caller. Paired devices
 * are listed in onCreate. The scan button starts discovery, and a broadcast receiver fills the
 * second list as devices are found; it is registered in onCreate and unregistered in onDestroy.
 * Both lists share one click handler, which takes the address from the end of the row text and
 * finishes the screen with RESULT_OK.
 */
package com.solrelia.lsmobile.print.issyzone;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.databinding.DeviceListBinding;

/**
 * Lists the paired Bluetooth devices and, on request, the devices found nearby. The chosen
 * device's address is returned in EXTRA_DEVICE_ADDRESS.
 */
public class DeviceListActivity extends Activity {
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    private DeviceListBinding binding;
    private BluetoothAdapter adapter;
    private ArrayAdapter<String> newDevices;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices are skipped because onCreate already lists them among the paired
                // ones.
                if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    newDevices.add(row(device));
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                // The placeholder row is added only when the scan found nothing. choose ignores it
                // because it does not end with an address.
                if (newDevices.isEmpty()) {
                    newDevices.add(getString(R.string.bluetooth_no_device_found));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DeviceListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Set before anything else, so leaving with Back reports RESULT_CANCELED to the caller.
        setResult(Activity.RESULT_CANCELED);
        adapter = BluetoothAdapter.getDefaultAdapter();

        ArrayAdapter<String> pairedDevices = new ArrayAdapter<>(this, R.layout.device_name);
        newDevices = new ArrayAdapter<>(this, R.layout.device_name);
        binding.pairedDevices.setAdapter(pairedDevices);
        binding.newDevices.setAdapter(newDevices);
        AdapterView.OnItemClickListener choose = (parent, view, position, id) -> choose((String) parent.getItemAtPosition(position));
        binding.pairedDevices.setOnItemClickListener(choose);
        binding.newDevices.setOnItemClickListener(choose);

        binding.buttonScan.setOnClickListener(v -> {
            // The button hides itself, so one screen starts a scan from it only once.
            v.setVisibility(View.GONE);
            discover();
        });

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(receiver, filter);

        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                pairedDevices.add(row(device));
            }
        }
        binding.titlePairedDevices.setVisibility(pairedDevices.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private static String row(BluetoothDevice device) {
        // A row is the name, a newline, then the address; choose relies on the address coming
        // last.
        return device.getName() + "\n" + device.getAddress();
    }

    private void discover() {
        binding.titleNewDevices.setVisibility(View.VISIBLE);
        if (adapter != null) {
            // A discovery already in progress is cancelled first, so startDiscovery begins a fresh
            // one.
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
            adapter.startDiscovery();
        }
    }

    /** A row ends with the 17-character device address; other rows (no device found) are ignored. */
    private void choose(String row) {
        // For the row "Printer\n00:11:22:33:AA:BB" the last 17 characters are the address. A row
        // shorter than 17 characters gives "" and fails the check below.
        String address = row.length() >= 17 ? row.substring(row.length() - 17) : "";
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return;
        }
        if (adapter != null) {
            // Scanning stops as soon as a device is chosen.
            adapter.cancelDiscovery();
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_DEVICE_ADDRESS, address));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }
}
