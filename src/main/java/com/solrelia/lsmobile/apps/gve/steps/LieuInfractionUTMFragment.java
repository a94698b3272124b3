/*
 * Lets the user set the infraction location as a grid reference with altitude, a commune and a
 * toggle tied to the alcoolemie data. From onStart to onStop the fragment stays bound to the
 * GPSTracker service. Each time the service connects, the current latitude and longitude are
 * converted into a grid string, which becomes the default of the UTM field. setupView binds the
 * widgets to the emplacement coordinate and address wrappers of the provider singleton.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.ibm.util.CoordinateConversion;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.lists.GVeInfractionCity;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.network.GPSTracker;

public class LieuInfractionUTMFragment extends BaseFragment {

    /**
     * Disabled in setupView, and nothing in this class enables it.
     */
    Button commitGPS;
    private GPSTracker gpsTracker;

    FormLink commune;
    FormEditText UTM;
    FormEditText Altitude;
    FormToggleWithNull sameAsLieuMesure;


    /**
     * onServiceConnected is the only place gpsTracker is set, so GPSCoordsManagement runs only
     * once the service is bound.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            GPSTracker.LocalBinder binder = (GPSTracker.LocalBinder) service;
            gpsTracker = binder.getService();
            GPSCoordsManagement();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE starts the tracker service if it is not running. The binding stays
        // until the unbindService call in onStop.
        getActivity().bindService(new Intent(getActivity(), GPSTracker.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        // Unbinds before super.onStop, matching the bind made in onStart.
        getActivity().unbindService(serviceConnection);
        super.onStop();
    }

    @Override
    protected int getLayout() {
        return R.layout.gve_lieu_infraction_utm;
    }

    @Override
    protected void setupView(View view) {
        commune = view.findViewById(R.id.Commune);

        UTM = view.findViewById(R.id.UTM);
        Altitude = view.findViewById(R.id.Altitude);
        // Number input without the sign or decimal flags, so altitudes are entered as whole
        // numbers.
        Altitude.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        Altitude.getEditText().setGravity(Gravity.RIGHT);

        commitGPS = view.findViewById(R.id.commitGPS);
        commitGPS.setEnabled(false);

        sameAsLieuMesure = view.findViewById(R.id.sameAsLieuMesure);

        GVeModelProvider modelProvider = GVeModelProvider.getInstance();
        ModelWrapper emplacementCoordonnees = modelProvider.getEmplacementCoordonnees();
        ModelWrapper emplacementAddress = modelProvider.getEmplacementAddress();

        commune.setFieldWrapper(emplacementAddress.getChildWrapper("Commune"));

        UTM.setFieldWrapper(emplacementCoordonnees.getChildWrapper("UTM"));

        Altitude.setFieldWrapper(emplacementCoordonnees.getChildWrapper("Altitude"));

        // The toggle's value is stored on the alcoolemie wrapper, not on the emplacement wrappers
        // used above.
        sameAsLieuMesure.setFieldWrapper(
                GVeModelProvider.getInstance().getAlcoolemie().getChildWrapper("sameAsLieuMesure")
        );

        commune.setFragmentClass(GVeInfractionCity.class);
    }

    private void GPSCoordsManagement() {

        CoordinateConversion conv = new CoordinateConversion();

        // Converts the tracker's current latitude and longitude into one grid reference string.
        String gpsUTMDefault = conv.latLon2MGRUTM(gpsTracker.getLatitude(), gpsTracker.getLongitude());

        GVeModelProvider modelProvider = GVeModelProvider.getInstance();

        ModelWrapper emplacementCoordonnees = modelProvider.getEmplacementCoordonnees();

        // Only sets the default of the UTM field, so a reconnection gives the field a new default
        // position.
        emplacementCoordonnees.getChildWrapper("UTM").setDefault(gpsUTMDefault);
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_lieu_infraction_utm);
    }

}
