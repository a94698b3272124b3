/*
 * Builds each row of a site-picker list from Site items, inflating row_change_site when no
 * recycled view is supplied and filling in the label and URN texts. A row whose URN text equals
 * the stored URN setting is drawn in black with the check image shown, and every other row turns
 * light grey with the check removed. The view fields are reassigned on each getView call, so
 * isActive and isInactive act on the row being bound and must run after the lookups.
 */
package com.solrelia.lsmobile.utils.context.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.context.model.Site;

import java.util.ArrayList;

public class SiteAdapter extends ArrayAdapter<Site> {

    /**
     * These hold only the views of the row bound most recently and are valid between the
     * findViewById calls and the return of getView.
     */
    private TextView appName, appUrn, urnLbl;
    private ImageView imgCheck;

    public SiteAdapter(Context context, ArrayList<Site> site) {
        // The resource id 0 is never used because getView inflates its own layout instead of
        // relying on ArrayAdapter's default row.
        super(context, 0, site);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        Site item = getItem(position);

        // Recycled rows skip inflation, so both colour branches set every property; otherwise a
        // reused row would keep the previous row's highlight.
        if(view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.row_change_site, parent, false);

        appName = view.findViewById(R.id.appLabel);
        appUrn = view.findViewById(R.id.appUrn);
        urnLbl = view.findViewById(R.id.urnLbl);
        imgCheck = view.findViewById(R.id.imgCkech);

        appName.setText(item.appLabel);
        appUrn.setText(item.appUrn);

        // The row of the currently paired URN is highlighted
        if(appUrn.getText().equals(Settings.LSMobile.URN.value()))
            isActive();
        else
            isInactive();

        return view;

    }

    private void isActive() {
        appName.setTextColor(getContext().getResources().getColor(R.color.Black));
        appUrn.setTextColor(getContext().getResources().getColor(R.color.Black));
        urnLbl.setTextColor(getContext().getResources().getColor(R.color.Black));
        imgCheck.setVisibility(View.VISIBLE);
    }

    private void isInactive() {
        appName.setTextColor(getContext().getResources().getColor(R.color.LightGrey));
        appUrn.setTextColor(getContext().getResources().getColor(R.color.LightGrey));
        urnLbl.setTextColor(getContext().getResources().getColor(R.color.LightGrey));
        imgCheck.setVisibility(View.GONE);
    }
}
