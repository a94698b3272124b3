/*
 * ArrayAdapter of plate strings on the platform one-line row, each row showing its plate text.
 * getView attaches a click listener to every row. The listener forwards that row's plate to the
 * one set through setOnPlateSelectedListener.
 */
package com.solrelia.lsmobile.apps.common.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Plates proposed by the plate reader; tapping one reports it to the listener. Only GVe uses it,
 * so every app gets the same plain row.
 */
public class PlatesPropositionAdapter extends ArrayAdapter<String> {

    public enum PlatesPropositionApp {
        GVE
    }

    private OnPlateSelectedListener onPlateSelectedListener;

    public PlatesPropositionAdapter(Context context, PlatesPropositionApp app, List<String> plates) {
        // A null plate list becomes an empty list, so the adapter starts with zero rows instead of
        // holding null.
        super(context, android.R.layout.simple_list_item_1, plates != null ? plates : new ArrayList<>());
    }

    public void setOnPlateSelectedListener(OnPlateSelectedListener listener) {
        onPlateSelectedListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The plate is captured per call, so a recycled view gets a new listener that reports its
        // current position's plate. With no listener set, taps do nothing.
        final String plate = getItem(position);
        view.setOnClickListener(v -> {
            if (onPlateSelectedListener != null) onPlateSelectedListener.onPlateSelected(plate);
        });
        return view;
    }

    public interface OnPlateSelectedListener {
        void onPlateSelected(String plate);
    }
}
