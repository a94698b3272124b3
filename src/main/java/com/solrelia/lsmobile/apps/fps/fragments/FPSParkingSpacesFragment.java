/*
 * Shows a non-cancelable dialog where the agent picks a zone and one of four parking-space ranges.
 * On validation it sends a ControlsModel holding the agent id, the reverse-geocoded address, the
 * position and the chosen values to FPSStatsService. The static fields SHOW_POPUP, LAST_DISPLAY
 * and LAST_ADDRESS are shared by all instances: show() clears SHOW_POPUP, and onDestroyView sets
 * it back and stamps LAST_DISPLAY, which display() uses to decide whether a new popup may appear.
 * Button choices pass through a PublishSubject whose main-thread subscriber recolours the buttons.
 * The street label is filled by a geocoding task awaited inside an RxJava Maybe.
 */
package com.solrelia.lsmobile.apps.fps.fragments;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.common.adapters.SelectZoneAdapter;
import com.solrelia.lsmobile.apps.common.datatypes.LocationModel;
import com.solrelia.lsmobile.apps.fps.FPS;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.utils.FPSDate;
import com.solrelia.lsmobile.apps.fps.utils.FPSStatsService;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.network.GPSTracker;
import com.solrelia.lsmobile.network.TicketConfig;
import com.solrelia.lsmobile.utils.activity.models.ControlsAddress;
import com.solrelia.lsmobile.utils.activity.models.ControlsModel;
import com.solrelia.lsmobile.utils.activity.models.ControlsParkingSpaces;
import com.solrelia.lsmobile.utils.address.network.GoogleReverseGeocoding;
import com.solrelia.lsmobile.utils.logs.Logs;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public class FPSParkingSpacesFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Values are read from settings once, when this nested class is initialized, so later setting
     * changes are not seen by these constants.
     */
    public static class Config {

        private static final int PARKING_SPACES_BUTTON_COLOR = R.color.LogitudBlue;
        /**
         * Setting values are minutes turned into milliseconds: the default 20 gives 1,200,000 ms,
         * and the default 10 below gives 600,000 ms.
         */
        public static final Long POPUP_DISPLAY_INTERVAL =  60000 * Settings.GVs.POPUP_DISPLAY_INTERVAL.value(20L);
        private static final Long MIN_INTERVAL_BETWEEN_EACH_DISPLAY =   60000 * Settings.GVs.POPUP_MIN_INTERVAL.value(10L);

        private static Integer DEFAULT_ZONE_ID = Settings.GVs.LAST_ZONE_ID.value(-1);
        /**
         * Resolves to "0", the tag of the first range button, which setupView highlights by
         * default.
         */
        private static String DEFAULT_PARKING_SPACES_ID = ParkingSpacesNb.tranche0.id;
    }

    public static final String TAG = "FPSParkingSpacesFragment";

    /**
     * Holds the spinner position, not a zone index: 0 is the placeholder entry and the start value
     * can be -1, so validation accepts only values above 0.
     */
    private Integer mZoneId = Config.DEFAULT_ZONE_ID;
    private String mParkingSpacesId = Config.DEFAULT_PARKING_SPACES_ID;

    private PublishSubject<Integer> mParkingSpacesIdObservable;
    private Disposable mDisposable;
    private Disposable mGeocodingDisposable;

    /**
     * View id of the highlighted range button; used to clear its colour on the next choice and to
     * ignore taps on the same button.
     */
    private int mBtResId;

    private List<TicketConfig.Zone> mZones;

    private Button mBtTranche0;
    private Button mBtTranche1;
    private Button mBtTranche2;
    private Button mBtTranche3;
    private TextView mTvLocationName;
    private Spinner mSpZones;

    /**
     * True means another popup may be shown; it stays false from show() until the view is
     * destroyed.
     */
    public static boolean SHOW_POPUP = true;
    public static Address LAST_ADDRESS;
    public static Date LAST_DISPLAY;

    /**
     * The id is stored as a button tag and sent as parkingSpacesId; the value is the label shown
     * on buttons 1 to 3.
     */
    public enum ParkingSpacesNb {

        tranche0("0", "0"),
        tranche1("1", "< 5"),
        tranche2("2", "< 10"),
        tranche3("3", "> 10");

        private final String id;
        private final String value;

        ParkingSpacesNb(String id, String value) {
            this.id = id;
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public static FPSParkingSpacesFragment newInstance() {
        return new FPSParkingSpacesFragment();
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        super.show(manager, tag);
        SHOW_POPUP = false;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // reset runs before release so that LAST_DISPLAY records the moment of dismissal, and the
        // minimum interval in display() is counted from there.
        reset();
        release();
        super.onDestroyView();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_parking_spaces, null);
        setupView(view);

        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.ParkingSpacesPopup)
                .setView(view)
                .setPositiveButton(R.string.bt_lbl_validate, null)
                .create();

        // The click listener is set on the button after the dialog shows, which overrides the
        // built-in auto-dismiss, so a click with no zone only shows a toast and leaves the dialog
        // open.
        dialog.setOnShowListener(dialogInterface -> {
            AlertDialog realDialog = (AlertDialog) dialogInterface;
            realDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (mZoneId <= 0){
                    Toast.makeText(getContext(), R.string.select_zone_toast, Toast.LENGTH_SHORT).show();
                }
                else {
                    sendAndSaveData();
                    getDialog().dismiss();
                }
            });
        });

        return dialog;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof Button){
            updateParkingSpaces(view);
        }
    }

    public static Boolean isPopupEnabled() {
        return Settings.GVs.POPUP_ENABLED.value(false);
    }

    public static void setAddress(final Address address) {
        FPSParkingSpacesFragment.LAST_ADDRESS = address;
    }
    public static Address getAddress() {
        return LAST_ADDRESS;
    }

    public static boolean isPopupVisible(){
        return SHOW_POPUP;
    }

    public static void setPopupVisibility(final boolean visibility) {
        SHOW_POPUP = visibility;
    }


    /**
     * With the default 600,000 ms minimum, a popup last dismissed at time t is refused at
     * t+599,999 ms and allowed at t+600,000 ms. A null previous date always allows display while
     * SHOW_POPUP is true.
     */
    public static boolean display(final Date displayDate, final Date previousDisplayDate) {
        if (!SHOW_POPUP) return false; //Is not displayed if display is already active
        else if (previousDisplayDate == null) return true; //Must be displayed when application starts and popup not dismiss
        else {
            Long minInterval =  Config.MIN_INTERVAL_BETWEEN_EACH_DISPLAY;
            return (displayDate.getTime() - previousDisplayDate.getTime()) >= minInterval; //Must be displayed as certain time has passed since its last dismissal
        }
    }

    private void release() {
        dispose();
        mZones = null;
    }

    private void reset() {
        setPopupVisibility(true);
        LAST_DISPLAY = new Date();
    }

    /**
     * Subtracts the placeholder offset, so position 3 gives "2" and position 0 gives "-1".
     */
    private String getZoneId(final Integer zoneId) {
        Integer realZoneId = zoneId-1;
        return realZoneId < 0 || realZoneId > mZones.size() ? "-1" : String.valueOf(realZoneId);
    }

    /**
     * Indexes mZones directly, since index 0 there is the placeholder; position 3 gives the name
     * of the third real zone, the same zone getZoneId reports as "2".
     */
    private String getZoneName(final Integer zoneId) {
        return zoneId < 0 || zoneId > mZones.size() ? "" : mZones.get(zoneId).getName();
    }

    /**
     * With no stored address every field is an empty string, and isReverseGeocoding is set to true
     * in both cases.
     */
    private ControlsAddress getObjectAddress() {
        ControlsAddress objectAddress = new ControlsAddress();
        objectAddress.locality = LAST_ADDRESS == null ? "" : LAST_ADDRESS.getLocality();
        objectAddress.streetName = LAST_ADDRESS == null ? "" : LAST_ADDRESS.getThoroughfare();
        objectAddress.streetNumber = LAST_ADDRESS == null ? "" : LAST_ADDRESS.getSubThoroughfare();
        objectAddress.postalCode = LAST_ADDRESS == null ? "" : LAST_ADDRESS.getPostalCode();
        objectAddress.isReverseGeocoding = true;
        return objectAddress;
    }

    /**
     * Latitude and longitude keep LocationModel's defaults when no address has been resolved.
     */
    private LocationModel getObjectLocation() {
        LocationModel location = new LocationModel();
        if (LAST_ADDRESS != null) {
            location.latitude = LAST_ADDRESS.getLatitude();
            location.longitude = LAST_ADDRESS.getLongitude();
        }
        return location;
    }

    private ControlsParkingSpaces getObjectData(final String parkingSpacesId, final Integer zoneId) {
        ControlsParkingSpaces objectData = new ControlsParkingSpaces();
        objectData.parkingSpacesId = parkingSpacesId;
        objectData.zoneId = getZoneId(zoneId);
        objectData.zoneName = getZoneName(zoneId);
        return objectData;
    }

    /**
     * Everything is read at the moment of validation: the current session matricule, the stored
     * address, a timezone-aware timestamp, and the selected range and zone position.
     */
    private void sendAndSaveData() {
        ControlsModel controlsModel = new ControlsModel();
        controlsModel.agentId = Session.getInstance().getMatricule();
        controlsModel.context = "gvs.parkingSpaces";
        controlsModel.address = getObjectAddress();
        controlsModel.date = FPSDate.stringDateWithTimezone(new Date());
        controlsModel.duration = 0;
        controlsModel.location = getObjectLocation();
        controlsModel.data = getObjectData(mParkingSpacesId, mZoneId);

        FPSStatsService.startService(getActivity(), FPS.getGpsTracker(), controlsModel);
    }

    /**
     * Disposes both subscriptions and drops the subject, so a new setupView must run before the
     * buttons can emit again.
     */
    private void dispose() {
        if (mDisposable != null && !mDisposable.isDisposed()) mDisposable.dispose();
        if (mGeocodingDisposable != null && !mGeocodingDisposable.isDisposed()) mGeocodingDisposable.dispose();
        mGeocodingDisposable = null;
        mParkingSpacesIdObservable = null;
        mDisposable = null;
    }

    /**
     * The full stack trace text goes to the crash log under this class's tag with the "GVS" label.
     */
    private void sendError(final Throwable throwable) {
        throwable.printStackTrace();
        StringWriter errors = new StringWriter();
        throwable.printStackTrace(new PrintWriter(errors));
        Logs.insertCrashLog(TAG, "GVS", 2, errors.toString());
    }

    /**
     * Each emitted value is a button view id; the first emission clears the colour of the default
     * button, whose id setupView stored in mBtResId.
     */
    private void setupObservables(final View rootView) {
        mParkingSpacesIdObservable = PublishSubject.create();
        mDisposable = mParkingSpacesIdObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resId -> {
                            //Reset color for the previously selected button
                            Button previousBt = rootView.findViewById(mBtResId);
                            previousBt.getBackground().clearColorFilter();

                            //Set color to selected button
                            Button currentBt = rootView.findViewById(resId);
                            currentBt.getBackground().setColorFilter(ContextCompat.getColor(getContext(), Config.PARKING_SPACES_BUTTON_COLOR), PorterDuff.Mode.MULTIPLY);

                            mBtResId = resId;
                            // The tag is the ParkingSpacesNb id, for example "2" for the "< 10"
                            // button.
                            mParkingSpacesId = (String) currentBt.getTag();
                        },
                        throwable -> sendError(throwable)
                );
    }

    /**
     * With a null tracker nothing is requested and the label keeps its layout text.
     */
    private void updateStreetName(final GPSTracker tracker) {
        if (tracker != null) {
            LatLng latlng = new LatLng(tracker.getLatitude(), tracker.getLongitude());
            // The geocoding task starts here; its result is awaited on an io thread and the label
            // is updated on the main thread. If get() throws, LAST_ADDRESS and the label stay as
            // they were.
            final Callable<Address> pending = new GoogleReverseGeocoding(getActivity()).execute(latlng)::get;
            // An earlier lookup still in flight is disposed, so only the latest request can update
            // the label.
            if (mGeocodingDisposable != null && !mGeocodingDisposable.isDisposed()) mGeocodingDisposable.dispose();
            mGeocodingDisposable = Maybe.<Address>create(emitter -> {
                        try {
                            Address address = pending.call();
                            // A null geocoding result completes the Maybe empty, which reaches
                            // showAddress(null) and shows the GPS error text.
                            if (address == null) emitter.onComplete();
                            else emitter.onSuccess(address);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            address -> showAddress(address),
                            throwable -> throwable.printStackTrace(),
                            () -> showAddress(null)
                    );
        }
    }

    /**
     * Overwrites the shared LAST_ADDRESS even with null, so a failed lookup clears an address
     * found earlier.
     */
    private void showAddress(final Address address) {
        LAST_ADDRESS = address;
        mTvLocationName.setText(LAST_ADDRESS == null ? getString(R.string.gps_error_message) : LAST_ADDRESS.getThoroughfare());
    }

    private void updateParkingSpaces(final View view) {
        int resId = view.getId();
        // Tapping the already highlighted button emits nothing.
        if (resId != mBtResId) mParkingSpacesIdObservable.onNext(resId);
    }

    /**
     * Index 0 is always the TicketConfig.selectZone placeholder; with a null list the spinner
     * offers only that entry.
     */
    private void fillZones(final List<TicketConfig.Zone> zones) {
        mZones = new ArrayList<>();
        mZones.add(TicketConfig.selectZone);
        if (zones != null) for (TicketConfig.Zone zone : zones) mZones.add(zone);
        mSpZones.setAdapter(new SelectZoneAdapter(getActivity(), R.layout.gvs_row_zone, mZones, R.color.Black));
    }

    /**
     * The order matters: the adapter is set before setSelection, the subject exists before any
     * button listener can emit, and mBtResId is set before the first emission reads it.
     */
    private void setupView(final View rootView) {
        mBtTranche0 = rootView.findViewById(R.id.bt_tranche_0);
        mBtTranche1 = rootView.findViewById(R.id.bt_tranche_1);
        mBtTranche2 = rootView.findViewById(R.id.bt_tranche_2);
        mBtTranche3 = rootView.findViewById(R.id.bt_tranche_3);
        mTvLocationName = rootView.findViewById(R.id.tv_location_name);
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mTvLocationName.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
        mSpZones = rootView.findViewById(R.id.sp_zones);

        mBtTranche0.setTag(ParkingSpacesNb.tranche0.id);
        mBtTranche1.setTag(ParkingSpacesNb.tranche1.id);
        mBtTranche2.setTag(ParkingSpacesNb.tranche2.id);
        mBtTranche3.setTag(ParkingSpacesNb.tranche3.id);

        mBtTranche1.setText(ParkingSpacesNb.tranche1.value);
        mBtTranche2.setText(ParkingSpacesNb.tranche2.value);
        mBtTranche3.setText(ParkingSpacesNb.tranche3.value);

        List<TicketConfig.Zone> zones = FPSModelProvider.getInstance().getTickets().getZonesList();
        fillZones(zones);

        setupObservables(rootView);

        // The stored zone is shifted by one for the placeholder: the default -1 selects position
        // 0, and a stored 2 selects position 3.
        Integer defaultZonePos = Settings.GVs.LAST_ZONE_ID.value(-1);
        mSpZones.setSelection(defaultZonePos + 1);

        Button defaultParkingSpacesBt = rootView.findViewWithTag(Config.DEFAULT_PARKING_SPACES_ID);
        defaultParkingSpacesBt.getBackground().setColorFilter(ContextCompat.getColor(getContext(), Config.PARKING_SPACES_BUTTON_COLOR), PorterDuff.Mode.MULTIPLY);
        mBtResId = defaultParkingSpacesBt.getId();

        updateStreetName(AbstractLSMobileActivity.getGpsTracker());

        mBtTranche0.setOnClickListener(this);
        mBtTranche1.setOnClickListener(this);
        mBtTranche2.setOnClickListener(this);
        mBtTranche3.setOnClickListener(this);

        // A null state list animator removes the press elevation animation from the four buttons.
        mBtTranche0.setStateListAnimator(null);
        mBtTranche1.setStateListAnimator(null);
        mBtTranche2.setStateListAnimator(null);
        mBtTranche3.setStateListAnimator(null);

        mSpZones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the raw position, including 0 for the placeholder, which the validate
                // button rejects.
                mZoneId = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // A tap retries geocoding only when no address is stored; the toast shows the label text
        // as it is at tap time, before any new lookup returns.
        mTvLocationName.setOnClickListener(click -> {
            if (LAST_ADDRESS == null) updateStreetName(AbstractLSMobileActivity.getGpsTracker());
            Toast.makeText(getContext(), mTvLocationName.getText(), Toast.LENGTH_SHORT).show();
        });
    }
}
