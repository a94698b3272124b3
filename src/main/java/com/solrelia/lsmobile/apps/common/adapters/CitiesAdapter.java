/*
 * Cursor adapter for a city list. newView inflates a row_ville row for each item. bindView reads
 * the current cursor row into a CityDataType and writes its label and zipcode into text1 and
 * text2, each passed through highlight from EnhancedCursorAdapter.
 */
package com.solrelia.lsmobile.apps.common.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrelia.longform.adapters.EnhancedCursorAdapter;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;

/**
 * Lists cities (the CitiesDataSource projection) by label and zipcode, on the row SitesAdapter uses.
 */
public class CitiesAdapter extends EnhancedCursorAdapter {

    public CitiesAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return mInflater.inflate(R.layout.row_ville, viewGroup, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The cursor is already positioned on the row being bound, so CityDataType reads only that
        // row.
        CityDataType ville = new CityDataType(cursor);

        TextView text = (TextView) view.findViewById(R.id.text1);
        TextView text2 = (TextView) view.findViewById(R.id.text2);

        text.setText(highlight(ville.lbl_com));
        text2.setText(highlight(ville.zipcode));
    }
}
