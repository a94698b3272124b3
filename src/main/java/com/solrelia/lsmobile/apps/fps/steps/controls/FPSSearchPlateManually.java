/*
 * Screen where the user types a licence plate, picks a zone, looks up parking tickets and FPS
 * fines for that plate, and can start a new FPS. Typing or the search button calls
 * searchingTickets, which waits one second and then starts the ticket check, plus the fines check
 * once the plate has at least four characters. Each background task adds the plates it finds to a
 * shared list and lowers a pending counter. When the counter reaches zero, postExecuteSearch
 * builds the result list. Zones come from cached config or an async config request, and onPause
 * cancels pending timers and requests.
 */
package com.solrelia.lsmobile.apps.fps.steps.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.commonsware.cwac.merge.MergeAdapter;
import com.solrelia.longform.widgets.FormButtonErase;
import com.solrelia.longform.widgets.LSButton;
import com.solrelia.longform.widgets.WidgetPlate;
import com.solrelia.longform.widgets.WidgetZone;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.FPSBaseFragment;
import com.solrelia.lsmobile.apps.common.adapters.SelectZoneAdapter;
import com.solrelia.lsmobile.apps.common.datasources.FPSDataSource;
import com.solrelia.lsmobile.apps.fps.FPS;
import com.solrelia.lsmobile.apps.fps.NewFPSActivity;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelControl;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.models.FPSTickets;
import com.solrelia.lsmobile.apps.fps.utils.FPSMessage;
import com.solrelia.lsmobile.apps.fps.utils.ViewUtils;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSFines;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSFinesSearch;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.apps.fps.utils.http.network.FPSFinesRequest;
import com.solrelia.lsmobile.apps.gve.adapters.PlateAdapter;
import com.solrelia.lsmobile.apps.utils.Time;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.network.GPSTracker;
import com.solrelia.lsmobile.network.TicketChecker;
import com.solrelia.lsmobile.network.TicketConfig;
import com.solrelia.lsmobile.utils.logs.Logs;
import com.solrelia.lsmobile.utils.misc.Connectivity;
import com.solrelia.lsmobile.utils.screen.ScreenDimensions;
import com.solrelia.lsmobile.utils.tips.TipsDialog;
import com.solrelia.lsmobile.utils.widgets.WidgetGPSIcon;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FPSSearchPlateManually extends FPSBaseFragment {
	private WidgetGPSIcon mGpsIcon;
	private TextView mGpsText;
	private TextView mDateSearch;
	private ImageView imgPlate;
	private LSButton checkPlate;
	private LSButton mSearchBt;
	private LSButton mEraseBt;
	private LSButton mStopBt;
	private RelativeLayout mResultLayout;
	private LinearLayout mFullPlateLayout;
	private LinearLayoutCompat mLoader;

	private GPSTracker mGpsTracker;

	/**
	 * Index 0 always holds the TicketConfig.selectZone placeholder, so spinner position p maps to
	 * zone index p - 1.
	 */
	private List<TicketConfig.Zone> zonesWithAll = new ArrayList<>();

	/**
	 * Posted after the one-second wait for plates of four or more characters; it clears earlier
	 * results so old and new matches don't mix.
	 */
	Runnable runnableTicketsAndFps = new Runnable() {
		@Override
		public void run() {
			clearTicketsLists();
			searchPlateAndFps();
		}
	};

	/**
	 * Tickets-only counterpart, used while the plate is shorter than four characters.
	 */
	Runnable runnableTickets = new Runnable() {
		@Override
		public void run() {
			clearTicketsLists();
			searchTickets();
		}
	};



	protected WidgetZone zones;
	/**
	 * -1 means the placeholder is selected (no zone); otherwise it is the zone's index without the
	 * placeholder, and it is saved to Settings.GVs.LAST_ZONE_ID.
	 */
	protected Integer zoneFilterIndex = -1;
	protected WidgetPlate plateSearch;
	protected PlateAdapter plateAdapter;
	protected SelectZoneAdapter zoneAdapter;
	protected ListView plateList;
	private TextView noPlateMsg;
	protected TextView fullPLateMsg;
	/**
	 * Starts from the provider's cached config and may be null until GVsTicketConfig returns;
	 * while it is null, searchingTickets shows an error and does nothing.
	 */
	protected TicketConfig.TicketConfigResult ticketConfigResult = 
			FPSModelProvider.getInstance().getTickets().getConfigResult();


	private Handler handler = new Handler();
	private ImageView mOcrButton;
	/**
	 * Shared model from FPSModelProvider; this screen clears it and writes the tickets and fines
	 * it finds into it.
	 */
	FPSTickets ticketsList = FPSModelProvider.getInstance().getTickets();
	/**
	 * Plates gathered by both async tasks, without duplicates, and shown by postExecuteSearch.
	 */
	List<String> plates = new ArrayList<>();
	private String plateNumber;
	/**
	 * Number of async lookups still pending: 2 for tickets plus fines, 1 for tickets only. For
	 * plate "AB12" it is 2; the first callback lowers it to 1 and shows nothing, and the second
	 * lowers it to 0 and builds the list.
	 */
	private int searchTicketsAndFps = 0;
	private ProgressBar progressBar;
	/**
	 * Code and body of the last ticket response; a 500 with no plates makes postExecuteSearch show
	 * the body in red.
	 */
	private int httpTicketsResponse = 0;
	private String httpTicketsRespMsg = "";
	/**
	 * These error flags are reset at the start of each callback and read by postExecuteSearch.
	 */
	private boolean hasErrorTickets = false;
	private boolean hasErrorTooManyFps = false;
	private boolean hasErrorFps = false;
	/**
	 * Set by the stop paths so the next postExecuteSearch throws its results away once; the search
	 * button clears it.
	 */
	private boolean mHasBeenStopped = false;
	private FormButtonErase mEraseNormal;
	private TipsDialog dg = null;

	/**
	 * Only one of each task is tracked; starting a new check cancels the running one.
	 */
	protected GVsTicketChecker asyncCheckTask;
	protected GVsFpsCheck asyncFpsTask;

	protected GVsTicketConfig asyncConfTask;

	@Override
	protected void setupView(final View view)
	{
		Log.i("FPS SEARCH PLATE MANUALLY", "OPENED");
		zones = view.findViewById(R.id.zones_test);
		plateSearch = view.findViewById(R.id.plate);
		plateList = view.findViewById(R.id.plates);
		progressBar = view.findViewById(R.id.progressBar);
		noPlateMsg = view.findViewById(R.id.noPlateMsg);
		fullPLateMsg = view.findViewById(R.id.fullPlateMsg);
		mEraseNormal = view.findViewById(R.id.eraseButton);
		mDateSearch = view.findViewById(R.id.dateSearch);
		mFullPlateLayout = view.findViewById(R.id.layout_fullplate);
		mSearchBt = view.findViewById(R.id.search_bt);
		mEraseBt = view.findViewById(R.id.erase_bt);
		mStopBt = view.findViewById(R.id.stop_bt);
		mResultLayout = view.findViewById(R.id.resultLayout);
		mGpsIcon = view.findViewById(R.id.gps_icon);
		mGpsText = view.findViewById(R.id.gps_text);
		mOcrButton = view.findViewById(R.id.ocr_plate);
		mLoader = view.findViewById(R.id.loader);
		final View traitView = view.findViewById(R.id.traitView);
		mGpsIcon.setVisibility(View.GONE);
		mGpsText.setVisibility(View.GONE);
		traitView.setVisibility(View.GONE);
		mDateSearch.setText(Time.dateToString_daySlash(new Date()));
		plateSearch.setText("");
		imgPlate = view.findViewById(R.id.imgPlate);
		checkPlate = view.findViewById(R.id.search_bt_lapi);

		// Retrieve last value of Zone
		zoneFilterIndex = Settings.GVs.LAST_ZONE_ID.value(-1);
		// Passing null makes fillZoneSpinner use cached zones, or fetch the config when there are
		// none.
		fillZoneSpinner(null, zoneFilterIndex);

		zones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the placeholder, so it becomes -1; position 3 becomes zone index
				// 2.
				zoneFilterIndex = position - 1;
				Settings.GVs.LAST_ZONE_ID.setValue(zoneFilterIndex);
				TicketConfig.Zone selectedZone = (TicketConfig.Zone) parent.getAdapter().getItem(position);
				zones.setIconColor(selectedZone.getColor());
				zones.setZoneName(selectedZone.getName());
				// In full-plate mode a zone change doesn't search; it resets the screen and marks
				// results as stopped. Otherwise the search reruns for the new zone.
				if(ticketConfigResult != null && ticketConfigResult.isFullPlateRequired()){
					mHasBeenStopped = true;
					clearTicketsLists();
					setDefaultView();
					removeCallbacks();
				} else
					searchingTickets();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// After an edge LPR read, the plate is prefilled from the model and the check button
		// stores the possibly edited plate and moves on. No text watcher is added, so there is no
		// live search.
		if (FPSModelControl.isManualSearchAfterEdgeLpr()) {
			plateSearch.setText(FPSModelControl.getInstance().getData().getChildWrapper("Plate").getString(""));

			checkPlate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					FPSModelControl.getInstance().getData().getChildWrapper("Plate").set(plateSearch.getText());
					//The next step
					next();
				}
			});

			imgPlate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		} else {
			// Live search: each edit updates plateNumber and restarts the search, except in
			// full-plate mode, where only the search button searches.
			plateSearch.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					plateNumber = s.toString();
					if (ticketConfigResult != null && ticketConfigResult.isFullPlateRequired())
						return;
					searchingTickets();
				}
			});
		}

		plateSearch.requestFocus();
		plateSearch.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		if (getActivity() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// Forces the soft keyboard open so the user can type at once.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}

		mEraseNormal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				plateSearch.setText("");
				clearTicketsLists();
				setDefaultView();
				removeCallbacks();
			}
		});

		mSearchBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both a plate and a zone are required before a manual search.
				if (plateNumber == null || plateNumber.isEmpty()) {
					Logs.showErrorMessage(getContext(), getString(R.string.popup_no_plate_title), getString(R.string.popup_no_plate_msg));
					return;
				}
				if (zoneFilterIndex == -1) {
					Logs.showErrorMessage(getContext(), "Zone manquante", "Veuillez sélectionner une zone");
					return;
				}
				// Clears a previous stop so this search's results are displayed.
				mHasBeenStopped = false;

				InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);

				if (imm != null)
					imm.hideSoftInputFromWindow(plateSearch.getWindowToken(), 0);

				// Starts the lookup, then stores the plate in the control model and moves to the
				// next step straight away.
				searchingTickets();
				FPSModelControl.getInstance().getData().getChildWrapper("Plate").set(plateNumber);
				next();
			}
		});

		mEraseBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm dialog only appears when there is something to erase.
				if (!plateSearch.getText().isEmpty())
					areYouSureDialog();
			}
		});

		mStopBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHasBeenStopped = true;
				clearTicketsLists();
				setDefaultView();
				removeCallbacks();
			}
		});

		plateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The synthetic "create FPS for" row is recognised by comparing its text with the
				// same formatted resource string.
				if (parent.getAdapter().getItem(position).equals(
						getResources().getString(R.string.create_fps_for, plateNumber))) {

					// A stored zone index of 0 or more (value + 1 > 0) means a real zone was
					// chosen.
					if (Settings.GVs.LAST_ZONE_ID.value(-1) + 1 > 0) {
						startNewFPSActivity(plateNumber);
					} else {
						Toast.makeText(getContext(),
									   getString(R.string.select_zone_toast),
									   Toast.LENGTH_SHORT).show();
					}
				} else {
					// Any other row is a found plate: it becomes the current plate, the list is
					// hidden and the search button is highlighted to invite a search.
					plateNumber = (String)parent.getAdapter().getItem(position);
					if (!plateNumber.startsWith(getResources().getString(R.string.create_fps_for))) {
						plateSearch.clearFocus();
						plateSearch.setText(plateNumber);
					}
					plateList.setVisibility(View.GONE);

					mSearchBt.setBackgroundResource(R.drawable.control_btn_highlight);

					ViewUtils.hideKeyboard(requireActivity());
				}
			}
		});

		mOcrButton.setOnClickListener(view1 -> {

		});

		setDefaultView();

		// Only in full-plate mode: while the RESHOW_CHECK_PLATE setting is on and dg is null, each
		// layout change of the search button recomputes the tips cursor point.
		if (ticketConfigResult != null && ticketConfigResult.isFullPlateRequired()) {
			mSearchBt.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
						@Override
						public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
							if (Settings.LSMobile.RESHOW_CHECK_PLATE.value()) {
								if (dg != null) return;
								getPhotoTipsCursorPoint();
							}
						}
					}
			);
		}
	}


	/**
	 * Asks for confirmation; "yes" empties the field, restores the search button background,
	 * clears results and cancels the pending delayed search.
	 */
	private void areYouSureDialog() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
		TextView title = new TextView(getContext());
		title.setTextSize(18);
		title.setTextColor(Color.BLACK);
		title.setPadding(18, 18, 18, 18);
		title.setText(R.string.are_you_sure_errase_plate);
		alertDialogBuilder.setCustomTitle(title)
						  .setPositiveButton(R.string.title_yes, new DialogInterface.OnClickListener() {
							  @Override
							  public void onClick(DialogInterface dialog, int which) {
								  plateSearch.setText("");
								  mSearchBt.setBackgroundResource(R.drawable.widget_button_rectangle);
								  clearTicketsLists();
								  setDefaultView();
								  removeCallbacks();
							  }

						  })
						  .setNegativeButton(R.string.title_no, new DialogInterface.OnClickListener() {
							  @Override
							  public void onClick(DialogInterface dialog, int which) {
								  dialog.dismiss();
							  }
						  });

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/** Set the gui to error mode */
	private void updateViewWhenTooFPS() {
		fullPLateMsg.setText(getString(R.string.more_character_plate_required));
		fullPLateMsg.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Checks run in this order: too-many-results wins even over a stop, then a stop discards
	 * results, then any ticket or fines error shows the server error message. With no plates, a
	 * 500 shows the ticket body in red, otherwise "no plate found" in gray. The create row comes
	 * first whenever the typed plate is not among the results: typing "AB12" with results "AB123"
	 * and "AB124" gives the create row followed by both plates.
	 */
	private void postExecuteSearch(List<String> platesOutputsToSearch) {
		setDefaultView();
		if (hasErrorTooManyFps) {
			updateViewWhenTooFPS();
			return;
		}
		if (mHasBeenStopped) {
			mHasBeenStopped = false;
			return;
		}
		if (!hasErrorTickets && !hasErrorFps) {
			if (platesOutputsToSearch.isEmpty()) {
				if (httpTicketsResponse == 500) {
					noPlateMsg.setText(httpTicketsRespMsg);
					noPlateMsg.setTextColor(getResources().getColor(R.color.Red));
				} else {
					noPlateMsg.setText(getResources().getString(R.string.no_plate_found));
					noPlateMsg.setTextColor(getResources().getColor(R.color.Gray));
				}
				noPlateMsg.setVisibility(View.VISIBLE);
			}

			MergeAdapter mAdapter = new MergeAdapter();

			if (!platesOutputsToSearch.contains(plateNumber) && !hasErrorTickets && !hasErrorFps) {
				List<String> platesToCreateNewFps =  new ArrayList<>();
				platesToCreateNewFps.add(getResources().getString(R.string.create_fps_for, plateNumber));
				mAdapter.addAdapter(new PlateAdapter(getActivity(), R.layout.row_parking_ticket_plate_create_fps,
												platesToCreateNewFps, ticketConfigResult, zoneFilterIndex));
			}

			plateList.setVisibility(View.VISIBLE);

			// Without an activity, plateAdapter keeps its previous value, which is what gets
			// merged below.
			if (getActivity() != null) {
				plateAdapter = new PlateAdapter(getActivity(), 0, platesOutputsToSearch,
						ticketConfigResult, zoneFilterIndex);
				plateAdapter.setSearchString(plateNumber);

			}

			mAdapter.addAdapter(plateAdapter);
			plateList.setAdapter(mAdapter);

		} else {
			noPlateMsg.setText(getResources().getString(R.string.server_error));
			noPlateMsg.setTextColor(getResources().getColor(R.color.Gray));
			noPlateMsg.setVisibility(View.VISIBLE);
			plateList.setVisibility(View.GONE);
		}
	}

	/** Set searching mode */
	private void searchingTickets() {
		if (ticketConfigResult == null) {
			Logs.showErrorMessage(getContext(), "Tickets", getString(R.string.tickets_config_not_got));
			return;
		}
		clearTicketsLists();
		removeCallbacks();
		cancelRequests();

		if ((plateNumber == null) || plateNumber.length() < ticketConfigResult.getPlateMinLength()) {
			setDefaultView();
		} else {
			setSearchingView();

			if (plateNumber.length() < 4)
				delayedSearchTickets();

			if (plateNumber.length() >= 4)
				delayedSearchTicketsAndFps();
		}
	}

	/** Fill Zone spinner with all zones returned by web service */
	private void fillZoneSpinner(List<TicketConfig.Zone> listZones, int selectedZonePosition) {

		zonesWithAll.clear();
		zonesWithAll.add(TicketConfig.selectZone);

		if (listZones != null) {
			for (TicketConfig.Zone z: listZones)
				zonesWithAll.add(z);
		} else if (!ticketsList.getZonesList().isEmpty()) {
            zonesWithAll.addAll(ticketsList.getZonesList());
		} else {
			getTicketsConfig();
		}

		zoneAdapter = new SelectZoneAdapter(getActivity(), 0, zonesWithAll);
		zones.setAdapter(zoneAdapter);
		// A size of 1 means only the placeholder is present. The name and colour are set only when
		// the stored index + 1 is within the list: with 3 zones (size 4), index 2 uses entry 3,
		// index 3 is skipped, and -1 uses the placeholder.
		if (zonesWithAll.size() != 1) {
			if (zonesWithAll.size() - 1 > selectedZonePosition) {
				zones.setZoneName(zonesWithAll.get(selectedZonePosition + 1).getName());
				zones.setIconColor(zonesWithAll.get(selectedZonePosition + 1).getColor());
			}
		}
	}



	/**
	 * Waits 1000 ms before the lookup; removeCallbacks first so only one delayed search is ever
	 * pending.
	 */
	private void delayedSearchTickets() {
		clearTicketsLists();
		removeCallbacks();
		handler.postDelayed(runnableTickets, 1000);
	}

	private void delayedSearchTicketsAndFps() {
		clearTicketsLists();
		removeCallbacks();
		handler.postDelayed(runnableTicketsAndFps, 1000);
	}

	private void removeCallbacks() {
		handler.removeCallbacks(runnableTicketsAndFps);
		handler.removeCallbacks(runnableTickets);
	}

	/**
	 * Resets the provider and seeds the control model with the control state, plate, started flag
	 * and network type before opening NewFPSActivity, then calls cancel().
	 */
	private void startNewFPSActivity(String plate) {
		FPSModelProvider.getInstance().reset();
		FPSModelControl.getInstance().getData().getChildWrapper("ControlState").set("CONTROL_OK");
		FPSModelControl.getInstance().getData().getChildWrapper("Plate").set(plate);
		FPSModelControl.getInstance().getData().getChildWrapper("IsStarted").set(true);
		FPSModelControl.getInstance().getData().getChildWrapper("NetworkType").set((new Connectivity(getContext()).getMobileConnectionType()));

		Intent intent = new Intent(getActivity(), NewFPSActivity.class);
		startActivityForResult(intent, -1);
		cancel();
	}

	/**
	 * Skips the request while a config fetch is still running, so repeated spinner fills don't
	 * send duplicates.
	 */
	private void getTicketsConfig() {
		if (asyncConfTask != null && asyncConfTask.getStatus() == AsyncTask.Status.RUNNING)
			return;

		asyncConfTask = new GVsTicketConfig();
		asyncConfTask.execute("");
		Log.d("Request", "Get Zones FPSSearchPlateManually");
	}

	private void checkTickets(String plateNumber) {
		Log.d("Checks Tickets", "Plate " + plateNumber);

		if (asyncCheckTask != null && asyncCheckTask.getStatus() == AsyncTask.Status.RUNNING)
			asyncCheckTask.cancel(true);

		asyncCheckTask = new GVsTicketChecker();
		asyncCheckTask.execute(plateNumber);
	}

	/**
	 * Builds the fines query for the plate and replaces any running fines request.
	 */
	private void checkFps(String plateNumber) {
		Log.d("Checks FPS", "Plate " + plateNumber);

		if (asyncFpsTask != null && asyncFpsTask.getStatus() == AsyncTask.Status.RUNNING)
			asyncFpsTask.cancel(true);
		FPSMessage msg = new FPSMessage();
		asyncFpsTask = new GVsFpsCheck(msg.getFinesSearchByPlate(plateNumber));
		asyncFpsTask.execute();
	}

	private void cancelRequests() {
		if (asyncCheckTask != null && asyncCheckTask.getStatus() == AsyncTask.Status.RUNNING)
			asyncCheckTask.cancel(true);

		if (asyncFpsTask != null && asyncFpsTask.getStatus() == AsyncTask.Status.RUNNING)
			asyncFpsTask.cancel(true);

		if (asyncConfTask != null && asyncConfTask.getStatus() == AsyncTask.Status.RUNNING)
			asyncConfTask.cancel(true);
	}

	private Bitmap byteArrayToBmp(byte[] img) {
		return BitmapFactory.decodeByteArray(img, 0, img.length);
	}

	/**
	 * AsyncTask callbacks run on the main thread after this method returns, so setting the counter
	 * and clearing plates after execute still happens before any result is handled.
	 */
	private void searchPlateAndFps() {
		checkTickets(plateNumber);
		checkFps(plateNumber);
		searchTicketsAndFps = 2;
		plates.clear();
	}

	private void searchTickets() {
		// No fines request runs in this mode, so a fines error from an earlier search must not
		// leak into postExecuteSearch.
		hasErrorFps = false;
		checkTickets(plateNumber);
		searchTicketsAndFps = 1;
		plates.clear();
	}

	/**
	 * Three layouts. Edge LPR shows the plate image decoded from the model bytes, sized to the
	 * bitmap's height, with the check button. Full-plate mode shows the message with the search
	 * and erase buttons and hides stop. Otherwise only the inline erase button is shown.
	 */
	private void setDefaultView() {
		progressBar.setVisibility(View.GONE);
		plateList.setVisibility(View.GONE);
		noPlateMsg.setVisibility(View.GONE);

		if (FPSModelControl.isManualSearchAfterEdgeLpr()) {
			Bitmap b = byteArrayToBmp(FPSModelControl.getPlateImg());
			imgPlate.setVisibility(View.VISIBLE);
			mFullPlateLayout.setVisibility(View.GONE);
			imgPlate.getLayoutParams().height = b.getHeight();
			Drawable d = new BitmapDrawable(this.getResources(), b);
			imgPlate.setImageDrawable(d);
			checkPlate.setVisibility(View.VISIBLE);
			mEraseNormal.setVisibility(View.GONE);
		} else {
			if (ticketConfigResult != null && ticketConfigResult.isFullPlateRequired()) {
				fullPLateMsg.setText(getString(R.string.full_plate_required));
				fullPLateMsg.setVisibility(View.VISIBLE);
				mFullPlateLayout.setVisibility(View.VISIBLE);
				mSearchBt.setVisibility(View.VISIBLE);
				mEraseBt.setVisibility(View.VISIBLE);
				mStopBt.setVisibility(View.GONE);
				mEraseNormal.setVisibility(View.GONE);
			} else {
				fullPLateMsg.setVisibility(View.GONE);
				mFullPlateLayout.setVisibility(View.GONE);
				mEraseNormal.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Empties tickets and fines in the shared model, which is visible outside this screen.
	 */
	private void clearTicketsLists() {
		ticketsList.clearTicketsList();
		ticketsList.clearFpsValues();
	}
	
	/**
	 * FPS stored locally (FPSDataSource.getFpsDone) whose plate equals the given plate exactly;
	 * entries with a null plate path are skipped.
	 */
	private List<FPSRoot> getIntFpsList(String plate) {
		List<FPSRoot> fpsDone = FPSDataSource.getFpsDone();
		List<FPSRoot> fps = new ArrayList<>();
		
		for (FPSRoot item: fpsDone) {
			if (item != null && item.licensePlate != null && item.licensePlate.plate != null && item.licensePlate.plate.equals(plate)) {
				fps.add(item);
			}
		}
		
		return fps;
	}
	
	/**
	 * Matches by fineLegalId only; a null id on either side never counts as a match.
	 */
	private boolean isFpsInList(List<FPSRoot> List, FPSRoot fps) {
		if (List == null || fps == null)
			return false;
		
		for (FPSRoot item: List) {
			if (item.fineLegalId != null && fps.fineLegalId != null && item.fineLegalId.equals(fps.fineLegalId))
				return true;
		}
		
		return false;
	}

	private class GVsTicketConfig extends TicketConfig {
		public GVsTicketConfig() {
			super(TicketConfig.TicketsContext.GVS);
		}

		@Override
		protected void onPostExecute(TicketConfigResult result) {
			if (!isAdded())
				return;

			ticketConfigResult = result;
			ticketsList.setConfigResult(result);
			if (result != null && getActivity() != null) {
				List<Zone> listZones = result.getZones();

				fillZoneSpinner(listZones, Settings.GVs.LAST_ZONE_ID.value(-1));
				ticketsList.setZonesList(listZones);
				setDefaultView();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	private class GVsTicketChecker extends TicketChecker {
		public GVsTicketChecker() {
			super(FPSSearchPlateManually.this.getContext(), TicketChecker.TicketsContext.GVS);
		}

		@Override
		protected void onPostExecute(TicketResult result) {
			if (!isAdded())
				return;

			hasErrorTickets = false;
			hasErrorTooManyFps = false;
			// Code 0 is a network failure. A 503 with TooManyResultException sets the too-many
			// flag. Any other code of 300 or more, except 500, shows the body as an error. A 500
			// sets no flag, so postExecuteSearch can show its body when nothing was found.
			if (httpResponseCode == 0) {
				Logs.showErrorMessage(getContext(), "Tickets", getString(R.string.server_tickets_error_network));
				hasErrorTickets = true;
			} else if (httpResponseCode == 503 && httpBody.contains("TooManyResultException")) {
				hasErrorTooManyFps = true;
			} else if (httpResponseCode >= 300 && httpResponseCode != 500 && !httpBody.contains("TooManyResultException")) {
				Logs.showErrorMessage(getContext(), "Tickets", httpBody);
				hasErrorTickets = true;
			}
			if (result != null) {
				httpTicketsResponse = httpResponseCode;
				httpTicketsRespMsg = httpBody;

				// Ticket plates are added to the shared list without duplicates, next to the fines
				// callback's plates.
				if (!result.getTickets().isEmpty()) {
					List<Ticket> ticketsOutputs = result.getTickets();
					ticketsList.setTicketsList(ticketsOutputs);
					for(Ticket ticket : ticketsOutputs) {
						String plate = ticket.getPlate();
						if (!plates.contains(plate))
							plates.add(plate);
					}
				}
			}

			// The list is built only when the last pending lookup finishes.
			searchTicketsAndFps--;
			if (searchTicketsAndFps <= 0) {
				postExecuteSearch(plates);
			}
		}
	}

	/**
	 * Read FPS by plate
	 */
	private class GVsFpsCheck extends FPSFinesRequest {
		public GVsFpsCheck(FPSFinesSearch finesSearch) {
			super(finesSearch);
		}

		@Override
		public void onPostExecute(final Object fin) {
			if (!isAdded())
				return; // Fragment no longer connected to activity

			// Check response
			Integer httpResponse = getResponseCode();

			// Code 0 is a network error, a 2xx other than 200 or 204 is an unexpected code, and
			// 300 or more shows the FNMS error codes; each of these sets hasErrorFps.
			hasErrorFps = false;
			if (httpResponse == 0) {
				Logs.showErrorMessage(FPSSearchPlateManually.this.getContext(),
									  getString(R.string.server_log, getProviderName(getContext())),
									  FPSSearchPlateManually.this.getResources().getString(R.string.error_network));
				hasErrorFps = true;
			} else if (httpResponse < 300 && httpResponse != 200 && httpResponse != 204) {
				Logs.showErrorMessage(FPSSearchPlateManually.this.getContext(),
									  getString(R.string.server_log, getProviderName(getContext())),
									  getString(R.string.wrong_return_http_code, String.valueOf(httpResponse)));
				hasErrorFps = true;
			} else if (httpResponse >= 300) {
				Logs.showErrorMessage(FPSSearchPlateManually.this.getContext(),
									  getString(R.string.server_log, getProviderName(getContext())),
									  getString(R.string.impossible_get_fps) + "\n" +
											  getErrorStringFnms(getContext(), getFnmsErrorCodes()));
				hasErrorFps = true;
			}

			FPSFines finesFpsMap = null;
			if (fin instanceof FPSFines) {
				finesFpsMap = (FPSFines) fin;
			}
			// Server fines replace the model's fines, and their plates are added without hyphens:
			// "AB-123-CD" becomes "AB123CD".
			if (finesFpsMap != null && finesFpsMap.matches != null) {
				FPSFines fines = (FPSFines) fin;
				ticketsList.setFpsValues(fines.matches);
				
				for(FPSRoot fps : fines.matches) {
					String plate = fps.licensePlate.plate;

					if (plate.contains("-"))
						plate = plate.replace("-", "");

					if (!plates.contains(plate))
						plates.add(plate);
				}
			}
			
			// Local FPS for the current plate are added to the model when their legal id is not
			// already there, and their plates are added to the list as stored.
			List<FPSRoot> intFps = getIntFpsList(plateNumber);
			List<FPSRoot> lastetFpsValues = ticketsList.getFpsValues();
			
			for (FPSRoot fps: intFps) {
				if (!isFpsInList(lastetFpsValues, fps)) {
					ticketsList.addFps(fps);
				}
				
				if (!plates.contains(fps.licensePlate.plate))
					plates.add(fps.licensePlate.plate);
			}

			// Same pending-counter step as in the ticket callback; whichever of the two finishes
			// last builds the list.
			searchTicketsAndFps--;
			if (searchTicketsAndFps <= 0)
				postExecuteSearch(plates);
		}
	}

	@Override
	public String getTitle() {
		return LSMobileApplication.i18n(R.string.vehicle_control);
	}

	@Override
	public void onPause() {
		super.onPause();
		removeCallbacks();
		cancelRequests();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the spinner in case zones arrived or changed while paused.
		fillZoneSpinner(null, Settings.GVs.LAST_ZONE_ID.value(-1));
		// A search interrupted by the pause is started again.
		if (progressBar != null && progressBar.getVisibility() == View.VISIBLE)
			searchingTickets();
		mGpsTracker = FPS.getGpsTracker();
	}

	@Override
	public int getLayout() {
		return R.layout.gvs_search_plate_manual;
	}

	/**
	 * In full-plate mode the search and erase buttons give way to the stop button while a search
	 * runs.
	 */
	private void setSearchingView() {
		progressBar.setVisibility(View.VISIBLE);
		noPlateMsg.setVisibility(View.GONE);
		plateList.setVisibility(View.GONE);
		if (ticketConfigResult != null && ticketConfigResult.isFullPlateRequired()) {
			mSearchBt.setVisibility(View.GONE);
			mEraseBt.setVisibility(View.GONE);
			mStopBt.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Places the tips cursor 40 px above the search button, in coordinates below the status bar: a
	 * button top at 900 with a 60 px status bar gives y = 800, and x is always 0. If the button or
	 * activity isn't ready, (0, 0) is returned.
	 */
	private Point getPhotoTipsCursorPoint() {
		Point p = new Point();

		if (mSearchBt != null && mSearchBt.getLayoutParams() != null && getActivity() != null && getActivity().getResources() != null) {
			p.x = 0;
			int[] location = {0,0};
			mSearchBt.getLocationOnScreen(location);
			p.y = location[1] - ScreenDimensions.getStatusBarHeight() - 40;
		}

		return p;
	}


}
