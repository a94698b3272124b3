/*
 * Exposes the device_list layout through typed fields: a scan button, two list views and their two
 * title texts, under a LinearLayout root. Inflation through either inflate method ends in bind,
 * which locates the five children by id one after another. The first child not found ends the
 * search and is reported through a NullPointerException carrying its resource name. When all are
 * present, the root is cast to LinearLayout and the holder is built.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

public final class DeviceListBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button buttonScan;

    public final ListView newDevices;

    public final ListView pairedDevices;

    public final TextView titleNewDevices;

    public final TextView titlePairedDevices;

    private DeviceListBinding(LinearLayout rootView, Button buttonScan, ListView newDevices,
            ListView pairedDevices, TextView titleNewDevices, TextView titlePairedDevices) {
        this.rootView = rootView;
        this.buttonScan = buttonScan;
        this.newDevices = newDevices;
        this.pairedDevices = pairedDevices;
        this.titleNewDevices = titleNewDevices;
        this.titlePairedDevices = titlePairedDevices;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DeviceListBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given layout parameters from a
        // parent.
        return inflate(inflater, null, false);
    }

    public static DeviceListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attach stays false so the returned view is the LinearLayout root; attaching happens
        // below only on request and then requires a non-null parent.
        View root = inflater.inflate(R.layout.device_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeviceListBinding bind(View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Order matters for reporting: with both list views missing, new_devices is found absent
        // first and is the only id named.
        missingId: {
            id = R.id.button_scan;
            Button buttonScan = ViewBindings.findChildViewById(rootView, id);
            if (buttonScan == null) {
                break missingId;
            }

            id = R.id.new_devices;
            ListView newDevices = ViewBindings.findChildViewById(rootView, id);
            if (newDevices == null) {
                break missingId;
            }

            id = R.id.paired_devices;
            ListView pairedDevices = ViewBindings.findChildViewById(rootView, id);
            if (pairedDevices == null) {
                break missingId;
            }

            id = R.id.title_new_devices;
            TextView titleNewDevices = ViewBindings.findChildViewById(rootView, id);
            if (titleNewDevices == null) {
                break missingId;
            }

            id = R.id.title_paired_devices;
            TextView titlePairedDevices = ViewBindings.findChildViewById(rootView, id);
            if (titlePairedDevices == null) {
                break missingId;
            }

            return new DeviceListBinding((LinearLayout) rootView, buttonScan, newDevices,
                    pairedDevices, titleNewDevices, titlePairedDevices);
        }
        // The name has the package:id/entry form; for example, a missing title_paired_devices puts
        // "<package>:id/title_paired_devices" in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
