/*
 * Wraps the device_name layout, whose root is a single TextView with no children to look up. bind
 * only rejects a null view with a NullPointerException and then casts it to TextView.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.solrelia.lsmobile.R;

public final class DeviceNameBinding implements ViewBinding {
    private final TextView rootView;

    private DeviceNameBinding(TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static DeviceNameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DeviceNameBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attach false, inflate returns the TextView itself; attachToParent true then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.device_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeviceNameBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A non-null root of another type throws a ClassCastException here.
        return new DeviceNameBinding((TextView) rootView);
    }
}
