/*
 * Cursor adapter that lists vehicle makes, one per row in row_vehicle_make, with the text passed
 * through highlight.
 */
package com.solrelia.lsmobile.apps.common.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrelia.longform.adapters.EnhancedCursorAdapter;
import com.solrelia.lsmobile.R;

public class VehicleMakeAdapter extends EnhancedCursorAdapter {

    public VehicleMakeAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {

        View view = mInflater.inflate(R.layout.row_vehicle_make, viewGroup, false);

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // The make is read by position, so the feeding query must put it at column index 1.
        String marque = cursor.getString(1);

        TextView text = (TextView) view.findViewById(R.id.text1);

        text.setText(highlight(marque));
    }

}
