/*
 * Shows the infraction location's commune, longitude, latitude and altitude, each bound to the
 * shared GVe model, and fills the coordinates from a bound GPSTracker service. onResume binds the
 * service unless a RIF id is set. Once connected, the callback stores the tracker and calls
 * GPSCoordsManagement, which writes the readings into the model once and then sets the
 * reverse-geocode-done flag so later calls do nothing. The location menu action clears that flag
 * to force a refresh. onPause unbinds under the same RIF condition, so each bind is paired with an
 * unbind.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.lists.GVeInfractionCity;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.network.GPSTracker;

import java.util.Objects;

public class LieuInfractionGPSFragment extends BaseFragment {
    FormLink commune;
    FormEditText GPSLatitude;
    FormEditText GPSLongitude;
    FormEditText Altitude;

    private GPSTracker gpsTracker;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast requires GPSTracker to return its LocalBinder from onBind; any other binder
            // type throws ClassCastException here.
            GPSTracker.LocalBinder binder = (GPSTracker.LocalBinder) service;
            gpsTracker = binder.getService();
            // Because binding happens on every resume, this runs on each reconnection, but the
            // done flag stops it from overwriting values already written or edited.
            GPSCoordsManagement(false);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };

    @Override
    protected void setupView(View view) {
        commune = view.findViewById(R.id.Commune);

        GPSLongitude = view.findViewById(R.id.GPSLongitude);
        // Signed decimal input lets negative and fractional coordinates be typed, such as a
        // western longitude of -1.55.
        GPSLongitude.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        GPSLongitude.getEditText().setGravity(Gravity.RIGHT);

        GPSLatitude = view.findViewById(R.id.GPSLatitude);
        GPSLatitude.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        GPSLatitude.getEditText().setGravity(Gravity.RIGHT);

        Altitude = view.findViewById(R.id.Altitude);
        // Only unsigned whole numbers can be typed, matching the rounded integer string
        // GPSCoordsManagement writes.
        Altitude.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        Altitude.getEditText().setGravity(Gravity.RIGHT);

        // The coordinates and the commune come from two different model wrappers; the widgets bind
        // to the same child keys that GPSCoordsManagement writes, so tracker values appear in
        // these fields.
        ModelWrapper degreWrapper = GVeModelProvider.getInstance().getEmplacementCoordonnees();
        ModelWrapper communeWrapper = GVeModelProvider.getInstance().getEmplacementAddress();

        commune.setFieldWrapper(communeWrapper.getChildWrapper("Commune"));
        GPSLongitude.setFieldWrapper(degreWrapper.getChildWrapper("GPSLongitude"));
        GPSLatitude.setFieldWrapper(degreWrapper.getChildWrapper("GPSLatitude"));
        Altitude.setFieldWrapper(degreWrapper.getChildWrapper("Altitude"));

        // Sets GVeInfractionCity as the fragment class the commune link uses for choosing a value.
        commune.setFragmentClass(GVeInfractionCity.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Veification du RIF. Pas de GPS tracker si pour un RIF
        if (GVeModelProvider.getInstance().getMyRIFId() != null)
            return;

        Intent intent = new Intent(getActivity(), GPSTracker.class);
        // requireNonNull throws if the fragment is no longer attached to an activity;
        // BIND_AUTO_CREATE starts the service if it is not already running.
        FragmentActivity activity = Objects.requireNonNull(getActivity());
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Veification du RIF. Pas de GPS tracker si pour un RIF
        if (GVeModelProvider.getInstance().getMyRIFId() != null)
            return;

        // The RIF check must give the same answer as in onResume: Android throws
        // IllegalArgumentException when unbinding a connection that was never bound.
        FragmentActivity activity = Objects.requireNonNull(getActivity());
        activity.unbindService(serviceConnection);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // findItem must find action_location in the activity's menu, or setVisible throws
        // NullPointerException.
        menu.findItem(R.id.action_location).setVisible(true);
    }

    /**
     * Listener pour le bouton localisation dans l'ActionBar de l'activité
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_location) {
            // Clearing the flag first is what lets GPSCoordsManagement get past its early return
            // and rewrite the coordinates.
            GVeModelProvider.getInstance().setReverseGeocodDone(false);
            GPSCoordsManagement(false);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Méthode chargée de la gestion des coordonnes GPS
     *
     * @param isMesureGpsFragment boolean qui indique si les coordonnées du lieu de mesure doivent être remplies
     */
    protected void GPSCoordsManagement(boolean isMesureGpsFragment) {
        // Si les coordonnées ont déjà été renseignées, inutile de recommencer
        if (GVeModelProvider.getInstance().getReverseGeocodDone())
            return;
        // No service yet (not connected, or never bound for a RIF): nothing to read.
        if (gpsTracker == null)
            return;

        // False targets the infraction location's coordinates, and true targets the alcohol test
        // measurement location's coordinates; the same three child keys are written in both cases.
        ModelWrapper emplacementCoords;
        if (! isMesureGpsFragment)
            emplacementCoords = GVeModelProvider.getInstance().getEmplacementCoordonnees();
        else
            emplacementCoords = GVeModelProvider.getInstance().getAlcoolemieLieuMesureCoordonnees();

        emplacementCoords.getChildWrapper("GPSLongitude").set(gpsTracker.getFormattedLongitude(5));
        emplacementCoords.getChildWrapper("GPSLatitude").set(gpsTracker.getFormattedLatitude(5));

        double altitude = gpsTracker.getAltitude();
        // Math.round gives the nearest whole number, so 152.6 is stored as "153" and 152.4 as
        // "152".
        emplacementCoords.getChildWrapper("Altitude").set(String.valueOf(Math.round(altitude)));
        // Setting the flag only after all three values are written means a return at the null
        // tracker check leaves the flag unset, so a later connection can still fill the fields.
        GVeModelProvider.getInstance().setReverseGeocodDone(true);
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_lieu_infraction_gps);
    }

    @Override
    protected int getLayout() {
        return R.layout.gve_lieu_infraction_gps;
    }
}
