/*
 * Renders separator rows with an icon, a title, a counter and a chevron glyph. The counter value
 * and the open flag are given once to the constructor and shared by every row, so all rows show
 * the same number and the same chevron direction. Only the icon and the title come from each item.
 */
package com.solrelia.lsmobile.apps.fps.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelia.longform.utils.FontManager;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.models.FPSTicketSeparatorModel;

import java.util.List;

public class FPSTicketsSeparatorAdapter extends ArrayAdapter<FPSTicketSeparatorModel> {
    private int mResource;
    private TextView mTitle;
    private TextView mNumber;
    private TextView mChevron;
    private int mCounter;
    private boolean mIsOpen;

    private ImageView mImgIcon;

    /**
     * Constructor.
     *
     * @param context  Current context.
     * @param items    Array of FPS items to display.
     */
    public FPSTicketsSeparatorAdapter(Context context, int resource, List<FPSTicketSeparatorModel> items, int counter, boolean isOpen)  {
        super(context, resource, items);
        // A resource of 0 selects row_separator_tickets_gvs; any other value is used as the row
        // layout.
        if(resource == 0){
            this.mResource = R.layout.row_separator_tickets_gvs;
        } else {
            this.mResource = resource;
        }
        this.mCounter = counter;
        this.mIsOpen = isOpen;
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
        if (convertView == null ) {
            // Inflating against parent without attaching lets the row take its layout parameters
            // from the list.
            convertView = LayoutInflater.from(getContext()).inflate(this.mResource, parent, false);
        }

         // Get item to display.
        FPSTicketSeparatorModel item = getItem(position);

        if (item != null) {
            this.mImgIcon = convertView.findViewById(R.id.icon);
            this.mTitle = convertView.findViewById(R.id.text1);
            this.mNumber = convertView.findViewById(R.id.counter);
            this.mChevron = convertView.findViewById(R.id.chevron);

            // The icon font is loaded on every getView call and applied to the chevron text set
            // below.
            Typeface font = FontManager.getTypeface(getContext(), "icones_font_awesome_solid.otf");

            this.mImgIcon.setImageDrawable(item.icon);
            this.mTitle.setText(item.title);
            this.mChevron.setTypeface(font);

            // The counter is only made visible when it is above 0; otherwise its visibility stays
            // as the layout or a recycled row left it.
            if(this.mCounter > 0){
                this.mNumber.setVisibility(View.VISIBLE);
                this.mNumber.setText(String.valueOf(this.mCounter));
            }

            // Both branches set the chevron text, so a recycled row never keeps the previous
            // direction.
            if(this.mIsOpen){
                this.mChevron.setText(R.string.chevron_up);
            }
            else {
                this.mChevron.setText(R.string.chevron_down);
            }

        }
        return convertView;
    }

}
