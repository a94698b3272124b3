/*
 * Captures where an infraction happened: city, street, number, bis/ter suffix and a complement.
 * Each widget is bound to a child of the shared address or complement model held by
 * FPSModelProvider. On resume it runs a reverse-geocoding task unless the provider says one
 * already ran, taking coordinates from the precontrol on the long precontrol path or from the live
 * GPS tracker otherwise; the task's hooks swap the form for a wait screen and lock the stepper
 * navigation. When a setting allows it, a button toggles between the address saved by an earlier
 * beforeNext and a fresh geocode. Opened from a ticket list, the screen shows its own validate
 * button and pops back instead of advancing.
 */
package com.solrelia.lsmobile.apps.fps.steps.fps;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.common.FPSBaseFragment;
import com.solrelia.lsmobile.apps.fps.NewFPSActivity;
import com.solrelia.lsmobile.apps.fps.lists.FPSInfractionCity;
import com.solrelia.lsmobile.apps.fps.lists.FPSInfractionStreet;
import com.solrelia.lsmobile.apps.fps.lists.FPSInfrationComplementFragment;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.models.FPSAddressSaveModel;
import com.solrelia.lsmobile.apps.fps.precontrols.models.PrecontrolModel;
import com.solrelia.lsmobile.apps.fps.utils.FPSDate;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.link.FormLink;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.network.GPSTracker;
import com.solrelia.lsmobile.utils.address.models.ReverseGeocodingSendModel;
import com.solrelia.lsmobile.utils.address.network.ReverseGeocodingTask;
import com.solrelia.lsmobile.utils.misc.Connectivity;
import com.solrelia.lsmobile.utils.widgets.WidgetGPSIcon;

import java.util.Date;

public class FPSLocation extends FPSBaseFragment {
	/**
	 * Form widgets bound in setupView to the address children "Commune", "LibelleVoie", "Numero"
	 * and "BisTer" and to the complement children "Designation" and "LibelleVoie"; writes go
	 * straight into the provider's models.
	 */
	FormLink commune;
	FormLink libelleVoie;
	FormEditText numero;
	FormDropDown bisTer;
	FormLink complementLieuInfractionDesignation;
	FormEditText complementLieuInfractionLibelle;

	/**
	 * layoutInfos and layoutWait are always toggled in opposite states: form shown with wait
	 * hidden when idle, the reverse while a geocode runs.
	 */
	LinearLayout layoutInfos;
	RelativeLayout layoutWait;
	Button mStop;
	private WidgetGPSIcon mGpsIcon;
	LinearLayout mGpsLayout;
	private TextView mGpsText;
	private GPSTracker mGpsTracker;
	/**
	 * Last task created; onPause reads it both to record whether the address changed and to cancel
	 * it if still running.
	 */
	private GVsReverseGeocodingTask mReverseGeocodingTask;
	private Connectivity mConnectivity;

	Button previousStreet;
	/**
	 * Address stored in settings by beforeNext, loaded in setupView and again in onResume; when
	 * null, no previous-address button behaviour is set up.
	 */
	private FPSAddressSaveModel savedAddress;
	private boolean isFromFPSTicketList;
	private Button btnValidate;

	/**
	 * Read from the CHECK_ADDRESS_IF_NOK setting in setupView; gates the previous-address button
	 * and its reset in the location action.
	 */
	private Boolean checkAddressForValidation = false;
	/**
	 * True while previousStreet offers the saved address, false while it offers to use GPS; only
	 * the two setUse…Button methods and the location action change it.
	 */
	private boolean isGPSUsed = true;

	public FPSLocation() {
		savedAddress = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// A missing arguments bundle leaves ticket-list mode off.
		if (arguments != null)
			isFromFPSTicketList = arguments.getBoolean("from_fps_ticket_list_to_location");
	}

	@Override
	public void onStart() {
		super.onStart();
		// In ticket-list mode the fragment titles the action bar itself and enables the up button
		// that onOptionsItemSelected handles.
		if (isFromFPSTicketList) {
			ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
			if (actionBar != null) {
				actionBar.setTitle(getResources().getString(com.solrelia.lsmobile.R.string.location_fps));
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setHomeButtonEnabled(true);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The tracker is fetched on every resume so launchReverseGeocoding uses the activity's
		// current instance.
		mGpsTracker = AbstractLSMobileActivity.getGpsTracker();
		mGpsIcon.setGpsTracker(mGpsTracker);
		mGpsIcon.setStatusTextView(mGpsText);

		// On the long precontrol path a valid precontrol location ends the method early: no
		// geocode is launched and savedAddress is not reloaded.
		if(FPSModelProvider.getInstance().isPrecontrolLongPath()) {
			PrecontrolModel precontrolModel = FPSModelProvider.getInstance().getPrecontrol();
			if(precontrolModel != null && precontrolModel.location != null && precontrolModel.location.isLocationValid())
				return;
		}

		// The provider flag stops a new geocode on each resume; onPause resets it to false when it
		// cancels a running task, so the next resume retries.
		if(!FPSModelProvider.getInstance().getReverseGeocodDone()) {
			launchReverseGeocoding();
			FPSModelProvider.getInstance().setReverseGeocodDone(true);
		}

		savedAddress = Settings.GVs.ADDRESS_SAVE.value();
	}

	@Override
	public void onPause() {
		super.onPause();
		// False when no task exists; the flag is passed as isAddressWrong to the next GPS-based
		// task.
		FPSModelProvider.getInstance().setHasAddressChanged(mReverseGeocodingTask != null && mReverseGeocodingTask.hasAddressChanged());

		// A cancelled AsyncTask does not reach onPostExecute, so the view restore normally done
		// there is repeated here.
		if(mReverseGeocodingTask != null && mReverseGeocodingTask.getStatus() == AsyncTask.Status.RUNNING) {
			mReverseGeocodingTask.cancel(true);
			FPSModelProvider.getInstance().setReverseGeocodDone(false);
			layoutInfos.setVisibility(View.VISIBLE);
			layoutWait.setVisibility(View.GONE);
			mGpsLayout.setVisibility(View.VISIBLE);
			((PathStepperActivity) getContext()).hideNavigationBar(false);
		}
	}

	@Override
	public String getTitle() {
		return LSMobileApplication.i18n(com.solrelia.lsmobile.R.string.location_fps);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The location action is only made visible inside NewFPSActivity.
		if(getActivity() instanceof NewFPSActivity)
			menu.findItem(com.solrelia.lsmobile.R.id.action_location).setVisible(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// In ticket-list mode the base menu is not inflated.
		if (!isFromFPSTicketList) {
			super.onCreateOptionsMenu(menu, inflater);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up pops this screen only when another entry lies beneath it; otherwise nothing
			// happens but the event is still consumed.
			FragmentManager fm = getActivity().getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 1)
				fm.popBackStackImmediate();
			break;
		case com.solrelia.lsmobile.R.id.action_location:
			// Without network only a warning is shown; before setupView creates mConnectivity the
			// check is skipped and geocoding is attempted.
			if (mConnectivity != null && !mConnectivity.isConnected())
				showWarningMsgGps(getString(com.solrelia.lsmobile.R.string.gps_no_internet_connection));
			else {
				// A fresh geocode resets the previous-address button to offer the saved address
				// again, as setUseSavedAddressButton does.
				if (checkAddressForValidation && savedAddress != null)
				{
					isGPSUsed = true;
					previousStreet.setText(getString(com.solrelia.lsmobile.R.string.previous_address_text) + " " + savedAddress.getStreetName());
				}
				launchReverseGeocoding();
			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void setupView(View v) {
		commune = v.findViewById(com.solrelia.lsmobile.R.id.Commune);
		libelleVoie = v.findViewById(com.solrelia.lsmobile.R.id.LibelleVoie);
		numero = v.findViewById(com.solrelia.lsmobile.R.id.Numero);
		numero.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		numero.getEditText().setGravity(Gravity.RIGHT);
		bisTer = v.findViewById(com.solrelia.lsmobile.R.id.BisTer);
		complementLieuInfractionDesignation = v.findViewById(com.solrelia.lsmobile.R.id.ComplementLieuInfractionNatureVoie);
		complementLieuInfractionLibelle = v.findViewById(com.solrelia.lsmobile.R.id.ComplementLieuInfractionDesignation);

		layoutInfos = v.findViewById(com.solrelia.lsmobile.R.id.infosLayout);
		layoutWait = v.findViewById(com.solrelia.lsmobile.R.id.waitLayout);
		mStop = v.findViewById(com.solrelia.lsmobile.R.id.stop);
		mGpsIcon = v.findViewById(com.solrelia.lsmobile.R.id.gps_icon);
		mGpsText = v.findViewById(com.solrelia.lsmobile.R.id.gps_text);
		mGpsLayout = v.findViewById(com.solrelia.lsmobile.R.id.gps_layout);

		previousStreet = v.findViewById(com.solrelia.lsmobile.R.id.previous_street_button);
		btnValidate = v.findViewById(com.solrelia.lsmobile.R.id.btn_validate);

		// Must be read before setupCheckAddressForValidation below uses it.
		checkAddressForValidation = Settings.GVs.CHECK_ADDRESS_IF_NOK.value();

		ModelWrapper adresse = FPSModelProvider.getInstance().getAdresse();
		commune.setFieldWrapper(adresse.getChildWrapper("Commune"));
		libelleVoie.setFieldWrapper(adresse.getChildWrapper("LibelleVoie"));
		numero.setFieldWrapper(adresse.getChildWrapper("Numero"));
		bisTer.setFieldWrapper(adresse.getChildWrapper("BisTer"));
		ModelWrapper complement = FPSModelProvider.getInstance().getComplement();
		complementLieuInfractionDesignation.setFieldWrapper(complement.getChildWrapper("Designation"));
		complementLieuInfractionLibelle.setFieldWrapper(complement.getChildWrapper("LibelleVoie"));

		// These link widgets open the given list fragments to pick a value.
		commune.setFragmentClass(FPSInfractionCity.class);
		libelleVoie.setFragmentClass(FPSInfractionStreet.class);
		complementLieuInfractionDesignation.setFragmentClass(FPSInfrationComplementFragment.class);

		bisTer.showCode(false);

		// Stop only restores the form and navigation; the task is not cancelled, so its
		// onPostExecute still fills the address later.
		mStop.setOnClickListener(view -> {
			layoutInfos.setVisibility(View.VISIBLE);
			layoutWait.setVisibility(View.GONE);
			mGpsLayout.setVisibility(View.VISIBLE);
			((PathStepperActivity) getContext()).hideNavigationBar(false);
		});

		// Loaded here because setupCheckAddressForValidation, called next, needs it before
		// onResume runs.
		savedAddress = Settings.GVs.ADDRESS_SAVE.value();
		setupCheckAddressForValidation(checkAddressForValidation);
		setupFromFPSTicketList(isFromFPSTicketList);

		mConnectivity = new Connectivity(getContext());

		setHasOptionsMenu(true);
	}

	private void setupFromFPSTicketList(boolean isFromFPSTicketList) {
		if (!isFromFPSTicketList)
			return;

		previousStreet.setVisibility(View.GONE);
		btnValidate.setVisibility(View.VISIBLE);

		btnValidate.setOnClickListener(view -> {
			// If beforeNext fails the user stays here. With more than one back-stack entry
			// this screen is popped, otherwise the path is finished.
			if (!beforeNext())
				return;
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			if (fragmentManager.getBackStackEntryCount() > 1)
				fragmentManager.popBackStackImmediate();
			else
				forceDone();
		});
	}

	private void setupCheckAddressForValidation(boolean checkAddressForValidation)
	{
		if (checkAddressForValidation && savedAddress != null) {
			// The saved address is offered only if its stored date is today; one saved yesterday
			// leaves the button hidden, though the click listener below is still attached.
			boolean savedAddressToday = FPSDate.isToday(FPSDate.stringToDate(savedAddress.getDate()));
			if (savedAddressToday) {
				previousStreet.setVisibility(View.VISIBLE);
				previousStreet.setText(getString(com.solrelia.lsmobile.R.string.previous_address_text) + " " + savedAddress.getStreetName());
			}
			else {
				previousStreet.setVisibility(View.GONE);
			}

			// The click behaviour follows isGPSUsed, which records what the button currently offers.
			previousStreet.setOnClickListener(view -> {
				if (isGPSUsed) {
					// Writes the saved values into the model, then flips the button to offer GPS;
					// the other branch re-geocodes and flips it back.
					setSavedAddress();
					setUseGPSButton();
				}
				else if (!isGPSUsed)
				{
					launchReverseGeocoding();
					setUseSavedAddressButton();
				}
			});
		}
	}

	/**
	 * Copies all six saved parts into the address model, including postal code and department,
	 * which have no widget on this screen.
	 */
	private void setSavedAddress() {
		if (savedAddress != null) {
			commune.getFieldWrapper().set(savedAddress.getCityName());
			libelleVoie.getFieldWrapper().set(savedAddress.getStreetName());
			numero.getFieldWrapper().set(savedAddress.getStreetNumber());
			bisTer.getFieldWrapper().set(savedAddress.getBis_ter());
			FPSModelProvider.getInstance().getAdresse().getChildWrapper("CodePostal").set(savedAddress.getPostalCode());
			FPSModelProvider.getInstance().getAdresse().getChildWrapper("Departement").set(savedAddress.getDepartement());
		}
	}

	private void setUseSavedAddressButton() {
		isGPSUsed = true;
		// Reached from the previous-address listener, which is installed only when savedAddress
		// was non-null at setup.
		previousStreet.setText(getString(com.solrelia.lsmobile.R.string.previous_address_text)+ " " + savedAddress.getStreetName());
	}

	private void setUseGPSButton()	{
		isGPSUsed = false;
		previousStreet.setText(getString(com.solrelia.lsmobile.R.string.use_gps_text));
	}

	private void launchReverseGeocoding() {
		// Precontrol path: coordinates come from the precontrol, staying at the model's defaults
		// when it has no location; the task is always built with isAddressWrong true and GPS state
		// is not checked.
		if(FPSModelProvider.getInstance().isPrecontrolLongPath()) {
			PrecontrolModel precontrolModel = FPSModelProvider.getInstance().getPrecontrol();

			ReverseGeocodingSendModel coords = new ReverseGeocodingSendModel();
			if(precontrolModel != null && precontrolModel.location != null) {
				coords.latitude = precontrolModel.location.latitude;
				coords.longitude = precontrolModel.location.longitude;
			}

			mReverseGeocodingTask = new GVsReverseGeocodingTask(true, coords);
			mReverseGeocodingTask.execute();
		} else if (mGpsTracker != null) {
			// GPS path: coordinates are formatted to 7 decimals and the task is built before the
			// GPS check; when GPS is off it is never executed, so onPause sees it as not running
			// and leaves it alone.
			boolean isGpsEnabled = mGpsTracker.gpsState();

			ReverseGeocodingSendModel coords = new ReverseGeocodingSendModel();
			coords.latitude = mGpsTracker.getFormattedLatitude(7);
			coords.longitude = mGpsTracker.getFormattedLongitude(7);

			mReverseGeocodingTask = new GVsReverseGeocodingTask(FPSModelProvider.getInstance().hasAddressChanged(), coords);

			if (!isGpsEnabled) {
				showWarningMsgGps(getString(com.solrelia.lsmobile.R.string.gps_still_starting));
				return;
			}

			// Altitude is stored rounded to a whole number as text, e.g. 35.6 becomes "36".
			mReverseGeocodingTask.saveGpsCoords(mGpsTracker.getFormattedLatitude(7),
					mGpsTracker.getFormattedLongitude(7),
					String.valueOf(Math.round(mGpsTracker.getAltitude())));

			mReverseGeocodingTask.execute();
		} else
			showWarningMsgGps(getString(com.solrelia.lsmobile.R.string.gps_error_message));
	}

	private class GVsReverseGeocodingTask extends ReverseGeocodingTask {
		public GVsReverseGeocodingTask(boolean isAddressWrong, ReverseGeocodingSendModel coord) {
			// The base task receives the provider's address and coordinates models as its targets,
			// plus the coordinates to look up.
			super(FPSLocation.this.getContext(), FPSModelProvider.getInstance().getAdresse(), FPSModelProvider.getInstance().getCoordonnees(), isAddressWrong, true, coord);
		}

		@Override
		public void onPreExecute() {
			// Hides the form and GPS strip and locks stepper navigation until onPostExecute, the
			// stop button or onPause restores them.
			layoutInfos.setVisibility(View.GONE);
			layoutWait.setVisibility(View.VISIBLE);
			mGpsLayout.setVisibility(View.GONE);
			((PathStepperActivity) FPSLocation.this.getContext()).hideNavigationBar(true);
		}

		@Override
		public void onPostExecute(Object object) {
			// super runs first so the base task has filled the model before the views are shown;
			// BisTer is then re-bound to its child and showCode(false) repeated as in setupView.
			super.onPostExecute(object);
			layoutInfos.setVisibility(View.VISIBLE);
			layoutWait.setVisibility(View.GONE);
			mGpsLayout.setVisibility(View.VISIBLE);
			bisTer.setFieldWrapper(FPSModelProvider.getInstance().getAdresse().getChildWrapper("BisTer"));
			bisTer.showCode(false);
			((PathStepperActivity) FPSLocation.this.getContext()).hideNavigationBar(false);
		}
	}

	private void showWarningMsgGps(String message) {
		// The OK button has no listener and only dismisses the dialog.
		new AlertDialog.Builder(getContext()).setTitle(getString(com.solrelia.lsmobile.R.string.location_title)).setMessage(message)
		.setPositiveButton("OK", null).show();
	}

	@Override
	public int getLayout() {
		return com.solrelia.lsmobile.R.layout.gvs_lieu_infraction_postal;
	}

	@Override
	public boolean beforeNext() {
		// The current form is saved with the current timestamp before validation, so even a
		// rejected address replaces the stored one and is offered the same day.
		FPSAddressSaveModel mAddress = new FPSAddressSaveModel();
		mAddress.setDate(FPSDate.dateToString(new Date(), FPSDate.FULL_DATE));
		mAddress.setCityName(commune.getFieldWrapper().getString());
		mAddress.setBis_ter(bisTer.getFieldWrapper().getString());
		mAddress.setStreetName(libelleVoie.getFieldWrapper().getString());
		mAddress.setStreetNumber(numero.getFieldWrapper().getString());
		mAddress.setPostalCode(FPSModelProvider.getInstance().getAdresse().getChildWrapper("CodePostal").getString());
		mAddress.setDepartement(FPSModelProvider.getInstance().getAdresse().getChildWrapper("Departement").getString());
		Settings.GVs.ADDRESS_SAVE.setValue(mAddress);

		// An invalid address keeps the user on this step; otherwise the base class decides.
		if (ReverseGeocodingTask.isAddressInvalid(getContext(), FPSModelProvider.getInstance().getAdresse()))
			return false;
		return super.beforeNext();
	}
}
