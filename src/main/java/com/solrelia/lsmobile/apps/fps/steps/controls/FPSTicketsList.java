/*
 * Runs the result step of a vehicle control for the plate stored in the FPSModelControl singleton.
 * It first searches for fines (FPS) with GVsFpsCheck, merges the server matches with fines issued
 * on the device, then checks parking tickets with GVsTicketChecker. When both searches are marked
 * done, resCheckTicketsAndFps lists everything and shows a validity verdict for the zone saved in
 * Settings LAST_ZONE_ID. Zone configuration is fetched by GVsTicketConfig when it is not cached,
 * and reverse geocoding fills the control address. The OK button records a closed control and
 * starts the stats service. The not-OK button opens NewFPSActivity and asks for a forcing reason
 * when a valid ticket or fine exists.
 */
package com.solrelia.lsmobile.apps.fps.steps.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.navigation.GVsBarControlFps;
import com.solrelia.longform.navigation.NavigationBar;
import com.solrelia.longform.utils.FontManager;
import com.solrelia.longform.widgets.WidgetPlate;
import com.solrelia.longform.widgets.WidgetZone;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.FPSBaseFragment;
import com.solrelia.lsmobile.apps.common.adapters.SelectZoneAdapter;
import com.solrelia.lsmobile.apps.common.datasources.FPSDataSource;
import com.solrelia.lsmobile.apps.common.models.ForceFpsModel;
import com.solrelia.lsmobile.apps.fps.FPS;
import com.solrelia.lsmobile.apps.fps.NewFPSActivity;
import com.solrelia.lsmobile.apps.fps.adapters.FPSReasonTypesAdapter;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelControl;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.models.FPSAddressSaveModel;
import com.solrelia.lsmobile.apps.fps.models.FPSTicketSeparatorModel;
import com.solrelia.lsmobile.apps.fps.models.FPSTickets;
import com.solrelia.lsmobile.apps.fps.precontrols.models.PrecontrolModel;
import com.solrelia.lsmobile.apps.fps.steps.fps.FPSLocation;
import com.solrelia.lsmobile.apps.fps.utils.FPSDate;
import com.solrelia.lsmobile.apps.fps.utils.FPSMessage;
import com.solrelia.lsmobile.apps.fps.utils.FPSStatsService;
import com.solrelia.lsmobile.apps.fps.utils.FPSStuffMethods;
import com.solrelia.lsmobile.apps.fps.utils.FPSTicketsDisplayWidget;
import com.solrelia.lsmobile.apps.fps.utils.NonScrollListView;
import com.solrelia.lsmobile.apps.fps.utils.ViewUtils;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSFines;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSFinesSearch;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.apps.fps.utils.http.network.FPSFinesRequest;
import com.solrelia.lsmobile.apps.utils.RFC3339Date;
import com.solrelia.lsmobile.apps.utils.Time;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.network.GPSTracker;
import com.solrelia.lsmobile.network.TicketChecker;
import com.solrelia.lsmobile.network.TicketConfig;
import com.solrelia.lsmobile.utils.activity.models.ControlsAddress;
import com.solrelia.lsmobile.utils.activity.models.ControlsModel;
import com.solrelia.lsmobile.utils.address.models.ReverseGeocodingSendModel;
import com.solrelia.lsmobile.utils.address.network.ReverseGeocodingTask;
import com.solrelia.lsmobile.utils.api.model.LSAddress;
import com.solrelia.lsmobile.utils.logs.Logs;
import com.solrelia.lsmobile.utils.misc.Connectivity;
import com.solrelia.lsmobile.utils.widgets.WidgetGPSIcon;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Search progress lives in instance fields (fpsSearchDone, ticketsSearchDone, the error flags).
 * While this instance lives, coming back to it can redisplay results without issuing new requests.
 */
public class FPSTicketsList extends FPSBaseFragment {

    /**
     * Values for mTicketOrFps. hasValidTicket sets them, and the OK dialog reads them to preselect
     * and lock its reason.
     */
    public static int NO_VALID_TICKET = 0;
    public static int TICKET_VALID = 1;
    public static int FPS_VALID = 2;
    /**
     * Bundle key set to true when the change-address button opens FPSLocation, so that step knows
     * it was reached from this list.
     */
    public static final String FROM_FPS_TICKET_LIST_TO_LOCATION = "from_fps_ticket_list_to_location";

    private WidgetZone zones;
    private WidgetPlate plaque;
    private ListView ticketsList;
    private GVsBarControlFps controlBar;
    private LinearLayout searchFpsLayout;
    private NavigationBar navBar;

    private TextView msgStatus;
    private ProgressBar progressBar;

    private GVsTicketConfig asyncConfTask;
    private GVsFpsCheck asyncFpsTask;
    private GVsTicketChecker ticketsChecker;

    /**
     * Field initializers run once per instance, so this holder is read from the provider singleton
     * only at construction. Results are then written back into the same shared holder.
     */
    private FPSTickets ticketsAndFps = FPSModelProvider.getInstance().getTickets();
    /**
     * Starts from the holder's cached configuration. GVsTicketConfig.onPostExecute replaces it,
     * and fillZoneSpinner refetches when it is null or has no zones.
     */
    private TicketConfig.TicketConfigResult ticketConfigResult = ticketsAndFps.getConfigResult();

    private List<TicketConfig.Zone> listZones;
    private FPSTicketsDisplayWidget ticketsWidget;

    /**
     * Index into the configured zones, where -1 means no zone is chosen. It always equals the
     * spinner position minus one because position 0 is the placeholder.
     */
    private Integer zoneFilterIndex = Settings.GVs.LAST_ZONE_ID.value(-1);

    /**
     * Per-type visibility flags passed to FPSTicketsDisplayWidget. setupView fills them, and
     * tapping a separator row toggles one of them.
     */
    private HashMap<String, Boolean> typesList = new HashMap<String, Boolean>();

    private SelectZoneAdapter zoneAdapter;

    private GPSTracker mGpsTracker;
    private WidgetGPSIcon mGpsIcon;
    private TextView mGpsText;
    private LinearLayout llGps;

    private TextView tvStreet;
    private TextView tvCity;
    private LinearLayout llUnknownStreetNumber;
    private LinearLayout llAddressContainer;
    private Button btnChangeAddress;
    private Button btnPreviousAddress;

    private GVsReverseGeocodingTask mReverseGeocodingTask;

    private TextView mIconTicketsValid;
    private TextView mTextTicketsValid;
    private TextView mDateSearch;

    /**
     * Result of the most recent hasValidTicket call, read when the OK dialog is built.
     */
    private int mTicketOrFps = NO_VALID_TICKET;

    /**
     * Inflated once in setupView and reused by every OK dialog, which is why it must be detached
     * from its previous parent before each use.
     */
    private View dialogView;
    private LayoutInflater layoutInflater;
    private Spinner reason;
    private EditText comment;

    /**
     * Spinner position in the OK dialog. It indexes the keys list built from
     * HardCodedEnums.enumReasonTypes in the same iteration order as the displayed values.
     */
    private int mReasonTypeId;
    /**
     * Spinner position in the force-FPS dialog. 0 is the "(Aucune)" placeholder, and any value
     * above 0 indexes that dialog's keys list.
     */
    private int mReasonTypeIdFps;

    private int searchTicketsAndFps = 0;
    /**
     * Each flag is set only in its task's onPostExecute and cleared when a zone is selected.
     * resCheckTicketsAndFps runs from the ticket callback only when both are true.
     */
    private boolean ticketsSearchDone = false;
    private boolean fpsSearchDone = false;
    /**
     * Reset at the start of each callback and set on network or HTTP failure. Either one being
     * true makes setTicketValidMsg show the server-error state and disable FPS creation.
     */
    private boolean hasErrorTickets = false;
    private boolean hasErrorFps = false;
    private LSAddress addresse = null;
    private FPSAddressSaveModel fpsAddressSaveModel;
    /**
     * Stays true until the first reverse-geocoding result is shown. While it is true, the
     * empty-street-number warning is not raised from the saved or model address.
     */
    private boolean isAddressFromGPS = true;
    private String TAG = "FPS_TICKET_LIST";


    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.vehicle_control_result);
    }

    @Override
    public int getLayout() {
        return R.layout.gvs_check_ticket_and_fps;
    }

    @Override
    public boolean canGoBack() {
        // Declares to the base step navigation that this step offers no way back.
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.hideKeyboard(requireActivity());
    }

    @Override
    public void onResume() {
        logFunctionCall("onResume");
        super.onResume();
        // Called on every resume. It fills the zone spinner from the cached config or, if zones
        // are missing, starts GVsTicketConfig, which calls back into fillZoneSpinner.
        fillZoneSpinner();

        // A new search starts here only when neither result has arrived. The GPS tracker is
        // rebound in the same case.
        if (!fpsSearchDone && !ticketsSearchDone) {
            checkTicketsAndFps(FPSModelControl.getInstance().getData().getChildWrapper("Plate").getString(""));
            mGpsTracker = FPS.getGpsTracker();
            mGpsIcon.setGpsTracker(mGpsTracker);
            mGpsIcon.setStatusTextView(mGpsText);
        }

        // The control model flag is set once a geocoding result arrives. After that, resuming does
        // not geocode again and overwrite the address the user may have picked.
        if (!FPSModelControl.getInstance().getAdresse().getChildWrapper("IsReverseGeocoding").getBoolean(false)) {
            launchReverseGeocoding();
        }
    }

    @Override
    public void onPause() {
        logFunctionCall("OnPause");
        super.onPause();

        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so fpsSearchDone stays
        // false and the fine search is redone on the next resume. The ticket checker is not
        // cancelled here; its callback drops the result when the fragment is no longer added.
        if (this.asyncFpsTask != null && this.asyncFpsTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.asyncFpsTask.cancel(true);
        }
        if (this.asyncConfTask != null && this.asyncConfTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.asyncConfTask.cancel(true);
        }
    }

    /**
     * Simple informational dialog used by launchReverseGeocoding when GPS is not ready or not
     * available.
     */
    void showWarningMsgGps(String msg) {
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.location_title))
                .setMessage(msg)
                .setPositiveButton("OK", null).show();
    }

    @Override
    public void setupView(View v) {
        logFunctionCall("setupView");
        this.zones = (WidgetZone) v.findViewById(R.id.zones);
        this.plaque = (WidgetPlate) v.findViewById(R.id.plateView);

        // The layout's list is a NonScrollListView, but it is kept through the ListView type.
        this.ticketsList = (NonScrollListView) v.findViewById(R.id.tickets);
        this.controlBar = (GVsBarControlFps) v.findViewById(R.id.controlBar);
        this.searchFpsLayout = (LinearLayout) v.findViewById(R.id.searchFps);
        this.navBar = (NavigationBar) v.findViewById(R.id.bottom_bar);
        this.msgStatus = (TextView) v.findViewById(R.id.msgStatus);
        this.progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        this.mIconTicketsValid = (TextView) v.findViewById(R.id.icon_status);
        this.mTextTicketsValid = (TextView) v.findViewById(R.id.txt_status);
        this.mDateSearch = (TextView) v.findViewById(R.id.dateSearch);
        this.mGpsIcon = (WidgetGPSIcon) v.findViewById(R.id.gps_icon);
        this.mGpsText = (TextView) v.findViewById(R.id.gps_text);
        this.llGps = (LinearLayout) v.findViewById(R.id.gps_layout);

        this.llAddressContainer = (LinearLayout) v.findViewById(R.id.ll_address_container);
        this.tvStreet = (TextView) v.findViewById(R.id.tv_street);
        this.tvCity = (TextView) v.findViewById(R.id.tv_city);
        this.btnChangeAddress = (Button) v.findViewById(R.id.btn_change_address);
        this.btnPreviousAddress = (Button) v.findViewById(R.id.btn_previous_address);
        this.llUnknownStreetNumber = (LinearLayout) v.findViewById(R.id.ll_unknown_street_number);

        // Must follow the findViewById calls above, because it touches the address views and both
        // address buttons.
        setupAddressPart();

        this.layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root so the view can later be given to an AlertDialog as its
        // content.
        dialogView = layoutInflater.inflate(R.layout.popup_controls_add_comment, null, false);

        reason = (Spinner) dialogView.findViewById(R.id.reason);
        comment = (EditText) dialogView.findViewById(R.id.comment);

        this.mGpsTracker = FPS.getGpsTracker();
        this.mGpsIcon.setGpsTracker(mGpsTracker);
        this.mGpsIcon.setStatusTextView(mGpsText);

        this.mDateSearch.setText(Time.dateToString_daySlash(new Date()));

        Typeface iconFont = FontManager.getTypeface(this.getContext(), "icones_font_awesome_regular.otf");
        this.mIconTicketsValid.setTypeface(iconFont);

        this.navBar.setVisibility(View.GONE);

        // Shows the initial verdict state (server error, no zone, or invalid) until the searches
        // finish and resCheckTicketsAndFps recomputes it.
        this.setTicketValidMsg(false);

        this.setupZoneAdapter();

        // Reads the plate from the control model, with an empty default when none was entered.
        this.plaque.setText(FPSModelControl.getInstance().getData().getChildWrapper("Plate").getString(""));

        this.ticketsList.setClickable(true);
        // Tapping a separator row toggles the visibility of that ticket type
        this.ticketsList.setOnItemClickListener((parent, view, position, id) -> {
            if (parent.getAdapter().getItem(position) instanceof FPSTicketSeparatorModel) {
                FPSTicketSeparatorModel item = (FPSTicketSeparatorModel) parent.getAdapter().getItem(position);
                ticketsWidget.toogleType(item.type);
            }
        });

        this.setupControlBarButtons();

        this.navBar.setOnClickListener(v1 -> {
            // The test zoneId + 1 > 0 is true only for a chosen zone. For example, the default -1
            // gives 0 and shows the toast, while zone 0 gives 1 and starts an FPS.
            Integer zoneId = Settings.GVs.LAST_ZONE_ID.value(-1);
            if ((zoneId + 1) > 0) {
                startNewFps();
            } else {
                Toast.makeText(getContext(), getString(R.string.select_zone_toast), Toast.LENGTH_LONG).show();
            }
        });

        // All six types start visible. The display widget receives this same map and toggles
        // entries when separator rows are tapped.
        typesList.put("FINE", true);
        typesList.put("TICKET", true);
        typesList.put("CONTRACT", true);
        typesList.put("FREE", true);
        typesList.put("OTHER", true);
        typesList.put("PERMIT", true);

        // Marks the control as started and records the mobile connection type in the shared
        // control model.
        FPSModelControl.getInstance().getData().getChildWrapper("IsStarted").set(true);
        FPSModelControl.getInstance().getData().getChildWrapper("NetworkType").set(new Connectivity(getContext()).getMobileConnectionType());

        // If either search is incomplete, the whole chain runs, and checkFps skips the fine
        // request when fines are already done. Otherwise the cached results are simply redrawn.
        if (!fpsSearchDone || !ticketsSearchDone) {
            checkTicketsAndFps(FPSModelControl.getInstance().getData().getChildWrapper("Plate").getString(""));
        } else {
            resCheckTicketsAndFps();
        }
    }

    /**
     * Decides whether the saved address can be offered, wires the address buttons, and shows the
     * address currently in the provider model.
     */
    private void setupAddressPart() {
        Date date = null;
        logFunctionCall("setupAddressPart");
        this.fpsAddressSaveModel = Settings.GVs.ADDRESS_SAVE.value();

        if (this.fpsAddressSaveModel != null) {
            // A saved address with an unparsable date falls back to now, so it is treated as saved
            // today and the previous-address button stays visible.
            if (this.fpsAddressSaveModel.getDate() != null) {
                try {
                    date = FPSDate.stringToDate(fpsAddressSaveModel.getDate());
                } catch (Exception e) {
                    date = new Date();
                }
            }
        } else {
            date = new Date();
        }

        // The previous-address button is kept only when a saved address exists and its date is
        // today.
        if (this.fpsAddressSaveModel == null || (this.fpsAddressSaveModel != null && !FPSDate.isToday(date))) {
            btnPreviousAddress.setVisibility(View.GONE);
        }

        // Replaces this step with FPSLocation and adds the transaction to the back stack under
        // this class's name, so going back returns here.
        btnChangeAddress.setOnClickListener((v) -> {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            Fragment frag = new FPSLocation();
            Bundle bundle = new Bundle();
            bundle.putBoolean(FROM_FPS_TICKET_LIST_TO_LOCATION, true);
            frag.setArguments(bundle);
            manager.beginTransaction()
                    .replace(R.id.frame_container, frag, FPSTicketsList.class.getName())
                    .addToBackStack(FPSTicketsList.class.getName()).commit();
        });

        // Shows the saved address and copies it into the provider's address model. Because
        // isAdressCompleted reads that model, the OK and not-OK buttons accept it.
        btnPreviousAddress.setOnClickListener((v) -> {
            if (this.fpsAddressSaveModel != null) {
                String street = this.fpsAddressSaveModel.getStreetNumber() + " " + this.fpsAddressSaveModel.getStreetName();
                String city = this.fpsAddressSaveModel.getPostalCode() + " " + this.fpsAddressSaveModel.getCityName();

                tvStreet.setText(street);
                tvCity.setText(city);

                hideWarningStreetNumberEmpty();
                // Example: a saved address with street number "" and isAddressFromGPS already
                // false shows the warning. Before the first GPS result it stays hidden.
                if (this.fpsAddressSaveModel.getStreetNumber().isEmpty() && !isAddressFromGPS) {
                    showWarningStreetNumberEmpty();
                }

                setLastAddressInModel(this.fpsAddressSaveModel);
            }
        });


        // Any exception while reading the model leaves the address views unchanged. trim drops the
        // joining space when a part is empty, so number "" and street "Rue X" display as "Rue X".
        try {
            String commune = FPSModelProvider.getInstance().getAdresse().getChildWrapper("Commune").toHumanReadable();
            String number = FPSModelProvider.getInstance().getAdresse().getChildWrapper("Numero").toHumanReadable();
            String voie = FPSModelProvider.getInstance().getAdresse().getChildWrapper("LibelleVoie").toHumanReadable();
            String postCode = FPSModelProvider.getInstance().getAdresse().getChildWrapper("CodePostal").toHumanReadable();

            String address = number + " " + voie;
            String city = postCode + " " + commune;

            llAddressContainer.setVisibility(View.VISIBLE);
            tvStreet.setText(address.trim());
            tvCity.setText(city.trim());
            hideWarningStreetNumberEmpty();

            if (number.isEmpty() && !isAddressFromGPS) {
                showWarningStreetNumberEmpty();
            }

        } catch (Exception e) {

        }
    }

    /**
     * Only installs the zone selection listener; the adapter itself is set in fillZoneSpinner. It
     * is called again from resCheckTicketsAndFps, and each call replaces the previous listener.
     */
    private void setupZoneAdapter() {
        logFunctionCall("setupZoneAdapter");


        zones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                logFunctionCall("setupZoneAdapter onItemSelected");
                // Position 0 is the "select a zone" placeholder
                zoneFilterIndex = selectedItemPosition - 1;

                // Persisted so hasValidTicket, fillZoneSpinner and the FPS buttons all read the
                // same zone.
                Settings.GVs.LAST_ZONE_ID.setValue(zoneFilterIndex);
                // At position 0 the item is the placeholder zone, so its own name and colour are
                // shown and the saved index becomes -1.
                TicketConfig.Zone zone = (TicketConfig.Zone) parent.getAdapter().getItem(selectedItemPosition);
                zones.setIconColor(zone.getColor());
                zones.setZoneName(zone.getName());

                if (ticketsWidget != null) {
                    ticketsWidget.setZoneIndex(zoneFilterIndex);
                }
                // Any selection, including the one Android's Spinner reports after its adapter is
                // set, clears both flags and reruns the fine and ticket searches for the new zone.
                fpsSearchDone = false;
                ticketsSearchDone = false;
                checkTicketsAndFps(FPSModelControl.getInstance().getData().getChildWrapper("Plate").getString(""));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private void setupControlBarButtons() {
        this.setupButtonEnRegle();
        this.setupButtonFPS();
    }


    /**
     * OK path. It requires a complete address, then opens the reason/comment dialog and records a
     * closed control when it is confirmed.
     */
    private void setupButtonEnRegle() {
        logFunctionCall("setupButtonEnRegle");
        this.controlBar.setOnOkClickListener((v) -> {
            if (!isAdressCompleted()) {
                Logs.showErrorMessage(getContext(), "Adresse Manquante", "Veuillez sélectionner une adresse pour ce contrôle");
            } else {
                // The address is copied from the provider model at click time, so a later address
                // change does not affect a dialog already opened.
                ControlsAddress addressCtrl = new ControlsAddress();

                addressCtrl.locality = FPSModelProvider.getInstance().getAdresse().getChildWrapper("Commune").toHumanReadable();
                addressCtrl.streetName = FPSModelProvider.getInstance().getAdresse().getChildWrapper("LibelleVoie").toHumanReadable();
                addressCtrl.streetNumber = FPSModelProvider.getInstance().getAdresse().getChildWrapper("Numero").toHumanReadable();
                addressCtrl.postalCode = FPSModelProvider.getInstance().getAdresse().getChildWrapper("CodePostal").toHumanReadable();

                // The dialog view is reused, detach it from any previous dialog
                if (dialogView.getParent() != null) {
                    ((ViewGroup) dialogView.getParent()).removeView(dialogView);
                }

                // The spinner position is used directly as an index into keys. keys and values
                // come from the same unmodified HashMap, so their iteration orders match position
                // by position.
                reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                        mReasonTypeId = selectedItemPosition;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                HashMap<String, String> reasonLabels = HardCodedEnums.enumReasonTypes;
                List<String> keys = new ArrayList<String>(reasonLabels.keySet());
                List<String> values = new ArrayList<String>(reasonLabels.values());
                reason.setAdapter(new FPSReasonTypesAdapter(getContext(), values));

                // When hasValidTicket last found a valid ticket or fine, the reason is locked to
                // VEHICLE_OK or HAS_VALID_FPS. Otherwise it stays editable.
                if (mTicketOrFps != NO_VALID_TICKET) {
                    reason.setEnabled(false);

                    if (mTicketOrFps == TICKET_VALID) {
                        mReasonTypeId = keys.indexOf("VEHICLE_OK");
                        reason.setSelection(mReasonTypeId);
                    } else if (mTicketOrFps == FPS_VALID) {
                        mReasonTypeId = keys.indexOf("HAS_VALID_FPS");
                        reason.setSelection(mReasonTypeId);
                    }

                }

                AlertDialog enRegleDialog = new AlertDialog.Builder(getContext())
                        .setView(dialogView)
                        .setTitle(R.string.fps_vehicle_ok_dialog_title)
                        .setPositiveButton("OK", (dialog, which) -> {
                            cancel();

                            // On confirm, this writes the control state, chosen reason key,
                            // comment and end date into the control model. It then attaches the
                            // address built above and hands the control to FPSStatsService
                            // together with the GPS tracker.
                            Date endControlDate = new Date();
                            String reason = keys.get(mReasonTypeId);
                            FPSModelControl.getInstance().getData().getChildWrapper("ControlState").set("CONTROL_NOK");
                            FPSModelControl.getInstance().getData().getChildWrapper("ReasonType").set(reason);
                            FPSModelControl.getInstance().getData().getChildWrapper("Comment").set(comment.getText().toString());
                            FPSModelControl.getInstance().setControlEndDate(endControlDate);
                            ControlsModel controlsModel = FPSModelControl.getInstance().getControl();
                            controlsModel.address = addressCtrl;
                            FPSStatsService.startService(getContext(), FPS.getGpsTracker(), controlsModel);

                        })
                        .setNegativeButton(R.string.close, (dialog, id) -> {
                            dialog.dismiss();
                        })
                        .create();
                // Opens the soft keyboard with the dialog so the comment can be typed right away.
                enRegleDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                enRegleDialog.show();

            }
        });
    }

    /**
     * Not-OK path. It requires a complete address and a chosen zone, then either starts an FPS
     * directly or first asks for a forcing reason when a valid ticket or fine exists.
     */
    private void setupButtonFPS() {
        logFunctionCall("setupButtonFPS");
        this.controlBar.setOnNotOkClickListener((v) -> {
            Log.i("setupButtonFPS PLATENUMBER control model", FPSModelControl.getInstance().getData().getChildWrapper("Plate").getValue().toString());
            if (!isAdressCompleted()) {
                Logs.showErrorMessage(getContext(), "Adresse Manquante", "Veuillez sélectionner une adresse pour ce contrôle");
            } else {
                // Same zone test as the navigation bar: a stored -1 means no zone and shows a
                // toast.
                Integer zoneId = Settings.GVs.LAST_ZONE_ID.value(-1);

                if ((zoneId + 1) > 0) {
                    if (hasValidTicket()) {
                        // A valid ticket or FPS exists: a reason is required to force a new FPS
                        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = layoutInflater.inflate(R.layout.popup_controls_unblock_fps, null);

                        Spinner reason = (Spinner) popupView.findViewById(R.id.reason);
                        TextView selectReason = (TextView) popupView.findViewById(R.id.selectReason);
                        EditText comment = (EditText) popupView.findViewById(R.id.comment);

                        // Position 0 is the placeholder, so the selectReason hint stays visible
                        // until a real reason is chosen.
                        reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                                mReasonTypeIdFps = selectedItemPosition;
                                if(selectedItemPosition > 0){
                                    selectReason.setVisibility(View.GONE);
                                }else{
                                    selectReason.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });

                        // keys and values are parallel lists whose index 0 is the empty
                        // placeholder. Spinner position i therefore maps to keys.get(i).
                        List<String> keys = new ArrayList<String>();
                        List<String> values = new ArrayList<String>();

                        keys.add("");
                        values.add("(Aucune)");
                        if (Settings.GVs.FORCE_FPS_REASONS.value() != null) {
                            for (ForceFpsModel.ForceFpsItemModel model : Settings.GVs.FORCE_FPS_REASONS.value().forceFps) {
                                // Keeps only configured reasons that list the current zone as
                                // text. For example, zoneFilterIndex 3 needs "3" in model.zones,
                                // and entries missing a key or label are dropped.
                                if (model.zones != null && model.zones.contains(String.valueOf(zoneFilterIndex)) && model.key != null && model.label != null) {
                                    keys.add(model.key);
                                    values.add(model.label);
                                }
                            }
                        }


                        // When nothing configured matched, only the placeholder is left (size 1),
                        // so the hard-coded unblock reasons are appended after it.
                        if (Settings.GVs.FORCE_FPS_REASONS.value() == null || keys.size() == 1 || values.size() == 1) {
                            HashMap<String, String> reasonLabels = HardCodedEnums.enumReasonTypesUnblockFps;
                            keys.addAll(reasonLabels.keySet());
                            values.addAll(reasonLabels.values());
                        }

                        reason.setAdapter(new FPSReasonTypesAdapter(getContext(), values));

                        AlertDialog unblockDialog = new AlertDialog.Builder(getContext())
                                .setView(popupView)
                                .setTitle(getString(R.string.popup_reason_force_fps_title))
                                .setPositiveButton("OK", (dialog, which) -> {
                                    // Choosing OK while the placeholder is selected closes the
                                    // dialog without starting an FPS. Otherwise HasForcedFps is
                                    // set before the reason key and comment are passed on.
                                    if (mReasonTypeIdFps > 0) {
                                        String reasonKey = keys.get(mReasonTypeIdFps);
                                        FPSModelControl.getInstance().getData().getChildWrapper("HasForcedFps").set(true);
                                        startNewFps(reasonKey, comment.getText().toString());
                                    }
                                }).create();

                        unblockDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        unblockDialog.show();
                    } else {
                        Log.i("setupButtonFPS PLATENUMBER control model", FPSModelControl.getInstance().getData().getChildWrapper("Plate").getValue().toString());
                        // No valid ticket or fine was found, so the FPS starts without a forcing
                        // reason.
                        startNewFps();
                    }

                } else {
                    Toast.makeText(getContext(), getString(R.string.select_zone_toast), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Shown when the address has no street number. The address remains "complete" for
     * isAdressCompleted, because that check only rejects null values.
     */
    private void showWarningStreetNumberEmpty() {
        llUnknownStreetNumber.setVisibility(View.VISIBLE);
    }

    private void hideWarningStreetNumberEmpty() {
        llUnknownStreetNumber.setVisibility(View.GONE);
    }


    /**
     * Hides the results, GPS row and both action bars while the searches run.
     * resCheckTicketsAndFps brings them back, so no control can be closed before results arrive.
     */
    private void checkTicketsAndFps(String plate) {
        logFunctionCall("checkTicketsAndFps");
        this.ticketsList.setVisibility(View.GONE);
        llGps.setVisibility(View.GONE);
        this.searchFpsLayout.setVisibility(View.VISIBLE);
        this.controlBar.setVisibility(View.GONE);
        this.navBar.setVisibility(View.GONE);

        this.msgStatus.setVisibility(View.VISIBLE);
        this.msgStatus.setText(getString(R.string.search_fps_for_plate));
        this.progressBar.setVisibility(View.VISIBLE);

        // Tickets are checked once the FPS search has completed
        this.checkFps(plate);
    }


    /**
     * Draws the merged results and computes the verdict. It runs only after both searches
     * finished, or from setupView when cached results are complete.
     */
    private void resCheckTicketsAndFps() {
        logFunctionCall("resCheckTicketsAndFps");
        List<TicketChecker.Ticket> tickets = getTicketsList(ticketsAndFps.getTicketsList());
        List<FPSRoot> fps = ticketsAndFps.getFpsValues();

        this.fillTicketsList();

        // With nothing found, the search panel stays visible, the progress bar is hidden and its
        // message becomes the "nothing found" text.
        if (tickets.isEmpty() && fps.isEmpty()) {
            this.navBar.setVisibility(View.GONE);
            this.controlBar.setVisibility(View.VISIBLE);
            this.llGps.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
            this.msgStatus.setText(getResources().getString(R.string.no_ticket_no_subscription_no_fps));

            this.ticketsList.setVisibility(View.GONE);
        } else {
            this.navBar.setVisibility(View.GONE);
            this.controlBar.setVisibility(View.VISIBLE);
            this.llGps.setVisibility(View.VISIBLE);
            this.searchFpsLayout.setVisibility(View.GONE);
            this.ticketsList.setVisibility(View.VISIBLE);
        }

        // hasValidTicket also sets mTicketOrFps as a side effect, and the same verdict is stored
        // as HasValidTickets in the control model.
        boolean hasValidTickets = this.hasValidTicket();
        this.setTicketValidMsg(hasValidTickets);
        FPSModelControl.getInstance().getData().getChildWrapper("HasValidTickets").set(hasValidTickets);

        this.setupZoneAdapter();
    }

    /**
     * Does nothing while a config request is already running, so repeated fillZoneSpinner calls
     * start at most one request at a time.
     */
    private void getTicketsConfig() {
        logFunctionCall("getTicketsConfig");
        if (this.asyncConfTask != null && this.asyncConfTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        this.asyncConfTask = new GVsTicketConfig();
        this.asyncConfTask.execute(new String[]{""});
        Log.d("Request", "Get Zones FPSTicketList");
    }

    /**
     * Skipped when tickets are already done or a check is running. A running check is kept rather
     * than restarted.
     */
    private void checkTickets(String plate) {
        logFunctionCall("checkTickets");
        if (ticketsSearchDone) {
            return;
        }
        if (this.ticketsChecker != null && this.ticketsChecker.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        this.ticketsChecker = new GVsTicketChecker();
        this.ticketsChecker.execute(plate);
        Log.d("Request", "Check Tickets");
    }

    /**
     * When fines are already done, it goes straight to the ticket check. A fine request still
     * running is cancelled and replaced; the cancelled one gets no onPostExecute.
     */
    private void checkFps(String plate) {
        logFunctionCall("checkFps");
        if (fpsSearchDone) {
            checkTickets(plate);
            return;
        }
        if (this.asyncFpsTask != null && this.asyncFpsTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.asyncFpsTask.cancel(true);
        }

        FPSMessage message = new FPSMessage();
        FPSFinesSearch params = message.getFinesSearchByPlate(plate);
        this.asyncFpsTask = new GVsFpsCheck(params);
        this.asyncFpsTask.execute();

        Log.d("Request", "Check FPS");
    }

    /**
     * Ticket search for the GVS context. Its callback stores the tickets in the shared holder and
     * completes the chain when fines are done.
     */
    private class GVsTicketChecker extends TicketChecker {
        public GVsTicketChecker() {
            super(FPSTicketsList.this.getContext(), TicketsContext.GVS);
            logFunctionCall("GVsTicketChecker");
        }

        @Override
        protected void onPostExecute(TicketResult result) {
            logFunctionCall("GVsTicketChecker onPostExecute");
            // Ignores results that arrive after the fragment was detached, so no views or strings
            // of a dead fragment are touched.
            if (!isAdded()) {
                return;
            }

            hasErrorTickets = false;

            // Code 0 is reported as a network error. A code of 300 or more, except 500, shows the
            // server body. For example, 404 sets hasErrorTickets, while 500 and 200 leave it
            // false.
            if (this.httpResponseCode == 0) {
                Logs.showMessage(FPSTicketsList.this.getContext(), "Tickets", getString(R.string.server_tickets_error_network));
                hasErrorTickets = true;
            } else if (this.httpResponseCode >= 300 && this.httpResponseCode != 500) {
                Logs.showMessage(FPSTicketsList.this.getContext(), "Tickets", this.httpBody);
                hasErrorTickets = true;
            }

            // A null result keeps whatever ticket list the holder already had.
            if (result != null) {
                List<Ticket> ticketsList = result.getTickets();
                FPSModelProvider.getInstance().getTickets().setTicketsList(ticketsList);

            }

            // Fines are normally done by now because the ticket check starts from the fine
            // callback. The test still guards against showing a half-finished result.
            ticketsSearchDone = true;
            if (fpsSearchDone && ticketsSearchDone) {
                resCheckTicketsAndFps();
            }
        }
    }

    /**
     * Builds the spinner items with the placeholder at index 0 followed by the configured zones.
     * Without zones it only triggers the config fetch.
     */
    private void fillZoneSpinner() {
        logFunctionCall("fillZoneSpinner");
        try {
            this.listZones = new ArrayList<TicketConfig.Zone>();
            this.listZones.add(TicketConfig.selectZone);

            if (this.ticketConfigResult == null || this.ticketConfigResult.getZones() == null || this.ticketConfigResult.getZones().isEmpty()) {
                this.getTicketsConfig();

            } else {
                this.listZones.addAll(this.ticketConfigResult.getZones());
                this.zoneAdapter = new SelectZoneAdapter(getActivity(), 0, this.listZones);
                this.zones.setAdapter(this.zoneAdapter);
                // The stored zone id is offset by one for the placeholder. For example, -1 selects
                // index 0 and 2 selects index 3. An out-of-range id throws and is caught below.
                this.zones.setZoneName(this.listZones.get(Settings.GVs.LAST_ZONE_ID.value(-1) + 1).getName());
                this.zones.setIconColor(this.listZones.get(Settings.GVs.LAST_ZONE_ID.value(-1) + 1).getColor());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the zone configuration for the GVS context and caches it both in this fragment and
     * in the shared holder.
     */
    private class GVsTicketConfig extends TicketConfig {
        public GVsTicketConfig() {
            super(TicketsContext.GVS);
            logFunctionCall("GVsTicketConfig");
        }

        @Override
        protected void onPostExecute(TicketConfigResult result) {
            logFunctionCall("GVsTicketConfigonPostExecute");
            if (!isAdded()) {
                return;
            }

            // A null result is stored as well, so the next fillZoneSpinner call will try to fetch
            // again.
            ticketConfigResult = result;
            ticketsAndFps.setConfigResult(result);
            if (result != null && getActivity() != null) {
                List<Zone> zones = result.getZones();
                // The task still reports RUNNING during onPostExecute. If the result has no zones,
                // the getTicketsConfig call made inside fillZoneSpinner therefore returns without
                // starting another request.
                fillZoneSpinner();
                ticketsAndFps.setZonesList(zones);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            logFunctionCall("GVsTicketConfigonCancelled");
        }
    }

    /**
     * Rebuilds the display widget from fines first, then tickets. The plate-filtered ticket list
     * is written back to the holder, so later reads only see matching tickets.
     */
    private void fillTicketsList() {
        logFunctionCall("fillTicketsList");
        try {
            List<TicketChecker.Ticket> tickets = getTicketsList(ticketsAndFps.getTicketsList());
            ticketsAndFps.setTicketsList(tickets);
            List<FPSRoot> fps = ticketsAndFps.getFpsValues();
            List<Object> allTicketsAndFps = new ArrayList<Object>();
            allTicketsAndFps.addAll(fps);
            allTicketsAndFps.addAll(tickets);
            ticketsWidget = new FPSTicketsDisplayWidget(getContext(), this.ticketsList, allTicketsAndFps, typesList, this.ticketConfigResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list and does not modify the one passed in.
     */
    private List<TicketChecker.Ticket> getTicketsList(List<TicketChecker.Ticket> ticketsList) {
        logFunctionCall("getTicketsList");
        List<TicketChecker.Ticket> tickets = new ArrayList<TicketChecker.Ticket>();

        String selectedPlate = FPSModelControl.getInstance().getData().getChildWrapper("Plate").getString("");

        for (TicketChecker.Ticket t : ticketsList) {
            // The plate is compared as TicketChecker sends it, without its non-word characters
            // ("AB-123-CD" as "AB123CD"). A ticket for a plate differing in case is left out.
            if (t.getPlate().equals(selectedPlate.replaceAll("\\W+", ""))) {
                tickets.add(t);
            }
        }

        return tickets;
    }

    /**
     * Fine search by plate. Its callback stores the server matches, adds local fines, and then
     * starts the ticket search.
     */
    private class GVsFpsCheck extends FPSFinesRequest {

        public GVsFpsCheck(FPSFinesSearch param) {
            super(param);
            logFunctionCall("GVsFpsCheck");
        }

        @Override
        public void onPostExecute(Object result) {
            logFunctionCall("GVsFpsCheck onPostExecute");
            if (!isAdded()) {
                return;
            }

            FPSFines fpsFines = null;
            Integer httpCode = getResponseCode();

            hasErrorFps = false;

            // Only 200 and 204 count as success. For example, 0 is a network error, 404 shows the
            // server error codes, and 201 is reported as an unexpected HTTP code; each of these
            // sets hasErrorFps.
            if (httpCode == 0) {
                Logs.showErrorMessage(FPSTicketsList.this.getContext(), getString(R.string.server_log, getProviderName(FPSTicketsList.this.getContext())), getResources().getString(R.string.error_network));
                hasErrorFps = true;
            } else if ((httpCode < 300) && (httpCode == 200 || httpCode == 204)) {
            } else {
                if (httpCode >= 300) {
                    Logs.showErrorMessage(FPSTicketsList.this.getContext(), getString(R.string.server_log, getProviderName(FPSTicketsList.this.getContext())), getString(R.string.impossible_get_fps) + "\n" + getErrorStringFnms(FPSTicketsList.this.getContext(), this.getFnmsErrorCodes()));
                    hasErrorFps = true;
                } else {
                    Logs.showErrorMessage(FPSTicketsList.this.getContext(), getString(R.string.server_log, getProviderName(FPSTicketsList.this.getContext())), getString(R.string.wrong_return_http_code, String.valueOf(httpCode)));
                    hasErrorFps = true;
                }
            }

            // Previous fines are cleared on every outcome. After a failed request the holder
            // therefore holds only the locally issued fines added below.
            ticketsAndFps.clearFpsValues();

            if (result instanceof FPSFines) {
                fpsFines = (FPSFines) result;
            }

            // The list is shown as soon as fines return, before the ticket search finishes.
            ticketsList.setVisibility(View.VISIBLE);

            if (fpsFines != null && fpsFines.matches != null) {
                ticketsAndFps.setFpsValues(fpsFines.matches);
            }

            // Add locally issued FPS not yet returned by the server
            List<FPSRoot> fpsInt = getIntFpsList(FPSModelControl.getInstance().getData().getChildWrapper("Plate").getString(""));
            List<FPSRoot> fpsList = ticketsAndFps.getFpsValues();
            for (FPSRoot r : fpsInt) {
                if (!isFpsInList(fpsList, r)) {
                    ticketsAndFps.addFps(r);
                }
            }
            // Set before checkTickets, so the ticket callback sees fines as done and can call
            // resCheckTicketsAndFps.
            fpsSearchDone = true;

            checkTickets(FPSModelControl.getInstance().getData().getChildWrapper("Plate").getString(""));
        }
    }

    /**
     * Filters fines saved on the device by exact, case-sensitive plate equality. Unlike tickets,
     * the plate is not stripped of separators. Entries missing a plate are skipped.
     */
    private List<FPSRoot> getIntFpsList(String plaque) {
        logFunctionCall("getIntFpsList");
        List<FPSRoot> listFps = FPSDataSource.getFpsDone();

        List<FPSRoot> newlistFps = new ArrayList<>();

        for (FPSRoot fps : listFps) {
            if (fps != null && fps.licensePlate != null && fps.licensePlate.plate != null)
                if (fps.licensePlate.plate.equals(plaque)) {
                    newlistFps.add(fps);
                }
        }

        return newlistFps;
    }

    /**
     * Two fines match only by equal fineLegalId. A local fine with a null fineLegalId never
     * matches, so it is always added.
     */
    private boolean isFpsInList(List<FPSRoot> liste, FPSRoot fps) {
        logFunctionCall("isFpsInList");
        if (liste == null || fps == null) {
            return false;
        }

        for (FPSRoot r : liste) {
            if (r.fineLegalId != null && fps.fineLegalId != null) {
                if (r.fineLegalId.equals(fps.fineLegalId)) {
                    return true;
                }
            }
        }

        return false;
    }

    private void startNewFps() {
        startNewFps(null, null);
    }

    /**
     * Marks the control as leading to an FPS and copies the plate into the vehicle model as a
     * required field. The forcing reason and comment are stored only when non-empty.
     */
    private void startNewFps(String reason, String comment) {
        FPSModelControl.getInstance().getData().getChildWrapper("ControlState").set("CONTROL_OK");
        FPSModelProvider.getInstance().getVehicle().getChildWrapper("Immatriculation").set(FPSModelControl.getInstance().getData().getChildWrapper("Plate").getValue().toString());
        FPSModelProvider.getInstance().getVehicle().getChildWrapper("Immatriculation").setIsRequired(true);

        if (reason != null && !reason.isEmpty()) {
            FPSModelProvider.getInstance().getOther().getChildWrapper("ReasonForceFps").set(reason);
        }
        if (comment != null && !comment.isEmpty()) {
            FPSModelProvider.getInstance().getOther().getChildWrapper("CommentForceFps").set(comment);
        }

        Intent intent = new Intent(getActivity(), NewFPSActivity.class);
        // A negative request code makes startActivityForResult behave like startActivity, so no
        // result comes back to this fragment.
        startActivityForResult(intent, -1);

        cancel();
    }

    /**
     * Checks tickets first, then fines, and returns true on the first one that is valid now in the
     * saved zone. It records which kind matched in mTicketOrFps, and any exception ends with false
     * and NO_VALID_TICKET.
     */
    private boolean hasValidTicket() {
        logFunctionCall("hasValidTicket");
        Date now = null;
        Date endDate = null;

        try {
            List<TicketChecker.Ticket> tickets = this.getTicketsList(ticketsAndFps.getTicketsList());
            List<FPSRoot> fps = ticketsAndFps.getFpsValues();

            now = new Date();

            for (TicketChecker.Ticket t : tickets) {
                endDate = t.getEndTime();

                long startDateLong = t.getStartTime().getTime();
                boolean isTicketStarted = isTicketStarted(startDateLong);

                // A ticket without rights is valid when it ends after now, lists the saved zone id
                // and has started. For example, a ticket started at 08:00 and ending at 10:00 with
                // zones [2] is valid at 09:30 for zone 2.
                if (!t.hasRights() && endDate.getTime() > now.getTime() && t.getZones().contains(Settings.GVs.LAST_ZONE_ID.value(-1)) && isTicketStarted) {
                    mTicketOrFps = TICKET_VALID;
                    logFunctionCall("hasValidTicket : TRUE");

                    return true;
                } else if (t.hasRights() && t.getRightState() == 1 && !Settings.GVs.SHOULD_BYPASS_RIGHTS.value() && endDate.getTime() > now.getTime() && t.getZones().contains(Settings.GVs.LAST_ZONE_ID.value(-1)) && isTicketStarted) {
                    mTicketOrFps = TICKET_VALID;
                    logFunctionCall("hasValidTicket : TRUE");

                    return true;
                }
            }

            // A fine counts when its validity end is after now and its statement time has passed.
            // Its zone id is first mapped to the dropdown zone id and then compared as text with
            // the saved zone.
            for (FPSRoot t : fps) {
                endDate = RFC3339Date.parseRFC3339Date(t.validityDatetime);

                Date statementDate = RFC3339Date.parseRFC3339Date(t.statementDatetime);

                String zoneId = String.valueOf(FPSStuffMethods.getDropdownZoneId(t.zoneId));

                long startDateLong = statementDate.getTime();
                boolean isTicketStarted = isTicketStarted(startDateLong);

                if (endDate.getTime() > now.getTime() && zoneId.equals(String.valueOf(Settings.GVs.LAST_ZONE_ID.value(-1))) && isTicketStarted) {
                    mTicketOrFps = FPS_VALID;
                    logFunctionCall("hasValidTicket : TRUE");

                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTicketOrFps = NO_VALID_TICKET;
        logFunctionCall("hasValidTicket : FALSE");

        return false;
    }

    /**
     * Inclusive check: a start time equal to now counts as started.
     */
    private boolean isTicketStarted(Long startDateLong) {
        logFunctionCall("isTicketStarted");
        Date nowDate = new Date();
        if (nowDate.getTime() >= startDateLong) {
            return true;
        }
        return false;
    }

    /**
     * Sets the verdict icon, text and button states. A server error takes precedence, then a
     * missing zone, then valid or invalid.
     */
    private void setTicketValidMsg(boolean isValid) {
        logFunctionCall("setTicketValidMsg");
        if (this.hasErrorTickets || this.hasErrorFps) {
            mIconTicketsValid.setText(getString(R.string.question_circle));
            mIconTicketsValid.setTextColor(getContext().getColor(R.color.Black));
            mTextTicketsValid.setText(getString(R.string.server_error));

            // After any search error, FPS creation is disabled from both the navigation bar and
            // the not-OK button.
            this.navBar.setEnabled(false);
            this.controlBar.setBtNokEnabled(false);
        } else {
            this.navBar.setEnabled(true);
            this.controlBar.setBtNokEnabled(true);

            if (this.zoneFilterIndex < 0) {
                mIconTicketsValid.setText(getString(R.string.question_circle));
                mIconTicketsValid.setTextColor(getContext().getColor(R.color.Black));
                mTextTicketsValid.setText(getString(R.string.no_selected_zone));
            } else {
                if (isValid) {
                    mIconTicketsValid.setText(getString(R.string.check_circle));
                    mIconTicketsValid.setTextColor(getContext().getColor(R.color.DarkGreen));
                    mTextTicketsValid.setText(getString(R.string.vehicle_ok));

                    // With BLOCK_FPS_IF_VALID on, a valid ticket or fine disables FPS creation.
                    // The invalid branch turns it back on.
                    if (Settings.GVs.BLOCK_FPS_IF_VALID.value()) {
                        this.navBar.setEnabled(false);
                        this.controlBar.setBtNokEnabled(false);
                    }
                } else {
                    mIconTicketsValid.setText(getString(R.string.invalid_circle));
                    mIconTicketsValid.setTextColor(getContext().getColor(R.color.Red));
                    mTextTicketsValid.setText(getString(R.string.vehicle_nok));

                    if (Settings.GVs.BLOCK_FPS_IF_VALID.value()) {
                        this.navBar.setEnabled(true);
                        this.controlBar.setBtNokEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Reverse-geocodes into the provider's address and coordinates models, then shows the first
     * GPS-derived address in the address panel.
     */
    public class GVsReverseGeocodingTask extends ReverseGeocodingTask {

        GVsReverseGeocodingTask(boolean hasAddressChanged, ReverseGeocodingSendModel reverseGeocodingSendModel) {
            super(FPSTicketsList.this.getContext(), FPSModelProvider.getInstance().getAdresse(), FPSModelProvider.getInstance().getCoordonnees(), hasAddressChanged, true, reverseGeocodingSendModel);
            logFunctionCall("GVsReverseGeocodingTask");
        }

        /**
         * The override has no body and does not call super, so the base class's pre-execution step
         * does not run.
         */
        @Override
        public void onPreExecute() {

        }

        @Override
        public void onPostExecute(Object result) {

            logFunctionCall("GVsReverseGeocodingTaskonPostExecute");
            // Runs first so the base class fills the address model before the fields are read
            // below.
            super.onPostExecute(result);

            // Outside the long precontrol path, the tracker's current coordinates (7 decimals,
            // altitude rounded) are saved again once the result arrives.
            if (!FPSModelProvider.getInstance().isPrecontrolLongPath() && mGpsTracker != null) {
                mReverseGeocodingTask.saveGpsCoords(mGpsTracker.getFormattedLatitude(7).toString(),
                        mGpsTracker.getFormattedLongitude(7).toString(),
                        String.valueOf(Math.round(mGpsTracker.getAltitude())));
            }

            // Stops onResume from geocoding again on later resumes.
            FPSModelControl.getInstance().getAdresse().getChildWrapper("IsReverseGeocoding").set(true);
            addresse = new LSAddress();
            addresse.setCity(FPSModelProvider.getInstance().getAdresse().getChildWrapper("Commune").toHumanReadable());
            addresse.setHousenumber(FPSModelProvider.getInstance().getAdresse().getChildWrapper("Numero").toHumanReadable());
            addresse.setLabel(FPSModelProvider.getInstance().getAdresse().getChildWrapper("LibelleVoie").toHumanReadable());
            addresse.setPostcode(FPSModelProvider.getInstance().getAdresse().getChildWrapper("CodePostal").toHumanReadable());

            // Only the first result updates the panel. Clearing the flag afterwards keeps later
            // displays from being overwritten and lets other paths raise the empty-number warning.
            if (isAddressFromGPS) {
                llAddressContainer.setVisibility(View.VISIBLE);
                String adress = addresse.getHousenumber() + " " + addresse.getLabel();
                String city = addresse.getPostcode() + " " + addresse.getCity();
                tvStreet.setText(adress);
                if (addresse.getHousenumber().isEmpty()) {
                    showWarningStreetNumberEmpty();
                } else {
                    hideWarningStreetNumberEmpty();
                }

                tvCity.setText(city);
                isAddressFromGPS = false;
            }

        }
    }

    /**
     * Chooses the coordinate source. The long precontrol path uses the precontrol location, and
     * otherwise the GPS tracker is used. Each path runs a GVsReverseGeocodingTask.
     */
    void launchReverseGeocoding() {
        logFunctionCall("launchReverseGeocoding");
        if (FPSModelProvider.getInstance().isPrecontrolLongPath()) {
            PrecontrolModel precontrol = FPSModelProvider.getInstance().getPrecontrol();

            ReverseGeocodingSendModel reverseGeocodingSendModel = new ReverseGeocodingSendModel();

            // Without a precontrol location, the send model is passed on with its coordinates
            // unset.
            if (precontrol != null && precontrol.location != null) {
                reverseGeocodingSendModel.latitude = precontrol.location.latitude;
                reverseGeocodingSendModel.longitude = precontrol.location.longitude;
            }

            mReverseGeocodingTask = new GVsReverseGeocodingTask(
                    false,
                    reverseGeocodingSendModel);

            mReverseGeocodingTask.execute();
        } else if (this.mGpsTracker != null) {
            boolean isGpsActive = this.mGpsTracker.gpsState();

            ReverseGeocodingSendModel reverseGeocodingSendModel = new ReverseGeocodingSendModel();
            reverseGeocodingSendModel.latitude = this.mGpsTracker.getFormattedLatitude(7);
            reverseGeocodingSendModel.longitude = this.mGpsTracker.getFormattedLongitude(7);

            mReverseGeocodingTask = new GVsReverseGeocodingTask(FPSModelProvider.getInstance().hasAddressChanged(), reverseGeocodingSendModel);

            // The task is created but not run while GPS is inactive. Because IsReverseGeocoding
            // stays unset, the next onResume tries again.
            if (!isGpsActive) {
                this.showWarningMsgGps(getString(R.string.gps_still_starting));
                return;
            }

            // Coordinates are saved before the request runs, so they are recorded even if the
            // geocoding result is slow or fails.
            mReverseGeocodingTask.saveGpsCoords(mGpsTracker.getFormattedLatitude(7),
                    mGpsTracker.getFormattedLongitude(7),
                    String.valueOf(Math.round(mGpsTracker.getAltitude())));
            mReverseGeocodingTask.execute();
        } else {
            this.showWarningMsgGps(getString(R.string.gps_error_message));
        }
    }

    /**
     * Checks only that the four address values are non-null. An empty street number still counts
     * as complete.
     */
    public boolean isAdressCompleted() {
        logFunctionCall("isAdressCompleted");
        return FPSModelProvider.getInstance().getAdresse().getChildWrapper("Commune")
                .getValue() != null && FPSModelProvider.getInstance().getAdresse()
                .getChildWrapper("LibelleVoie").getValue() != null && FPSModelProvider.getInstance()
                .getAdresse().getChildWrapper("Numero")
                .getValue() != null && FPSModelProvider.getInstance().getAdresse()
                .getChildWrapper("CodePostal")
                .getValue() != null;
    }

    /**
     * Writes all six saved address parts into the provider model. This includes BisTer and
     * Departement, which this screen does not display. A null argument changes nothing.
     */
    public void setLastAddressInModel(FPSAddressSaveModel adress) {
        logFunctionCall("setLastAddressInModel");
        if (adress != null) {
            FPSModelProvider.getInstance().getAdresse().getChildWrapper("Commune").set(adress.getCityName());
            FPSModelProvider.getInstance().getAdresse().getChildWrapper("LibelleVoie").set(adress.getStreetName());
            FPSModelProvider.getInstance().getAdresse().getChildWrapper("Numero").set(adress.getStreetNumber());
            FPSModelProvider.getInstance().getAdresse().getChildWrapper("BisTer").set(adress.getBis_ter());
            FPSModelProvider.getInstance().getAdresse().getChildWrapper("CodePostal").set(adress.getPostalCode());
            FPSModelProvider.getInstance().getAdresse().getChildWrapper("Departement").set(adress.getDepartement());
        }
    }

    /**
     * Logs the given name at info level under this fragment's TAG.
     */
    public void logFunctionCall(String funcName) {
        Log.i(TAG, funcName);
    }
}
