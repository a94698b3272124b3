/*
 * Cursor adapter that shows each site row as its city label and zip code in the row_ville layout.
 * newView inflates the row with the inflater inherited from EnhancedCursorAdapter, and bindView
 * fills it for the cursor's current row.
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
import com.solrelia.lsmobile.apps.common.datatypes.SiteDataType;

public class SitesAdapter extends EnhancedCursorAdapter {


    public SitesAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {

        View view = mInflater.inflate(R.layout.row_ville, viewGroup, false);

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // The site is built from whatever row the cursor is on when bindView is called, and its
        // city supplies both displayed values.
        SiteDataType site = new SiteDataType(cursor);
        CityDataType ville = site.getCity();

        TextView text = (TextView) view.findViewById(R.id.text1);
        TextView text2 = (TextView) view.findViewById(R.id.text2);

        text.setText(highlight(ville.lbl_com));
        text2.setText(highlight(ville.zipcode));
    }


}
