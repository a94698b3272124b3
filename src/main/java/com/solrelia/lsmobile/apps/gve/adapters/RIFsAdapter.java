/*
 * Shows each RIF response as a row with its natinf code, provider type, registration and make,
 * address and offence date. getView inflates row_rifs only when no recycled view is given and
 * looks up the row views again on every call. It then toggles an error layout: an exception while
 * reading the nested model or parsing the date leaves the error layout visible. The view fields
 * are shared across calls and hold the views of the last row bound.
 */
package com.solrelia.lsmobile.apps.gve.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.gve.rifs.models.GetRifsRespModel;
import com.solrelia.lsmobile.apps.gve.rifs.models.RifModel;
import com.solrelia.lsmobile.apps.utils.RFC3339Date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RIFsAdapter extends ArrayAdapter<GetRifsRespModel.RifResponse> {

    private TextView mNatinfCode;
    private TextView mProviderType;
    private TextView mRegistrationAndMake;
    private TextView mAddress;
    private TextView mDate;
    private RelativeLayout mErrorLayout;

    private List<GetRifsRespModel.RifResponse> mRifsList;

    public RIFsAdapter(Context context, List<GetRifsRespModel.RifResponse> rifsList) {
        // The same list is passed to ArrayAdapter and kept in mRifsList, which getView reads by
        // position.
        super(context, R.layout.row_rifs, rifsList);
        this.mRifsList = rifsList;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_rifs, parent,
                    false);
        }

        GetRifsRespModel.RifResponse rif = mRifsList.get(position);
        // A null entry is returned unbound.
        if (rif != null) {
            try {
                mErrorLayout = convertView.findViewById(R.id.layoutError);

                mNatinfCode = convertView.findViewById(R.id.natinf_code);
                mProviderType = convertView.findViewById(R.id.provider);
                mRegistrationAndMake = convertView.findViewById(R.id.registration_brand);
                mAddress = convertView.findViewById(R.id.address);
                mDate = convertView.findViewById(R.id.date);

                mNatinfCode.setText(String.valueOf(rif.rif.natinf.code));
                mProviderType.setText(rif.providerType);
                mRegistrationAndMake.setText(
                        getRegistrationAndBrand(rif.rif.vehicle.registration, rif.rif.vehicle.make));
                mAddress.setText(getRifAddress(rif.rif.location));
                mDate.setText(getDateToString(RFC3339Date.parseRFC3339Date(rif.rif.offenseDate)));
                // Hidden again on success because a recycled view may still show the error of an
                // earlier row.
                mErrorLayout.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    private String getRegistrationAndBrand(String registration, String make) {
        return String.format("%s - %s", registration, make);
    }

    /**
     * Format a date as a string
     * <p>
     * see also {@link RFC3339Date#parseRFC3339Date(String)}
     *
     * @param date your date to convert to string format
     * @return send string dd/MM/yyyy à HH:mm
     */
    private String getDateToString(Date date) {
        // A new formatter is built on each call, using the device default locale.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy 'à' HH:mm", Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Joins number, label, postal code and city in that order with single spaces, skipping null or
     * empty parts; e.g. "5", "Main St", "", "Lyon" gives "5 Main St Lyon", and all parts missing
     * gives an empty string.
     */
    public static String getRifAddress(RifModel.Location l) {
        String address = "";
        List<String> arr = new ArrayList<>();
        arr.add(l.number);
        arr.add(l.label);
        arr.add(l.postalCode);
        arr.add(l.city);


        int count = arr.size();
        for (int i = 0; i < count; i++) {
            String locItemStr = arr.get(i);
            if (locItemStr != null && !locItemStr.equals("")){
                // The separator goes before each part after the first, so no leading or trailing
                // space appears.
                if (!address.isEmpty()) {
                    address += " ";
                }
                address += locItemStr;
            }
        }
        return address;
    }
}
