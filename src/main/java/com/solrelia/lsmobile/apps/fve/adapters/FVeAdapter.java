/*
 * Binds each row of a vehicle-record cursor to the row_fve layout. Each row shows a make-and-model
 * label, the registration, a readable date, and a popup menu whose delete entry calls back into
 * the owning list fragment. The fragment given at construction is cast to FVeListFragment on
 * delete, so the adapter must be built with that fragment type. Columns are looked up by name on
 * every bind.
 */
package com.solrelia.lsmobile.apps.fve.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solrelia.longform.adapters.EnhancedCursorAdapter;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fve.lists.FVeListFragment;

public class FVeAdapter extends EnhancedCursorAdapter {

    private Fragment fragment;

    public FVeAdapter(Context context, Cursor cursor, int flags, Fragment fragment) {
        super(context, cursor, flags);
        this.fragment = fragment;
    }

    @Override
    public View newView(final Context context, final Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(R.layout.row_fve, parent, false);
    }

    @Override
    public void bindView(View view, final Context context, final Cursor cursor) {
        String datetime = cursor.getString(cursor.getColumnIndex("datetime"));
        String immatriculation = cursor.getString(cursor.getColumnIndex("immatriculation"));
        String make = cursor.getString(cursor.getColumnIndex("make"));
        String model = cursor.getString(cursor.getColumnIndex("model"));

        // Id and mid are captured as finals so the click listener deletes the record this row was
        // bound to, even after the view is reused for another row.
        final Integer myId = cursor.getInt(cursor.getColumnIndex("_id"));
        final String mid = cursor.getString(cursor.getColumnIndex("mid"));

        String datetimeStr = FormatDate.dateTimeToHumanReadableDateTime(datetime);

        TextView tvMake = (TextView) view.findViewById(R.id.make);
        TextView tvImmat = (TextView) view.findViewById(R.id.immat);
        TextView tvDateTime = (TextView) view.findViewById(R.id.datetime);

        // A missing make shows as "Inconnu", and the model, when present, is appended after a
        // space: null and "Clio" give "Inconnu Clio", while "Renault" and "Clio" give "Renault
        // Clio".
        if (make == null || make.isEmpty()) {
            make = "Inconnu";
        }

        if (model != null && !model.isEmpty()) {
            make += (!make.isEmpty() ? " " : "") + model;
        }

        // Make and registration go through the inherited highlight, whose search text the list
        // fragment sets through setSearchString; the date is set as plain text.
        tvMake.setText(highlight(make));
        tvImmat.setText(highlight(immatriculation));

        tvDateTime.setText(datetimeStr);

        ImageView imgMenu = (ImageView) view.findViewById(R.id.imgMenu);
        imgMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(mContext, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popup_mce, popup.getMenu());
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.delete) {
                            ((FVeListFragment) fragment).delete(myId, mid);
                        }

                        // Every menu item reports the click as handled, but only delete acts.
                        return true;
                    }
                });
            }
        });
    }
}
