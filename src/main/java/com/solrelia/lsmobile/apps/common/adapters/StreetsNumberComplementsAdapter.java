/*
 * Cursor adapter that lists street number complements by their label. It reuses the street row
 * layout row_rue but fills only its first text view. Unlike the street adapter, the label is set
 * directly without highlight.
 */
package com.solrelia.lsmobile.apps.common.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrelia.longform.adapters.EnhancedCursorAdapter;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datatypes.StreetNumberComplementsDataType;

public class StreetsNumberComplementsAdapter extends EnhancedCursorAdapter {

    public StreetsNumberComplementsAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {

        View view = mInflater.inflate(R.layout.row_rue, viewGroup, false);

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // The data type reads the complement from the cursor's current row, so column layout
        // knowledge stays in StreetNumberComplementsDataType.
        StreetNumberComplementsDataType streetNumberComplements = new StreetNumberComplementsDataType(cursor);

        TextView text = (TextView) view.findViewById(R.id.text1);
        text.setText(streetNumberComplements.label);
    }

}
