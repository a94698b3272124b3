/*
 * Cursor adapter that lists streets. The label in cursor column 1 is shown upper-cased on the
 * first line, and column 2 on the second, both passed through highlight. The adapter inflates rows
 * with its own inflater rather than the inherited one.
 */
package com.solrelia.lsmobile.apps.common.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrelia.longform.adapters.EnhancedCursorAdapter;
import com.solrelia.lsmobile.R;

public class StreetsAdapter extends EnhancedCursorAdapter {

    private static final String TAG = "StreetsAdapter";

    private Context mContext = null;
    /**
     * This private field hides any inflater field inherited from EnhancedCursorAdapter, so newView
     * uses the one obtained in this constructor.
     */
    private LayoutInflater mInflater = null;


    public StreetsAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);

        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {

        View view = mInflater.inflate(R.layout.row_rue, viewGroup, false);

        return view;
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // Columns are read by position, so any query feeding this adapter must put the street
        // label at index 1 and the second line at index 2. A null at index 1 throws on
        // toUpperCase.
        String libelle = cursor.getString(1);
        String libelle2 = cursor.getString(2);

        TextView text = (TextView) view.findViewById(R.id.text1);
        TextView text2 = (TextView) view.findViewById(R.id.text2);

        text.setText(highlight(libelle.toUpperCase()));
        text2.setText(highlight(libelle2));
    }


}
