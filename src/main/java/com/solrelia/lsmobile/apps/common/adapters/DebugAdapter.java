/*
 * ArrayAdapter over DebugListModel entries using the platform two-line list row. The superclass
 * builds or recycles the view and fills text1 from the item, then getView overwrites text1 with
 * the object type. It writes text2 as the reference, " - ", and the date formatted by FormatDate.
 */
package com.solrelia.lsmobile.apps.common.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.lsmobile.utils.debug.models.DebugListModel;

import java.util.List;

/**
 * Lists stored debug entries: type, then reference and date.
 */
public class DebugAdapter extends ArrayAdapter<DebugListModel> {

    public DebugAdapter(Context context, List<DebugListModel> items) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView is kept so that view recycling and the text1 lookup stay with
        // ArrayAdapter.
        View view = super.getView(position, convertView, parent);
        DebugListModel item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.objectType);
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.objectRef + " - " + FormatDate.dateToHumanReadableDateTime(item.date));
        return view;
    }
}
