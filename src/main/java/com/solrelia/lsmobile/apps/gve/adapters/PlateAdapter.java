/*
 * Lists licence-plate strings and highlights, in each row, any text that matches the current
 * search string. The list passed in is kept as items and also handed to ArrayAdapter, so both see
 * the same entries. getView reads from items and caches the plate TextView in a ViewHolder stored
 * as the row's tag.
 */
package com.solrelia.lsmobile.apps.gve.adapters;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrelia.longform.helpers.TextFormatting;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.network.TicketConfig;

import java.util.List;

public class PlateAdapter extends ArrayAdapter<String> {
    protected Context mContext;

    protected int resource;

    /**
     * List of the PlateAdapter. Each item is a plate text
     */
    protected List<String> items;

    // views declaration
    private PlateAdapter.ViewHolder viewHolder;

    protected String searchString = "";
    protected TicketConfig.TicketConfigResult ticketConfig;
    protected Integer zoneFilterIndex;

    public PlateAdapter(Context context, int resource, List<String> objects, TicketConfig.TicketConfigResult ticketConfig, Integer zoneFilterIndex) {
        super(context, resource, objects);
        mContext = context;

        this.zoneFilterIndex = zoneFilterIndex;

        // A resource of 0 selects the default plate row layout.
        if (resource == 0)
            this.resource = R.layout.row_parking_ticket_plate;
        else
            this.resource = resource;
        this.items = objects;

        this.ticketConfig= ticketConfig;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    /**
     * This does not refresh the list; rows pick up the new string only on their next getView.
     */
    public void setSearchString(String str){
        searchString = str;
    }

    public Spanned highlight(String inputString) {
        int highlightColor = mContext.getResources().getColor(R.color.Teal);
        int highlightBgColor = mContext.getResources().getColor(R.color.WhiteSmoke);
        // Matches of searchString within inputString are marked with Teal text on a WhiteSmoke
        // background.
        return TextFormatting.highlight(inputString, searchString, highlightColor, highlightBgColor);
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        if (items == null)
            return 0;
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            viewHolder = new PlateAdapter.ViewHolder();

            // Cache the views for later
            viewHolder.plateNumber = convertView.findViewById(R.id.plateNumber);

            convertView.setTag(viewHolder);
        } else {
            // Recycled rows reuse the holder saved in their tag, avoiding new findViewById calls.
            viewHolder = (PlateAdapter.ViewHolder) convertView.getTag();
        }

        String licensePlate = items.get(position);

        // A null entry leaves whatever text the row already had.
        if (licensePlate != null) {

            viewHolder.plateNumber.setText(highlight(licensePlate));

        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView plateNumber;
    }

}
