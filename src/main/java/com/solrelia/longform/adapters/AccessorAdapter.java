/*
 * Base ArrayAdapter for lists of RootModelWrapper that keeps its own reference to the item list
 * and row layout for subclasses. changeAccessor swaps that list and notifies the views. getCount
 * and getItem then read the swapped list rather than the one given to the parent.
 */
package com.solrelia.longform.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.solrelia.longform.R;
import com.solrelia.longform.wrappers.RootModelWrapper;

import java.util.List;

public abstract class AccessorAdapter extends ArrayAdapter<RootModelWrapper> {

    private final static String TAG = "AccessorAdapter";

    protected Context mContext;
    protected int resource;
    protected List<RootModelWrapper> items;

    public AccessorAdapter(Context context, int resource, List<RootModelWrapper> items) {
        super(context, resource, items);
        mContext = context;
        // A zero resource falls back to the default icon-name-code row layout.
        if ( resource == 0 ) resource = R.layout.row_icon_name_code;
        this.resource = resource;
        this.items = items;
    }

    public void changeAccessor(List<RootModelWrapper> newItems) {
        this.items = newItems;
        notifyDataSetChanged();
    }

    public List<RootModelWrapper> getAccessor() {
        return items;
    }


    @Override
    public int getCount() {

        // A null list, as after changeAccessor(null), counts as empty.
        if ( items == null ) return 0;
        return items.size();
    }

    @Override
    public RootModelWrapper getItem(int position) {
        return items.get(position);
    }

}
