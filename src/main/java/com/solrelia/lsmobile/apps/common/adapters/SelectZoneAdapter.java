/*
 * Renders a list of ticket zones as rows for a spinner or list. Each row shows the zone name,
 * shortened when long, in a configurable text colour, next to a circular icon filled with the
 * zone's colour. The drop-down view delegates to getView, so the closed selection and the opened
 * list rows look the same.
 */
package com.solrelia.lsmobile.apps.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.network.TicketConfig;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SelectZoneAdapter extends ArrayAdapter<TicketConfig.Zone> {

    private Context mContext;
    private int mResource;
    private TextView mZoneName;
    private CircleImageView mZoneLayout;
    private List<TicketConfig.Zone> mItems;
    /**
     * Default row text colour. Field initializers run after super() returns, so getContext() is
     * already set here. The second constructor then overwrites it with the caller's colour.
     */
    private Integer mTextColor = getContext().getColor(R.color.DodgerBlue);


    public SelectZoneAdapter(Context context, int resource, List<TicketConfig.Zone> validZones) {
        super(context, resource, validZones);

        mContext = context;
        // A resource id of 0 falls back to the row_select_zone layout, which is the layout getView
        // inflates.
        mResource = resource == 0 ? R.layout.row_select_zone : resource;
        mItems = validZones;
    }

    public SelectZoneAdapter(Context context, int resource, List<TicketConfig.Zone> validZones, int textColor) {
        super(context, resource, validZones);

        mContext = context;
        mResource = resource == 0 ? R.layout.row_select_zone : resource;
        mItems = validZones;
        mTextColor = textColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is, and only a missing one is inflated, so the view
        // lookups below must find zoneName and zoneIcon in whichever layout was chosen.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(mResource, parent, false);
        }

        TicketConfig.Zone item = mItems.get(position);

        if (item != null) {
            // Any exception, such as a null name or a layout without the expected ids, is printed
            // and the row is returned partly bound rather than failing the list.
            try {
                String nom = item.getName();
                String nomFinal = nom;
                // Names of 23 characters or more keep their first 20 and gain "...": a
                // 25-character name is shown as 23 characters, while a 22-character name is shown
                // whole.
                if (nom.length() >= 23) {
                    nomFinal = nom.substring(0, 20) + "...";
                }

                mZoneName = (TextView) convertView.findViewById(R.id.zoneName);
                mZoneLayout = (CircleImageView) convertView.findViewById(R.id.zoneIcon);
                mZoneName.setText(nomFinal);
                mZoneName.setTextColor(mTextColor);
                mZoneLayout.setFillColor(item.getColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
