package com.solrelia.lsmobile.apps.fps.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.models.FPSTicketsTypeModel;

import java.util.List;

/**
 * Ticket type item adapter.
 */

public class FPSTicketTypeAdapter extends ArrayAdapter<FPSTicketsTypeModel> {

    /**
     * Field initialisers run after super(), so getContext() is already set here; the
     * three-argument constructor then replaces this default colour.
     */
    private Integer mTextColor = getContext().getColor(R.color.Gray);
    private TextView mTicketType;
    private ImageView mTicketIcon;

    /**
     * Constructor.
     *
     * @param context Current context.
     * @param items   Array of ticket types to display.
     */
    public FPSTicketTypeAdapter(Context context, List<FPSTicketsTypeModel> items) {
        super(context, R.layout.row_ticket_type, items);
    }

    /**
     * Constructor.
     *
     * @param context Current context.
     * @param items   Array of ticket types to display.
     */
    public FPSTicketTypeAdapter(Context context, List<FPSTicketsTypeModel> items, int textColor) {
        super(context, R.layout.row_ticket_type, items);
        this.mTextColor = textColor;

    }

    /**
     * Create the view of item.
     *
     * @param position    Item position.
     * @param convertView Temporary view of item.
     * @param parent      Parent view.
     * @return Filled view of item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_ticket_type, null);
        }

        // Get item to display.
        FPSTicketsTypeModel typeModel = getItem(position);

        // A null item leaves the row as inflated or recycled, without setting its text or icon.
        if (typeModel != null) {
            this.mTicketType = (TextView) convertView.findViewById(R.id.type);
            this.mTicketIcon = (ImageView) convertView.findViewById(R.id.typeIcon);

            this.mTicketType.setTextColor(this.mTextColor);
            this.mTicketType.setText(typeModel.ticketType);


            this.mTicketIcon.setImageDrawable(typeModel.ticketIcon);
        }

        return convertView;
    }

    /**
     * The drop-down list reuses the same row layout and text colour as the selected view.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Gets the View of this item.
        return getView(position, convertView, parent);
    }
}
