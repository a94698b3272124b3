/*
 * Shows the alcoolemie measurement location as GPS coordinates, reusing
 * LieuInfractionGPSFragment's layout and setup. The parent setup runs first, and the commune,
 * longitude, latitude and altitude widgets are then bound to the alcoolemie measurement address
 * and coordinate wrappers. The location action clears the shared reverse-geocoding-done flag
 * before refreshing the coordinates.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.text.InputType;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.gve.lists.GVeMesureCity;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public class LieuMesureGPSFragment extends LieuInfractionGPSFragment {

    @Override
    protected int getLayout()
    {
        return R.layout.gve_lieu_infraction_gps;
    }

    @Override
    protected void setupView(View view)
    {
        // Called first, so the bindings made below are the last ones applied to these widgets.
        super.setupView(view);

        FormLink commune = view.findViewById(R.id.Commune);

        FormEditText gpsLongitude = view.findViewById(R.id.GPSLongitude);
        // The signed decimal flags allow negative values such as -1.55.
        gpsLongitude.getEditText().setInputType(
                InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED
        ); // decimal number
        gpsLongitude.getEditText().setGravity(Gravity.END);

        FormEditText gpsLatitude = view.findViewById(R.id.GPSLatitude);
        gpsLatitude.getEditText().setInputType(
                InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED
        ); // decimal number
        gpsLatitude.getEditText().setGravity(Gravity.END);

        FormEditText altitude = view.findViewById(R.id.Altitude);
        // Plain number input: altitude is taken as a whole number.
        altitude.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        altitude.getEditText().setGravity(Gravity.END);

        GVeModelProvider modelProvider = GVeModelProvider.getInstance();
        ModelWrapper lieuMesureCoordonnees = modelProvider.getAlcoolemieLieuMesureCoordonnees();
        commune.setFieldWrapper(modelProvider.getAlcoolemieLieuMesureAddress().getChildWrapper("Commune"));
        gpsLongitude.setFieldWrapper(lieuMesureCoordonnees.getChildWrapper("GPSLongitude"));
        gpsLatitude.setFieldWrapper(lieuMesureCoordonnees.getChildWrapper("GPSLatitude"));
        altitude.setFieldWrapper(lieuMesureCoordonnees.getChildWrapper("Altitude"));

        commune.setFragmentClass(GVeMesureCity.class);
        gpsLongitude.getEditText().setHint("GPS...");
        gpsLatitude.getEditText().setHint("GPS...");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_location){
            // Clearing the flag in the provider singleton lets LieuInfractionPostalFragment's
            // onResume run its automatic lookup again. GPSCoordsManagement(true) then refreshes
            // the coordinates before the superclass handles the item.
            GVeModelProvider.getInstance().setReverseGeocodDone(false);
            GPSCoordsManagement(true);
        }
        return super.onOptionsItemSelected(item);
    }
}
