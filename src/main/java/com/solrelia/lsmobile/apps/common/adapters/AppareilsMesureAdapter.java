/*
 * Fills the platform two-line list row from four ControlDevice cursor columns, looked up by name
 * on each bind, with both lines passed through highlight.
 */
package com.solrelia.lsmobile.apps.common.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrelia.longform.adapters.EnhancedCursorAdapter;

/**
 * Lists measuring devices (ControlDevice rows): brand and type, then serial number and the end of
 * validity of the last check.
 */
public class AppareilsMesureAdapter extends EnhancedCursorAdapter {

    public AppareilsMesureAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // No view holder is kept; bindView finds text1 and text2 again on every bind.
        return mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // getColumnIndex returns -1 for a missing column, so the cursor's query must select brand,
        // type, serial and dateEndOfValidity under exactly these names.
        String brand = cursor.getString(cursor.getColumnIndex("brand"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String serial = cursor.getString(cursor.getColumnIndex("serial"));
        String validity = cursor.getString(cursor.getColumnIndex("dateEndOfValidity"));

        ((TextView) view.findViewById(android.R.id.text1)).setText(highlight(brand + " " + type));
        ((TextView) view.findViewById(android.R.id.text2)).setText(highlight(serial + " - " + validity));
    }
}
