/*
 * Cursor adapter for list rows showing an object, origin, readable date and observations. Each row
 * has a popup menu that can ask the owning list fragment to delete the row. The fragment passed to
 * the constructor must be an RMCeListFragment, because the delete action casts it.
 */
package com.solrelia.lsmobile.apps.mce.adapters;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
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
import com.solrelia.lsmobile.apps.common.datatypes.MCeDataType;
import com.solrelia.lsmobile.apps.mce.lists.RMCeListFragment;

public class MCeAdapter extends EnhancedCursorAdapter {

    private static final String TAG = "MCeAdapter";

    private Fragment fragment;

    public MCeAdapter(Context context, Cursor c, int flags, Fragment fragment) {
        super(context, c, flags);
        this.fragment = fragment;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View row = mInflater.inflate(R.layout.row_mce, parent, false);
        return row;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // Final so the click listeners keep this row's data even after the cursor moves on.
        final MCeDataType mce = new MCeDataType(cursor);
        String dateFormatted = FormatDate.dateTimeToHumanReadableDateTime(mce.date);
        TextView textViewObject = (TextView) view.findViewById(R.id.text1);
        TextView textViewDepartmentName = (TextView) view.findViewById(R.id.text2);
        TextView textViewDate = (TextView) view.findViewById(R.id.text3);
        TextView textViewObservations = (TextView) view.findViewById(R.id.text4);

        textViewObject.setText(highlight(mce.object));
        textViewDepartmentName.setText(highlight(mce.origin));
        textViewDate.setText(dateFormatted);

        // Observations take space only when non-null and non-empty; the text is still set either
        // way.
        if (mce.observations != null && !mce.observations.equals("")) {
            textViewObservations.setVisibility(View.VISIBLE);
        } else {
            textViewObservations.setVisibility(View.GONE);
        }

        textViewObservations.setText(highlight(mce.observations));

        ImageView imgMenu = (ImageView) view.findViewById(R.id.imgMenu);
        // The listener is set again on every bind, so a recycled row never keeps an earlier row's
        // menu.
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(mContext, view);
                popup.getMenuInflater().inflate(R.menu.popup_mce, popup.getMenu());
                popup.show();

                // Setting the listener after show() still works, because item clicks only happen
                // later.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {

                            case R.id.delete:

                                Log.i(TAG, "delete id=" + mce.getId());

                                ((RMCeListFragment) fragment).deleteMC(mce.getIntegerId(), mce.mid);
                                break;
                        }

                        // Returns true for every item, so even unmatched items count as handled.
                        return true;
                    }

                });

            }
        });

    }

}
