/*
 * Cursor adapter for NatInf rows on the platform two-line list layout. newView only inflates the
 * row. bindView wraps the current cursor row in a NatInf and writes its code and qualification,
 * each through highlight, into text1 and text2.
 */
package com.solrelia.lsmobile.apps.common.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrelia.longform.adapters.EnhancedCursorAdapter;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;

/**
 * Lists NatInf rows: code on the first line, qualification below, search matches highlighted.
 */
public class NatInfsAdapter extends EnhancedCursorAdapter {

    public NatInfsAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // NatInf reads the row the cursor is positioned on when bindView runs.
        NatInf natInf = new NatInf(cursor);
        ((TextView) view.findViewById(android.R.id.text1)).setText(highlight(natInf.getCode()));
        ((TextView) view.findViewById(android.R.id.text2)).setText(highlight(natInf.getQualification()));
    }
}
