/*
 * Typed cursor adapter that lists sites with three lines: site name, city label and INSEE code.
 * Passing SiteDataType.class to the parent lets it hand bindView a SiteDataType for each row
 * instead of the raw cursor. newView only inflates row_site.
 */
package com.solrelia.lsmobile.apps.common.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;
import com.solrelia.lsmobile.apps.common.datatypes.SiteDataType;
import com.solrelia.lsmobile.db.TypedCursorAdapter;

public class SitesSelectAdapter extends TypedCursorAdapter<SiteDataType> {


    public SitesSelectAdapter(Context context, Cursor c, int flags) {
        super(SiteDataType.class, context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {

        View view = mInflater.inflate(R.layout.row_site, viewGroup, false);

        return view;
    }

    @Override
    public void bindView(View view, Context context, SiteDataType typedItem) {

        TextView site = (TextView) view.findViewById(R.id.text1);
        TextView lbl_com = (TextView) view.findViewById(R.id.text2);
        TextView code_insee = (TextView) view.findViewById(R.id.text3);

        // Both the second and third lines come from the site's city, and all three texts go
        // through highlight.
        CityDataType ville = typedItem.getCity();

        site.setText(highlight(typedItem.name));
        lbl_com.setText(highlight(ville.lbl_com));
        code_insee.setText(highlight(ville.code_insee));
    }


}
