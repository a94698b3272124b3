package com.solrelia.lsmobile.apps.fps.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.precontrols.models.PrecontrolModel;
import com.solrelia.lsmobile.apps.utils.Time;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

// Adapter used to display the list of precontrols.
public class PrecontrolsAdapter extends ArrayAdapter {


    private TextView mProviderType;
    private TextView mRegistrationAndMake;
    private TextView mAddress;
    private TextView mDate;
    private List<PrecontrolModel> mPrecontrols;

    private RelativeLayout mErrorLayout;

    /**
     * Constructor.
     *
     * @param context       Current context.
     * @param precontrols   List of precontrols to display in the view.
     */
    public PrecontrolsAdapter(Context context, List<PrecontrolModel> precontrols) {
        // The superclass and mPrecontrols refer to the same list, and getView reads mPrecontrols
        // directly.
        super(context, R.layout.row_precontrol, precontrols);
        this.mPrecontrols = precontrols;
    }

    /**
     * Gets the view associated with the current item.
     *
     * @param position    Position of the item to display.
     * @param convertView Temporary view of item.
     * @param parent      Parent view.
     * @return Filled view of item.
     */
    @Override
    public View getView( int position,
                         View convertView,
                         ViewGroup parent
                       )
    {
        //Inflate the view if needed.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_precontrol, parent, false);
        }

        //Gets the precontrol to display.
        PrecontrolModel precontrol = this.mPrecontrols.get(position);

        if(precontrol != null) {
            // The error layout is looked up first, so a null vehicle or location, or an unusable
            // date, can show it from the catch block.
            try {
                //Gets the view elements.
                this.mErrorLayout = convertView.findViewById(R.id.layoutError);
                this.mErrorLayout.setVisibility(View.GONE);
                this.mProviderType = convertView.findViewById(R.id.provider);
                this.mRegistrationAndMake = convertView.findViewById(R.id.registration_brand);
                this.mAddress = convertView.findViewById(R.id.address);
                this.mDate = convertView.findViewById(R.id.date);

                //Set the values.
                this.mProviderType.setText(precontrol.providerName);
                // String.format writes a null part as "null".
                this.mRegistrationAndMake.setText(getRegistrationAndBrand(precontrol.vehicle.registration, precontrol.vehicle.make));
                this.mAddress.setText(getRifAddress(precontrol.location));
                this.mDate.setText(getDateToString(precontrol.date));

            } catch( Exception e ) {
                e.printStackTrace();
                this.mErrorLayout.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    //Gets the registration number and the car brand.
    private String getRegistrationAndBrand(String registration, String brand){
        return String.format("%s - %s", registration, brand);
    }

    //Gets the date of the precontrol.
    private String getDateToString(String astmDate) {
        Date  date = Time.stringToDate(astmDate);
        // Gives day/month/year, then "à", then 24-hour time, in the device locale.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy à HH:mm", Locale.getDefault());
        return formatter.format(date);
    }

    //Gets the complete address.
    public static String getRifAddress(PrecontrolModel.Location location){
        List<String> addressList = new ArrayList<>();
        String addressString = "";

        addressList.add(location.number);
        addressList.add(location.label);
        addressList.add(location.postalCode);
        addressList.add(location.city);

        int size = addressList.size();

        for (int i = 0; i < size; i++) {
            if(addressList.get(i) != null && !addressList.get(i).equals("")) {
                if( !addressString.isEmpty() )
                    addressString += " ";

                addressString += addressList.get(i);
            }
        }
        return addressString;
    }
}
