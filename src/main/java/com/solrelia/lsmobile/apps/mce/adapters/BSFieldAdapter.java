/*
 * Cursor adapter for rows showing a group, date, number and schedule. Each value is passed through
 * highlight.
 */
package com.solrelia.lsmobile.apps.mce.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrelia.longform.adapters.EnhancedCursorAdapter;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datatypes.MCeBSDataType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BSFieldAdapter extends EnhancedCursorAdapter {

    private static final String TAG = "BSFieldAdapter";

    public BSFieldAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View row = mInflater.inflate(R.layout.row_bs, parent, false);
        return row;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        TextView group = (TextView) view.findViewById(R.id.group);
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView numBS = (TextView) view.findViewById(R.id.numBS);
        TextView hoMoment = (TextView) view.findViewById(R.id.schedule);

        // Reads all four row values from the cursor's current position.
        MCeBSDataType bs = new MCeBSDataType(cursor);
        group.setText(highlight(bs.groupBs));

        // dateBS est au format yyyyMMdd
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyyMMdd");
        Date jusquedate = null;
        try {
            // If parsing fails, the stack trace is printed and jusquedate stays null.
            jusquedate = originalFormat.parse(bs.dateBS);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Output is day, month abbreviation in the default locale, then year; a value that cannot
        // be parsed is shown as stored.
        DateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        // Date illisible : affichage de la valeur brute
        date.setText(highlight(jusquedate != null ? formatter.format(jusquedate) : bs.dateBS));

        numBS.setText(highlight(bs.idBS));

        hoMoment.setText(highlight(bs.hoMoment));
    }


}
