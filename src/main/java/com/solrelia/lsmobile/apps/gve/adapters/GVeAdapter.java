/*
 * Binds each row of a cursor of recorded infractions into the row_gve layout, reading every column
 * by name on each bind. Text fields pass through the inherited highlight. When the adapter is
 * built as hosted, a sync-status icon is shown from the status column; otherwise the icon view is
 * hidden. The cursor and inflater come from the parent class: newView only inflates, and bindView
 * fills both fresh and recycled rows.
 */
package com.solrelia.lsmobile.apps.gve.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrelia.countriesregions.InfractionKinds;
import com.solrelia.longform.adapters.EnhancedCursorAdapter;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.utils.FontManager;
import com.solrelia.lsmobile.R;

public class GVeAdapter extends EnhancedCursorAdapter {

    private Context mContext;
    private boolean mIsHosted;

    public GVeAdapter(Context context, Cursor c, int flags)
    {
        super(context, c, flags);
        mContext = context;
    }

    /**
     * Only this constructor can turn on the sync icon; the three-argument one leaves mIsHosted
     * false.
     */
    public GVeAdapter(Context context, Cursor c, int flags, boolean isHosted)
    {
        this(context, c, flags);
        mIsHosted = isHosted;
    }

    @Override public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        return this.mInflater.inflate(R.layout.row_gve, parent, false);
    }

    @Override public void bindView(View view, Context context, Cursor cursor)
    {
        String infraction = cursor.getString(cursor.getColumnIndex("infraction"));
        String code = cursor.getString(cursor.getColumnIndex("code"));
        String natinf = cursor.getString(cursor.getColumnIndex("natinf"));
        String immatriculation = cursor.getString(cursor.getColumnIndex("immatriculation"));
        String date = cursor.getString(cursor.getColumnIndex("date"));
        String address = cursor.getString(cursor.getColumnIndex("address"));
        // saisine is treated as a flag: only the value 1 counts as done, so 0 or any other number
        // gives an empty line in text6.
        Integer saisine = cursor.getInt(cursor.getColumnIndex("saisine"));
        int status = cursor.getInt(cursor.getColumnIndex("status"));

        Boolean isSaisine = saisine == 1;
        String dateStr = FormatDate.dateTimeToHumanReadableDateTime(date);
        String infractName = InfractionKinds.get(infraction).getName();

        TextView text1 = (TextView) view.findViewById(R.id.text1);
        TextView text2 = (TextView) view.findViewById(R.id.text2);
        TextView text3 = (TextView) view.findViewById(R.id.text3);
        TextView text4 = (TextView) view.findViewById(R.id.text4);
        TextView text5 = (TextView) view.findViewById(R.id.text5);
        TextView text6 = (TextView) view.findViewById(R.id.text6);
        TextView isSyncView = (TextView) view.findViewById(R.id.isSync);

        if (mIsHosted) {
            // The check and times strings set below are shown in this icon font.
            Typeface iconFont = FontManager.getTypeface(mContext, "icones_font_awesome_solid.otf");

            isSyncView.setVisibility(View.VISIBLE);
            isSyncView.setTypeface(iconFont);

            // 1 is status synced
            if (status == 0) {
                isSyncView.setText(R.string.times);
                isSyncView.setTextColor(mContext.getResources().getColor(R.color.DarkRed));
            } else if (status == 1) {
                isSyncView.setText(R.string.check);
                isSyncView.setTextColor(mContext.getResources().getColor(R.color.DarkGreen));
            } else {
                // Any status other than 0 or 1 hides the icon even in hosted mode.
                isSyncView.setVisibility(View.GONE);
            }
        } else {
            isSyncView.setVisibility(View.GONE);
        }

        text1.setText(highlight(infractName));
        text2.setText(highlight(code + " - " + natinf));
        text3.setText(highlight(immatriculation));
        text4.setText(highlight(address));
        // Only the formatted date is highlighted; the on_the prefix stays plain, and concat keeps
        // the highlight spans of its parts.
        text5.setText(TextUtils.concat(context.getString(R.string.on_the), " ", highlight(dateStr)));

        if (isSaisine) {
            text6.setText(context.getString(R.string.saisine_done));
        } else {
            // Cleared explicitly because a recycled row may still carry the saisine text of a
            // previous row.
            text6.setText("");
        }

    }

}
