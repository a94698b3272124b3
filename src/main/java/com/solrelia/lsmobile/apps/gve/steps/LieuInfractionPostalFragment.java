/*
 * Lets the user set the infraction location as a postal address, and can fill that address from
 * the GPS position through a reverse geocoding task. setupView binds the address widgets to the
 * emplacement address and complement wrappers of the GVeModelProvider singleton, and attaches a
 * list fragment to each link. onResume takes the activity's GPS tracker and may start one
 * automatic lookup. The location menu item starts further lookups. Flags kept in the provider
 * singleton decide whether a lookup is skipped or repeated: the RIF id, the reverse-geocoding-done
 * flag and the address-changed flag. While a task runs, the wait layout replaces the form and the
 * navigation bar is hidden; onPostExecute, the stop button and onPause each restore them.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.common.datasources.CitiesDataSource;
import com.solrelia.lsmobile.apps.gve.GVeActivity;
import com.solrelia.lsmobile.apps.gve.lists.GVeInfractionCity;
import com.solrelia.lsmobile.apps.gve.lists.GVeInfractionComplementsFragment;
import com.solrelia.lsmobile.apps.gve.lists.GVeInfractionStreet;
import com.solrelia.lsmobile.apps.gve.lists.GveZipCodeSelectorFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.network.GPSTracker;
import com.solrelia.lsmobile.utils.address.models.ReverseGeocodingSendModel;
import com.solrelia.lsmobile.utils.address.network.ReverseGeocodingTask;
import com.solrelia.lsmobile.utils.misc.Connectivity;
import com.solrelia.lsmobile.utils.widgets.WidgetGPSIcon;

import java.util.Objects;

/**
 * The Localisation of the infraction by postal address
 */
public class LieuInfractionPostalFragment extends BaseFragment {

    /**
     * Kept as a field because onPostExecute binds it again after geocoding has written the
     * address.
     */
    private FormDropDown bisTer;
    /**
     * Disabled in setupView; only a finished reverse geocoding task enables it.
     */
    private Button commitGPS;
    /**
     * layoutInfos and layoutWait are always switched in opposite directions: the wait layout shows
     * only while a task runs.
     */
    private LinearLayout layoutInfos;
    private RelativeLayout layoutWait;
    private WidgetGPSIcon mGpsIcon;
    private TextView mGpsText;
    private LinearLayout mGpsLayout;
    /**
     * Assigned in onResume from GVeActivity; while it is null, launchReverseGeocoding shows the
     * GPS error dialog instead of running a task.
     */
    private GPSTracker mGpsTracker;
    private Connectivity mConnectivity;
    /**
     * Holds the last task created; onPause reads it to record the address-changed flag and to
     * cancel a running lookup.
     */
    private GVeReverseGeocodingTask mReverseGeocodingTask;


    @Override
    protected int getLayout() {
        return R.layout.gve_lieu_infraction_postal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GVeModelProvider modelProvider = GVeModelProvider.getInstance();
        ModelWrapper emplacementAddress = modelProvider.getEmplacementAddress();
        // Runs before setupView, so the configured street name is already the LibelleVoie default
        // when the widget is bound to that field.
        emplacementAddress.getChildWrapper("LibelleVoie").setDefault(Settings.GVe.STREET_NAME.value());
    }


    @Override
    protected void setupView(View view) {
        FormLink commune = view.findViewById(R.id.Commune);
        FormLink codePostal = view.findViewById(R.id.CodePostal);
        FormLink libelleVoie = view.findViewById(R.id.LibelleVoie);
        FormEditText numero = view.findViewById(R.id.Numero);
        numero.getEditText().setGravity(Gravity.END);
        FormLink designation = view.findViewById(R.id.ComplementLieuInfractionNatureVoie);
        FormEditText libelleVoieComplement = view.findViewById(R.id.ComplementLieuInfractionDesignation);
        bisTer = view.findViewById(R.id.BisTer);
        commitGPS = view.findViewById(R.id.commitGPS);
        commitGPS.setEnabled(false);

        layoutInfos = view.findViewById(R.id.infosLayout);
        layoutWait = view.findViewById(R.id.waitLayout);
        Button stopButton = view.findViewById(R.id.stop);
        mGpsIcon = view.findViewById(R.id.gps_icon);
        mGpsText = view.findViewById(R.id.gps_text);
        mGpsLayout = view.findViewById(R.id.gps_layout);

        GVeModelProvider modelProvider = GVeModelProvider.getInstance();

        ModelWrapper emplacementAddress = modelProvider.getEmplacementAddress();
        commune.setFieldWrapper(emplacementAddress.getChildWrapper("Commune"));
        codePostal.setFieldWrapper(emplacementAddress.getChildWrapper("CodePostal"));
        libelleVoie.setFieldWrapper(emplacementAddress.getChildWrapper("LibelleVoie"));
        numero.setFieldWrapper(emplacementAddress.getChildWrapper("Numero"));
        bisTer.setFieldWrapper(emplacementAddress.getChildWrapper("BisTer"));
        // The postal code is always required, whether or not it is read-only below.
        emplacementAddress.getChildWrapper("CodePostal").setIsRequired(true);

        // The nature of the road and the designation go to the separate complement wrapper, not to
        // the emplacement address.
        ModelWrapper infractionAddress = modelProvider.getEmplacementComplement();
        designation.setFieldWrapper(infractionAddress.getChildWrapper("Designation"));
        libelleVoieComplement.setFieldWrapper(infractionAddress.getChildWrapper("LibelleVoie"));

        commune.setFragmentClass(GVeInfractionCity.class);
        libelleVoie.setFragmentClass(GVeInfractionStreet.class);
        designation.setFragmentClass(GVeInfractionComplementsFragment.class);

        String inseeCode = emplacementAddress.getChildWrapper("CodeInsee").getString();
        // With no INSEE code, the read-only state of the postal code is left unchanged. With a
        // code that maps to, say, 3 zip codes and an empty street, the postal code stays editable.
        // With 1 zip code, or with a street already filled, it becomes read-only.
        if (inseeCode != null && !inseeCode.isEmpty()) {
            if (CitiesDataSource.findZipCodes(inseeCode).size() > 1 && emplacementAddress.getChildWrapper("LibelleVoie").isEmpty()) {
                emplacementAddress.getChildWrapper("CodePostal").setIsReadOnly(false);
            } else {
                emplacementAddress.getChildWrapper("CodePostal").setIsReadOnly(true);
            }
        }

        codePostal.setFragmentClass(GveZipCodeSelectorFragment.class);
        bisTer.showCode(false);

        // Only restores the form, the GPS bar and the navigation bar; it does not cancel the task,
        // so onPostExecute can still run later and fill the address.
        stopButton.setOnClickListener(view1 -> {
            this.layoutInfos.setVisibility(View.VISIBLE);
            this.layoutWait.setVisibility(View.GONE);
            this.mGpsLayout.setVisibility(View.VISIBLE);
            ((PathStepperActivity)(Objects.requireNonNull(getContext()))).hideNavigationBar(false);
        });

        // Connectivity
        mConnectivity = new Connectivity(getContext());
    }


    @Override
    public void onResume() {
        super.onResume();
        // When a RIF id is set, this step neither wires the GPS tracker nor geocodes;
        // onPrepareOptionsMenu also hides the location action in that case.
        if(GVeModelProvider.getInstance().getMyRIFId() != null)
            return;
        mGpsTracker = GVeActivity.getGpsTracker();
        mGpsIcon.setGpsTracker(mGpsTracker);
        mGpsIcon.setStatusTextView(mGpsText);
        // A non-empty CHAINED_MIFS setting skips the automatic lookup, but the tracker is already
        // wired, so the manual location action still works.
        if(!Settings.GVe.CHAINED_MIFS.isEmpty()){
            return;
        }
        // The flag is set right after launching, so the automatic lookup happens at most once
        // until something clears it, as LieuMesureGPSFragment's location action does.
        if (!GVeModelProvider.getInstance().getReverseGeocodDone()) {
            launchReverseGeocoding(false);
            GVeModelProvider.getInstance().setReverseGeocodDone(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(GVeModelProvider.getInstance().getMyRIFId() != null)
            return;
        // Stores false when no task was ever created. The next task receives this value through
        // hasAddressChanged when it is constructed.
        GVeModelProvider.getInstance().setHasAddressChanged(mReverseGeocodingTask != null && mReverseGeocodingTask.hasAddressChanged());
        // A cancelled AsyncTask does not call onPostExecute, so the form and the navigation bar
        // must be restored here.
        if (mReverseGeocodingTask != null && mReverseGeocodingTask.getStatus() == AsyncTask.Status.RUNNING) {
            mReverseGeocodingTask.cancel(true);
            layoutInfos.setVisibility(View.VISIBLE);
            layoutWait.setVisibility(View.GONE);
            mGpsLayout.setVisibility(View.VISIBLE);
            ((PathStepperActivity)(Objects.requireNonNull(getContext()))).hideNavigationBar(false);
        }
    }

    /**
     * Builds the request with coordinates at 7 decimals. isAlcoolMesure picks the constructor that
     * writes into the alcoolemie measurement address instead of the emplacement address.
     * setDefaultCity is applied even when GPS has no fix, but the task only executes when
     * gpsState() is true.
     */
    void launchReverseGeocoding(boolean isAlcoolMesure) {
        if (mGpsTracker != null) {
            boolean coord = mGpsTracker.gpsState();
            ReverseGeocodingSendModel model = new ReverseGeocodingSendModel();
            model.latitude = mGpsTracker.getFormattedLatitude(7);
            model.longitude = mGpsTracker.getFormattedLongitude(7);
            if (!isAlcoolMesure) {
                mReverseGeocodingTask = new GVeReverseGeocodingTask(GVeModelProvider.getInstance().hasAddressChanged(), model);
            }
            else {
                mReverseGeocodingTask = new GVeReverseGeocodingTask(GVeModelProvider.getInstance().hasAddressChanged(), model, true);
            }
            mReverseGeocodingTask.setDefaultCity();
            if (coord) {
                // Saves coordinates at 5 decimals and altitude rounded to a whole number, for
                // example 152.6 becomes "153".
                mReverseGeocodingTask.saveGpsCoords(mGpsTracker.getFormattedLatitude(5), mGpsTracker.getFormattedLongitude(5), String.valueOf(Math.round(mGpsTracker.getAltitude())));
                mReverseGeocodingTask.execute();
            }
        } else {
            showWarningMsgGps(getString(R.string.gps_error_message));
        }
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_lieu_infraction_postal);
    }

    /**
     * Display a dialog message.
     *
     * @param message Message to display
     */
    void showWarningMsgGps(String message) {
        // The OK button only closes the dialog; no action follows.
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.location_title))
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_location).setVisible( // hide the "location" button when a RIF id is set
                GVeModelProvider.getInstance().getMyRIFId() == null
        );
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_location) {
            // A missing Connectivity object counts as connected, so the lookup is launched anyway.
            if (mConnectivity != null && !mConnectivity.isConnected()) {
                showWarningMsgGps(getString(R.string.gps_no_internet_connection));
            }
            else {
                // Manual launches ignore the reverse-geocoding-done flag and CHAINED_MIFS, but
                // still need a tracker, which onResume sets.
                launchReverseGeocoding(false);
            }
        }
        // The menu event is always handed on to the superclass, whichever item was chosen.
        return super.onOptionsItemSelected(item);
    }

    WidgetGPSIcon getmGpsIcon() {
        return mGpsIcon;
    }

    TextView getmGpsText() {
        return mGpsText;
    }

    GPSTracker getmGpsTracker() {
        return mGpsTracker;
    }

    /**
     * Replaces the tracker that launchReverseGeocoding reads; the next onResume overwrites it with
     * the activity's tracker unless a RIF id is set.
     */
    void setmGpsTracker(GPSTracker mGpsTracker) {
        this.mGpsTracker = mGpsTracker;
    }

    Connectivity getmConnectivity() {
        return mConnectivity;
    }

    /**
     * Declared as an inner class so its callbacks can reach this fragment's views and context.
     */
    public class GVeReverseGeocodingTask extends ReverseGeocodingTask {

        GVeReverseGeocodingTask(boolean isAddressChanged, ReverseGeocodingSendModel reverseGeocodingSendModel) {
            // Writes the result into the emplacement address and the emplacement coordinates.
            super(LieuInfractionPostalFragment.this.getContext(), GVeModelProvider.getInstance().getEmplacementAddress(), GVeModelProvider.getInstance().getEmplacementCoordonnees(), isAddressChanged, true, reverseGeocodingSendModel);
        }

        GVeReverseGeocodingTask(boolean isAddressChanged, ReverseGeocodingSendModel reverseGeocodingSendModel, boolean isAlcoolMesure) {
            // The address target is the alcoolemie measurement address, while the coordinates
            // still go to the emplacement coordinates wrapper.
            super(LieuInfractionPostalFragment.this.getContext(), GVeModelProvider.getInstance().getAlcoolemieLieuMesureAddress(), GVeModelProvider.getInstance().getEmplacementCoordonnees(), isAddressChanged, true, reverseGeocodingSendModel);
        }

        @Override
        public void onPreExecute() {
            layoutInfos.setVisibility(View.GONE);
            layoutWait.setVisibility(View.VISIBLE);
            mGpsLayout.setVisibility(View.GONE);
            ((PathStepperActivity)(Objects.requireNonNull(LieuInfractionPostalFragment.this.getContext()))).hideNavigationBar(true);
        }

        @Override
        public void onPostExecute(Object address) {
            // The superclass call runs first, so its result is applied before the BisTer dropdown
            // is bound again below.
            super.onPostExecute(address);
            commitGPS.setEnabled(true);
            layoutInfos.setVisibility(View.VISIBLE);
            layoutWait.setVisibility(View.GONE);
            mGpsLayout.setVisibility(View.VISIBLE);
            // Always binds to the emplacement address, even when the task was built for the
            // alcoolemie measurement address. showCode(false) is applied again to match setupView.
            bisTer.setFieldWrapper(GVeModelProvider.getInstance().getEmplacementAddress().getChildWrapper("BisTer"));
            bisTer.showCode(false);
            ((PathStepperActivity)(Objects.requireNonNull(LieuInfractionPostalFragment.this.getContext()))).hideNavigationBar(false);
        }
    }
}
