/*
 * Lets the user type a licence plate, asks the parking-ticket service for matching tickets, and
 * lets them pick a plate or a ticket before going to the next step. On resume the fragment
 * registers a listener on the vehicle's Immatriculation field and starts a GVeTicketConfig task.
 * That task's result supplies the plate minimum length, the zone list and the full-plate notice,
 * and it may start a first check. Each later plate edit that reaches the minimum length starts a
 * GVeTicketChecker, cancelling any running one; its result fills either the plate list or the
 * ticket list. onPause removes the listener and cancels both tasks.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrelia.longform.models.FieldListener;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.adapters.PlateAdapter;
import com.solrelia.lsmobile.apps.gve.adapters.TicketAdapter;
import com.solrelia.lsmobile.apps.common.adapters.SelectZoneAdapter;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.network.TicketChecker;
import com.solrelia.lsmobile.network.TicketConfig;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class TicketsCheckingFragment extends BaseFragment {
    private FormEditText searchText;
    private TextView fullPlateMsg;
    protected ProgressWheel progressWheel;
    protected LinearLayout loaderContainer;
    protected LinearLayout platesContainer;
    protected LinearLayout resultsContainer;
    protected LinearLayout dataEntryContainer;
    protected TextView statusText;
    protected Spinner zonesDropdown;
    protected ListView ticketsList;
    protected ListView platesList;
    private String mPlateString;
    FieldWrapper immatriculation;
    protected TicketConfig.TicketConfigResult ticketConfigResult;
    protected SelectZoneAdapter zoneAdapter;
    protected TicketAdapter ticketAdapter;
    protected PlateAdapter plateAdapter;
    int cPos = -1;
    protected GVeTicketChecker asyncCheckTask;
    protected GVeTicketConfig asyncConfTask;
    /**
     * Zone filter as the dropdown position minus one, because position 0 holds the all-zones
     * entry; -1 therefore means no filter. It is saved in the instance state and re-applied to the
     * dropdown when the configuration arrives.
     */
    private Integer zoneFilterIndex = -1;
    /**
     * True while the user is typing, so several matching plates show the plate list first; a tap
     * on a plate sets it to false so that the next result goes straight to the ticket list.
     */
    private Boolean autoCompleteOn = true;
    FieldListener immatriculationListener;

    /**
     * Skips the call when the fragment is detached; otherwise the activity is cast to
     * PathStepperActivity, so this fragment must be hosted by one.
     */
    private void hideNavigationBar(Boolean should) {
        if(getActivity() != null) {
            ((PathStepperActivity)getActivity()).hideNavigationBar(should);
        }
    }

    /**
     * Empties the plate field and puts the focus back in the text box so the user can type a new
     * plate.
     */
    public void clearImmatriculation() {
        // WARNING : Layout must be ready before starting this method
        immatriculation.set("");
        placeFocusOn(searchText.getEditText());
    }

    @Override
    protected void setupView(View v) {
        dataEntryContainer = v.findViewById(R.id.dataEntryContainer);
        resultsContainer = v.findViewById(R.id.resultsContainer);
        loaderContainer = v.findViewById(R.id.loaderContainer);
        platesContainer = v.findViewById(R.id.platesContainer);
        statusText = v.findViewById(R.id.statusText);
        zonesDropdown = v.findViewById(R.id.zonesDropdown);
        ticketsList = v.findViewById(R.id.ticketsList);
        platesList = v.findViewById(R.id.platesList);

        progressWheel = v.findViewById(R.id.progress_wheel);

        searchText = v.findViewById(R.id.immatriculation);
        searchText.getEditText().setGravity(Gravity.CENTER);
        searchText.getEditText().setHint(R.string.license_plate_number);
        // The Done action closes the keyboard instead of moving the focus to another field.
        searchText.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        fullPlateMsg = v.findViewById(R.id.fullPlateMsg);
        Button clear = v.findViewById(R.id.clear_immatriculation);
        clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clearImmatriculation();
			}
		});
        // Navigation stays hidden until a check result allows the user to move on without choosing
        // a ticket.
        hideNavigationBar(true);

        // On focus the cursor goes to the end, so new characters are appended to the plate that is
        // already there.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EditText textField = (EditText) v;
                    textField.setSelection(textField.getText().length());
                }
            }
        };

        searchText.getEditText().setOnFocusChangeListener(onFocusChangeListener);

        ModelWrapper vehicle = GVeModelProvider.getInstance().getVehicle();
        immatriculation = vehicle.getChildWrapper("Immatriculation");
        FieldWrapper ImmatriculationPays = vehicle.getChildWrapper("PaysImmatriculation");
        // The registration country is reset to empty each time the view is built.
        ImmatriculationPays.set("");
        searchText.setFieldWrapper(immatriculation);

        // Decides from the plate length whether to search. With a minimum length of 3, typing "AB"
        // clears the results and typing "AB1" starts a check. The minimum comes from the config
        // result stored by GVeTicketConfig.
        immatriculationListener = new FieldListener() {
            @Override
            public void onValueChange(Object value) {
                String mText = (String)value;
                // Every edit turns auto-complete back on, so a fresh search again offers the plate
                // list when several plates match.
                autoCompleteOn = true;
                if(mText.length() >= ticketConfigResult.getPlateMinLength()) {
                    checkTickets(mText);
                } else {
                    hideNavigationBar(true);
                    // A running check is cancelled so that its late result cannot refill the lists
                    // the next lines clear.
                    if(asyncCheckTask != null && asyncCheckTask.getStatus() == AsyncTask.Status.RUNNING) {
                        asyncCheckTask.cancel(true);
                    }
                    ticketsList.setAdapter(null);
                    platesList.setAdapter(null);
                    resultsContainer.setVisibility(View.VISIBLE);
                    platesContainer.setVisibility(View.VISIBLE);
                    loaderContainer.setVisibility(View.GONE);
                    dataEntryContainer.setVisibility(View.VISIBLE);
                }
            }
        };

        // Picking a suggested plate copies it into the field, which leads the listener to start a
        // check for that exact plate. autoCompleteOn is cleared after the set, so when that result
        // arrives the ticket list is shown instead of the plate list again.
        platesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				String searched = (String) adapterView.getAdapter().getItem(i);
				immatriculation.set(searched);
				autoCompleteOn = false;
				searchText.getEditText().setSelection(searchText.getEditText().getText().length());
				// Hides the keyboard so the ticket list that follows is not covered.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
		});

        // Single choice mode lets beforeNext read the checked position.
        ticketsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ticketsList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
				// Scrolling the tickets closes the keyboard if a view still has focus.
				if(getActivity().getCurrentFocus() != null) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {
			}
		});

        // Tapping a ticket copies its plate into the vehicle model and moves to the next step at
        // once.
        ticketsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				TicketChecker.Ticket ticket = (TicketChecker.Ticket) adapterView.getAdapter().getItem(i);
				String selectedPlate = ticket.getPlate();
				immatriculation.set(selectedPlate);
				next();
			}
		});

		zonesDropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the all-zones entry, so position 3 becomes filter index 2 and
                // position 0 becomes -1. The current plate is then searched again with the new
                // filter if it has at least two characters.
                zoneFilterIndex = i - 1;
                String mText = immatriculation.getString();
                if (mText != null && mText.length() >= 2) {
                    checkTickets(mText);
                } else {
                    hideNavigationBar(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_parkeon);
    }

    /**
     * getCheckedItemPosition returns -1 when nothing is checked, and the plate is then left as
     * typed. Otherwise the checked ticket's plate overwrites the field. The step always allows
     * moving on.
     */
    @Override
    public boolean beforeNext() {
        Integer selected = (Integer) ticketsList.getCheckedItemPosition();
        if(selected >= 0) {
            TicketChecker.Ticket ticket = ticketAdapter.getItem(selected);
            if(ticket != null) {
                String selectedPlate = ticket.getPlate();
                immatriculation.set(selectedPlate);
            }
        }
        return true;
    }

    /**
     * The listener is removed and both tasks are cancelled so that no callback updates the views
     * or starts a search while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        immatriculation.removeListener(immatriculationListener);

        if(asyncCheckTask != null && asyncCheckTask.getStatus() == AsyncTask.Status.RUNNING) {
            asyncCheckTask.cancel(true);
        }

        if(asyncConfTask != null && asyncConfTask.getStatus() == AsyncTask.Status.RUNNING) {
            asyncConfTask.cancel(true);
        }
    }

    /**
     * The listener is added again and the configuration is fetched on every resume. That fetch
     * then repeats the search for any plate already entered.
     */
    @Override
    public void onResume() {
        super.onResume();
        immatriculation.addListener(immatriculationListener);
        getTicketsConfig();
    }

    protected void getTicketsConfig() {
        asyncConfTask = new GVeTicketConfig();
        asyncConfTask.execute("");
    }
    /**
     * Only the newest plate's result may reach the views, so a running check is cancelled first.
     * mPlateString keeps the searched text for the plate adapter's search string.
     */
    protected void checkTickets(String network) {
        if(asyncCheckTask != null && asyncCheckTask.getStatus() == AsyncTask.Status.RUNNING) {
            asyncCheckTask.cancel(true);
        }
        mPlateString = network;
        asyncCheckTask = new GVeTicketChecker();
        asyncCheckTask.execute(network);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The restored index is applied to the dropdown once the configuration has been loaded.
        if(savedInstanceState != null) {
            zoneFilterIndex = savedInstanceState.getInt("zoneFilterIndex");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("zoneFilterIndex", zoneFilterIndex);
    }

    private class GVeTicketChecker extends TicketChecker {
        public GVeTicketChecker() {
            super(TicketsCheckingFragment.this.getContext(), TicketsContext.GVE);
        }

        /**
         * While checking, both lists are emptied and hidden behind the loader.
         */
        @Override
        protected void onPreExecute() {
            hideNavigationBar(true);
            statusText.setText(R.string.parking_verifying);
            loaderContainer.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.VISIBLE);
            resultsContainer.setVisibility(View.GONE);
            platesContainer.setVisibility(View.GONE);
            ticketsList.setAdapter(null);
            platesList.setAdapter(null);
        }

        @Override
        protected void onPostExecute(TicketResult ticketResult) {
            progressWheel.setVisibility(View.GONE);
            if (ticketResult != null) {
                List<TicketChecker.Ticket> tickets = ticketResult.getTickets();
                // Distinct plates, in ticket order: tickets for AB123, AB123 and AB124 give two
                // plates.
                List<String> plateList = new ArrayList<String>();
                for(TicketChecker.Ticket ticket : tickets) {
                    String plate = ticket.getPlate();
                    if(!plateList.contains(plate)) {
                        plateList.add(plate);
                    }
                }
                if (ticketResult.isValid()) {
                    if (tickets.isEmpty()) {
                        statusText.setText(R.string.parking_no_ticket);
                        hideNavigationBar(false);
                    } else {
                        loaderContainer.setVisibility(View.GONE);
                        // For example, two distinct plates with auto-complete on show the plate
                        // list; one plate, or a plate picked from the list, shows the tickets.
                        if(!autoCompleteOn || plateList.size() <= 1) { // When auto complete is on and plates > 1 Only plates are shown. Ticket list shown after plate selected
                            resultsContainer.setVisibility(View.VISIBLE);
                            ticketAdapter = new TicketAdapter(getActivity(), 0, tickets, ticketConfigResult, zoneFilterIndex);
                            ticketsList.setAdapter(ticketAdapter);
                        } else {
                            platesContainer.setVisibility(View.VISIBLE);
                            plateAdapter = new PlateAdapter(getActivity(), 0, plateList, ticketConfigResult, zoneFilterIndex);
                            plateAdapter.setSearchString(mPlateString);
                            platesList.setAdapter(plateAdapter);
                        }
                        hideNavigationBar(true);
                    }
                } else {
                    hideNavigationBar(false);
                    statusText.setText(R.string.no_internet_connection);
                }
            } else {
                hideNavigationBar(false);
                statusText.setText(R.string.parking_error_service_unavailable);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Loads the service configuration; its result drives the zone dropdown, the plate minimum
     * length and the full-plate notice.
     */
    private class GVeTicketConfig extends TicketConfig {
        public GVeTicketConfig() {
            super(TicketsContext.GVE);
        }

        @Override
        protected void onPreExecute() {
            // The entry area is hidden until the configuration arrives, so no plate can be typed
            // before the minimum length is known.
            statusText.setText(R.string.ticket_fetching_configuration);
            loaderContainer.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.VISIBLE);
            resultsContainer.setVisibility(View.GONE);
            dataEntryContainer.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(TicketConfigResult ticketConfigResult_) {
            // The result is stored in the fragment, where the plate listener and both adapters
            // read it.
            ticketConfigResult = ticketConfigResult_;
            resultsContainer.setVisibility(View.VISIBLE);
            loaderContainer.setVisibility(View.GONE);
            dataEntryContainer.setVisibility(View.VISIBLE);
            placeFocusOn(searchText.getEditText());
            if (ticketConfigResult != null) {
                List<TicketConfig.Zone> zones = ticketConfigResult.getZones();
                // The all-zones entry is placed first, which is why dropdown positions are the
                // filter index plus one.
                List<TicketConfig.Zone> extendedZones = new ArrayList<>();
                extendedZones.add(allZones);
                for (Zone zone: zones) {
                    extendedZones.add(zone);
                }
                zoneAdapter = new SelectZoneAdapter(getActivity(), 0, extendedZones);

                zonesDropdown.setAdapter(zoneAdapter);
                // The saved filter is re-selected; -1 maps back to position 0.
                zonesDropdown.setSelection(zoneFilterIndex+1);

                // A plate already in the model, for example when returning to this step, is
                // searched again at once.
                String mText = immatriculation.getString();
                if (mText != null && mText.length() >= 2) {
                    checkTickets(mText);
                } else {
                    hideNavigationBar(true);
                }

                if(TicketsCheckingFragment.this.ticketConfigResult.isFullPlateRequired()) {
                    fullPlateMsg.setText(getString(R.string.full_plate_required));
                    fullPlateMsg.setVisibility(View.VISIBLE);
                } else {
                    fullPlateMsg.setVisibility(View.GONE);
                }
            } else {
                // Without a configuration the entry area is still shown, but navigation stays
                // hidden.
                hideNavigationBar(true);
                statusText.setText(R.string.parking_error_service_unavailable);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.gve_check_tickets;
    }
}
