/*
 * Cursor adapter for key/label rows that reuses the icon-and-text layout. It hides the icon and
 * shows only the highlighted label.
 */
package com.solrelia.lsmobile.apps.mce.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelia.longform.adapters.EnhancedCursorAdapter;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datatypes.MCeKeyLabelDataType;

public class MCeFieldAdapter extends EnhancedCursorAdapter {

    private static final String TAG = "MCeFieldAdapter";

    public MCeFieldAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View row = mInflater.inflate(R.layout.row_icon_name_code, parent, false);
        return row;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        MCeKeyLabelDataType field = new MCeKeyLabelDataType(cursor);
        TextView textView1 = (TextView) view.findViewById(R.id.text1);
        ImageView imgView = (ImageView) view.findViewById(R.id.icon);
        // Hidden on every bind, so no recycled row shows an icon.
        imgView.setVisibility(View.GONE);

        // Only the label is shown; the key is not displayed.
        textView1.setText(highlight(field.label));
    }


}
