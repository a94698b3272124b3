/*
 * Base activity that every screen extends to share startup checks, card handling, GPS control and
 * debug styling. On each resume it sends the user to an update, pairing, synchronisation or login
 * screen when needed. Otherwise it records whether the session meets the access requirements set
 * by the subclass. Static state is shared by all instances: the set of resumed activities used by
 * callLoginActivity, the count of GPS users, the single GPS binding and the permission flags.
 * Smart card and NFC events arrive through the detector singleton, subscribed in onCreate and
 * released in onDestroy, while reader mode is enabled only between onResume and onPause.
 */
package com.solrelia.lsmobile.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.CrashesHandler;
import com.solrelia.lsmobile.global.AuthenticationType;
import com.solrelia.lsmobile.global.PairingData;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.global.Updater;
import com.solrelia.lsmobile.network.GPSTracker;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.security.carddetection.NfcCallbacks;
import com.solrelia.lsmobile.security.carddetection.SDCardCallbacks;
import com.solrelia.lsmobile.security.carddetection.SmartCardDetector;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.utils.api.model.LogsCodes;
import com.solrelia.lsmobile.utils.api.model.LogsLevels;
import com.solrelia.lsmobile.utils.logs.CustomLogger;
import com.solrelia.lsmobile.utils.logs.LogSender;
import com.solrelia.lsmobile.utils.logs.SendLogs;
import com.solrelia.lsmobile.utils.misc.FilesManagement;
import com.solrelia.lsmobile.utils.screen.ScreenDimensions;
import com.solrelia.lsmobile.utils.update.utils.PackageOtherFiles;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract class being at the base of each {@link Activity} class.
 *
 */
@SuppressLint("Registered")
public abstract class AbstractLSMobileActivity extends AppCompatActivity implements NfcCallbacks, SDCardCallbacks
{
	/**
	 * Directory removed by deleteDebugFiles whenever debug mode is found inactive.
	 */
	public static final String PATH_DEBUG_SAVE = "/sdcard/Documents/.Logitud";
	/**
	 * Set by subclasses through setAccessRequirements; when null, onResume treats the session as
	 * valid and the forced-login paths skip this activity.
	 */
	private AccessRequirements		accessRequirements;
	/**
	 * Written only by onResume, so it stays false until a resume reaches a session check.
	 */
	private boolean					hasValidSession;
	/**
	 * When set, onResume sends the user to SyncActivity while referentials are syncing or this one
	 * needs a sync.
	 */
	private SyncService.Referential	requiresReferential;
	/**
	 * Set by setNoUpdates to skip the system package update step in onResume for this instance
	 * only.
	 */
	private boolean noUpdates;

	// Gps tracker
	private static GPSTracker mGpsTracker;
	/**
	 * Request code passed to startResolutionForResult when the location settings prompt is shown.
	 */
	private static final int REQUEST_CHECK_SETTINGS = 1; 
	
	// GPs, Phone, Camera and Storage permissions
	private final static int REQUEST_ID_MULTIPLE_PERMISSIONS = 100;

	// List of every active activities
	private static Set<AbstractLSMobileActivity> runningActivities = new HashSet<AbstractLSMobileActivity>();
	/**
	 * One hour in milliseconds, 1000 × 60 × 60 = 3,600,000, the lifetime of debug mode checked by
	 * isDebugModeStillActive.
	 */
	private Long ONE_HOUR_MILLIS = 1000L * 60 * 60;
	/**
	 * Each activity receives the same detector instance and subscribes itself for SD and NFC
	 * callbacks.
	 */
	protected SmartCardDetector detector;
	/** Set when NFCSmartCardActivity is started for an inserted card. */
	public static final AtomicBoolean SmartCardInserted = new AtomicBoolean(false);

	/**
	 * Indicate if permission Access Fine location has already been handle.
	 */
	public static boolean permissionLocationAlreadyReq = false;

	/**
	 * Indicate if permission Phone state has already been handle.
	 */
	public static boolean permissionPhoneAlreadyReq = false;

	/**
	 * Indicate if permission Storage has already been handle.
	 */
	public static boolean permissionStorageAlreadyReq = false;

	/**
	 * Indicate if permission Camera has already been handle.
	 */
	public static boolean permissionCameraAlreadyReq = false;

	/**
	 * The number of instances trying to launch the GPS.
	 */
	private static int		instancesGpsLaunched = 0;
	/**
	 * Static, so one binding to GPSTracker serves every activity; bindGpsService skips binding
	 * while it is true.
	 */
	private static boolean isGpsBounded = false;
	/**
	 * True only on the instance whose bindService call succeeded, so only that instance unbinds in
	 * onDestroy.
	 */
	private boolean isGpsBoundHere = false;
	/**
	 * Icon for the crash dialog; stays null if the package lookup fails.
	 */
	private Drawable mLsMobileIcon = null;
	private BroadcastReceiver broadcastReceiver;
	/**
	 * Lets onDestroy unregister mReceiver only after startGPS has registered it.
	 */
	private boolean isProvidersReceiverRegistered = false;
	private Menu menu;
	
	/**
	 * The constructor. Instantiates an {@link AbstractLSMobileActivity}.
	 */
	public AbstractLSMobileActivity()
	{
		this.accessRequirements = null;
		this.hasValidSession = false;
		this.requiresReferential = null;
		this.noUpdates = false;
		this.detector=SmartCardDetector.getInstance();
	}

	/**
	 * Sets the access requirements for this view.
	 *
	 * @param	accessRequirements		the access requirements level.
	 */
	protected void setAccessRequirements(AccessRequirements accessRequirements)
	{
		this.accessRequirements = accessRequirements;
	}

	/**
	 * Sets the referential required to display view.
	 *
	 * @param	ref			the referential to set.
	 */
	protected void setRequiresReferential(SyncService.Referential ref)
	{
		this.requiresReferential = ref; 
	}

	/**
	 * Inform if this activity is accessible cause of valid session.
	 *
	 * @return	<code>true</code> if activity can be run, <code>false</code> otherwise.
	 */
	public boolean hasValidSession()
	{
		return this.hasValidSession;
	}

	/**
	 * Switch to a specific activity.<br>
	 * <b>NB:</b> The current class will be <b>finished()</b> after call to this method.
	 * 
	 * @param	intentClass				the activity class to start.
	 */
	protected void switchToActivity(Class<? extends Activity> intentClass)
	{
		Intent i = new Intent(this, intentClass);
		startActivity(i);
		// Finishing after the start removes this screen from the back stack, so Back does not
		// return to it.
		finish();
	}

	/**
	 * Closes the session by forcing the login for this activity.
	 */
	protected void closeSession()
	{
		// Requires a non-null value from setAccessRequirements, since the call goes straight to
		// it.
		accessRequirements.forceLoginForActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
 	
		// Display crash
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashesHandler)) {
			// The handler is installed only when the current default is not already a
			// CrashesHandler, so later activities keep the first one, built with that activity and
			// its class.
			Thread.setDefaultUncaughtExceptionHandler(new CrashesHandler(this, this.getClass()));
		}
		// Runs on every creation; a request appears only for permissions not yet granted.
		checkAndRequestPermissions();
		// Shows the crash dialog when this activity was started with the crash flag.
		displayLogsResult();
		// Subscribed here and unsubscribed in onDestroy, so card events reach this activity for
		// its whole lifetime, not only while resumed.
		detector.sdSubscribe(this);
		detector.nfcSubscribe(this);

		if(menu!=null){
			this.onCreateOptionsMenu(menu);
		}

	}

	/**
	 * Calls the login activity.
	 */
	public static void callLoginActivity()
	{
		// Iterates only activities currently between onResume and onPause; those without access
		// requirements are left untouched.
		for (final AbstractLSMobileActivity activity : runningActivities) {
			if (activity.accessRequirements != null) {
				// Unlike closeSession, this forces login without closing the session.
				activity.accessRequirements.forceLoginWithoutSessionClose(activity);
			}
			else if (activity instanceof LoginActivity) {
				// login activity is already opened -> do nothing
			}
		}
	}

	@Override
	public void onNfcFound(Tag tag) {
		// NFC tags are only logged here; subclasses override this to act on them.
		CustomLogger.d("CardTest","onNfcFound in AbstractLSMobileActivity ");
	}

	@Override
	public void onSdCardInserted() {
		// SD card events are mapped to the smart card hooks that subclasses override.
		onSmartCardInserted();
	}
	@Override
	public void onSdCardLost() {
		onSmartCardRemoved();
	}

	protected void onSmartCardInserted()
	{
		// Does nothing by default
	}
	protected void onSmartCardRemoved()
	{
		Session sess= Session.getInstance();
		// Login is forced only when the activity is protected, a user is logged in and the session
		// holds a secure element; otherwise removing a card changes nothing.
		if(accessRequirements != null && sess.isLogged() &&  sess.getSecureElement()!=null) {
			accessRequirements.forceLoginForActivity(this);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Debug styling is reapplied on every resume, so expiry is detected as soon as a screen
		// comes back.
		setMode();
		// Added here and removed in onPause, so runningActivities holds only foreground
		// activities.
		runningActivities.add(this);
		if (Updater.isUpdateAvailable()) { // check if an application update is available
			Intent updateIntent = new Intent(this, UpdateActivity.class);
			startActivity(updateIntent);
		}
		else {
			boolean isSystemUpdateAvailable = PackageOtherFiles.hasAppUpdateAvailable();
			
			// A system package update runs only when packages exist, this activity has not called
			// setNoUpdates, and the download setting is true (false when unset).
			if (isSystemUpdateAvailable && !noUpdates && Settings.LSMobile.PACKAGES_DWLD_OK.value(false)) {
				systemUpdate();
			} else {
				// Leftover update files are removed before the session checks run.
				SystemUpdateActivity.removeUpdateFiles();
				// The checks run in priority order: pairing, then referential sync, then PIN-only
				// card login, then the ordinary session check; only the first matching branch
				// runs.
				if (!(this instanceof PairingActivity) && !(this instanceof PairingProgress)	// avoid loop
						&& !PairingData.hasPairingData()) { // check app pairing
					this.hasValidSession = false;
					startActivity(new Intent(this, PairingActivity.class));

					// Check referential synchronization status
				} else if (!(this instanceof SyncActivity) && requiresReferential != null && (SyncService.isSyncingReferentials() || requiresReferential.isSyncRequired())) {
					this.hasValidSession = false;
					startActivity(new Intent(this, SyncActivity.class));

				} else if ( SmartCardDetector.getInstance().isLoginOnlyWithPin() && Session.getInstance().getAuthenticationType() == AuthenticationType.NFC_CARD) {
					callLoginActivity();}
				else {
					// With no access requirements the result is true without consulting the
					// session.
					this.hasValidSession = (accessRequirements == null || accessRequirements.hasValidSessionForActivity(this));
				}
				// A valid session for a changed user rebuilds this screen for the new user.
				if(this.hasValidSession && Session.getInstance().isUserChanged()) {
					reopenCurrentAppForNewUser();
				}
			}
		}
			// Refresh GPS coordinates on each call to onResume.
		if (instancesGpsLaunched > 0) {
			startServiceGPS(this);
		}
		ScreenDimensions.storeScreenDimensions(this);
		// A card tag read while the activity is in front is handed to the detector on the UI thread.
		NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (nfcAdapter != null) {
			// Reader mode polls NFC-A and NFC-B tags and skips the NDEF check, handing raw tags to
			// the detector.
			nfcAdapter.enableReaderMode(this, tag -> runOnUiThread(() -> detector.informNfcFound(tag)),
					NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null);
		}

		if(menu!=null){
			this.onCreateOptionsMenu(menu);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mirrors the subscriptions made in onCreate.
		detector.sdUnsubscribe(this);
		detector.nfcUnsubscribe(this);
		// One unregistration removes every registration made by the enable-location prompts.
		if (isProvidersReceiverRegistered) {
			unregisterReceiver(mReceiver);
			isProvidersReceiverRegistered = false;
		}
		// The activity that made the shared binding releases it, so the next activity binds again.
		if (isGpsBoundHere) {
			unbindService(serviceConnection);
			isGpsBounded = false;
		}
	}


	protected void reopenCurrentAppForNewUser(){
			// The session is notified first, since recreate destroys and rebuilds this instance.
			Session.getInstance().notifyAppHasBeenReopen();
			this.recreate();

	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		// An empty result array means the request was interrupted, so no flag changes.
		if (grantResults.length == 0)
			return;

		// Flags are only ever set to true here, and a denial leaves the earlier value; coarse
		// location, read storage and Bluetooth results are not recorded.
		for (int i = 0; i < permissions.length; i++) {

			if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION))
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
					permissionLocationAlreadyReq = true;

			if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
					permissionStorageAlreadyReq = true;

			if (permissions[i].equals(Manifest.permission.CAMERA))
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
					permissionCameraAlreadyReq = true;

			if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE))
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
					permissionPhoneAlreadyReq = true;
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Paired with the add in onResume.
		runningActivities.remove(this);
		NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (nfcAdapter != null) {
			// Reader mode is turned off before the activity leaves the foreground, matching its
			// enabling in onResume.
			nfcAdapter.disableReaderMode(this);
		}

		// While at least one startGPS call is outstanding, each resume restarts the service and
		// each pause stops it; this is the normal stop, unlike forceStopGPS used by stopGPS.
		if (instancesGpsLaunched > 0)
			stopServiceGPS();
	}

	private void checkAndRequestPermissions() {
		int permissionLocationFine = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
		int permissionLocationCoarse = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
		int write = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int read = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		int readState = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
		int camera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

		// Only permissions not yet granted are collected, then requested together with request
		// code 100.
		List<String> listPermissionsNeeded = new ArrayList<>();
		if (permissionLocationFine != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (permissionLocationCoarse != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		if (write != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (read != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		if (readState != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (camera != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.CAMERA);
		}
		// BLUETOOTH_CONNECT and BLUETOOTH_SCAN exist only from API 31, so they are checked only
		// there.
		if (Build.VERSION.SDK_INT >= 31) {
			int bluetoothConnect = ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT);
			int bluetoothScan = ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN);
			if (bluetoothConnect != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(Manifest.permission.BLUETOOTH_CONNECT);
			}
			if (bluetoothScan != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(Manifest.permission.BLUETOOTH_SCAN);
			}
		}

		// Nothing is requested when every permission is already granted, so
		// onRequestPermissionsResult is not called in that case.
		if (!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(this,
					listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
		}
	}

	/**
	 * Set the graphical focus on a specific {@link View} component.
	 *
	 * @param	focusElement			the focused view element.
	 */
	public void placeFocusOn(final View focusElement)
	{
		// Posting defers the request until the view's message queue runs, after pending layout;
		// the keyboard is shown only if the view accepted focus.
		focusElement.post(new Runnable()
		{
			public void run()
			{
				if (focusElement.requestFocus()) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.showSoftInput(focusElement, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
	}
	
	/** Start GPS.
	@param 	activity		to start the GPS Tracker in
	 */
	protected void startGPS(final Activity activity)
	{
		// The count rises before the settings check, so onResume and onPause keep restarting and
		// stopping the service even if the check fails.
		instancesGpsLaunched++;
		LocationRequest locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
				.addLocationRequest(locationRequest);
		
		Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this)
				.checkLocationSettings(builder.build());
		
		// If GPS is enable, start GPS tracker
		task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
			@Override
			public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
				// Started with this activity as the binding context, not the parameter.
				startServiceGPS(AbstractLSMobileActivity.this);
			}
		});
		
		// GPS is disable, display popup to enable it.
		task.addOnFailureListener(this, new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				// Failures that cannot be resolved with a prompt are ignored, leaving the service
				// unstarted.
				if (e instanceof ResolvableApiException) {
					try {
						ResolvableApiException resolvable = (ResolvableApiException) e;
						resolvable.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
						
						// Detect if GPS is turn off and restart the service
						// if GPS is turn on.
						IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
						// The receiver is registered each time a prompt is shown, so it restarts
						// the service on any later provider change.
						registerReceiver(mReceiver, filter); 
						isProvidersReceiverRegistered = true;
					} catch (IntentSender.SendIntentException sendEx) {
						sendEx.printStackTrace();
					}
				}
			}
		});
	}

	protected void stopGPS()
	{
		// Decrement then compare: from 1 the count reaches 0 and the service is force-stopped; an
		// unmatched call from 0 reaches -1, also force-stops, and is clamped back to 0.
		if (--instancesGpsLaunched <= 0) {
			forceStopGPS();
			instancesGpsLaunched = 0;
		}
	}
	
	/**
	 * Start the GPS service.
	 */
	private void startServiceGPS(Activity activity)
	{
		// Every call starts the service, but binding happens only when no activity holds the
		// shared binding.
		GPSTracker.startServiceGps(this, new Intent(this, GPSTracker.class));
		bindGpsService(activity);
	}

	/**
	 * Stop the GPS Service.
	 */
	private void stopServiceGPS()
	{
		GPSTracker.stopServiceGps();
	}
	
	/**
	 * Force to stop the GPS service.
	 */
	private void forceStopGPS()
	{
		GPSTracker.forceStopServiceGps();
	}
	
	/**
	 * Bind the GPS service.

	 *@param 	activity		where we call the bindService
	 */
	private void bindGpsService(Activity activity)
	{
		Intent gpsIntent = new Intent(activity, GPSTracker.class);
		// The bound flag is static, so only one activity binds. Later activities reuse that
		// binding until the activity that made it is destroyed and clears the flag.
		if(!isGpsBounded) {
			// The same result goes to both flags, so a failed bind leaves both false and the next
			// call tries again.
			isGpsBounded = isGpsBoundHere = activity.bindService(gpsIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}
	
	/**
	 * protected Service connection.
	 */
	protected ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Stored statically so getGpsTracker serves every activity; it stays null until the
			// first connection and is not cleared on disconnect.
			mGpsTracker = ((GPSTracker.LocalBinder) service).getService();
		}
	};
	
	/**
	 * Broadcast receiver restarting the GPS service when location providers change.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			// The service is restarted on any provider change, whether location was turned on or
			// off.
			if (action.matches(LocationManager.PROVIDERS_CHANGED_ACTION))
				startServiceGPS(AbstractLSMobileActivity.this);
		}
	};
	
	/**
	 * Accessor to get the GPS tracker object.
	 */
	public static GPSTracker getGpsTracker()
	{
		// Returns null until the service has first connected.
		return mGpsTracker;
	}

	private void systemUpdate() {
		Intent updateIntent = new Intent(this, SystemUpdateActivity.class);
		// Started for a result with request code 5.
		this.startActivityForResult(updateIntent, 5);
	}

	/**
	 * Set the update bypass
	 */
	protected void setNoUpdates() {
		this.noUpdates = true;
	}

	private void displayLogsResult(){
		if(getIntent() != null && getIntent().getExtras() != null){
			// getBoolean returns false when the extra is absent, so normal launches skip the
			// dialog.
			Boolean hasCrashed =  Boolean.valueOf(getIntent().getExtras().getBoolean(CrashesHandler.HAS_CRASHED));
			if(!hasCrashed) return;
			try {
				mLsMobileIcon = getPackageManager().getApplicationIcon("com.solrelia.lsmobile");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			LayoutInflater inflater = LayoutInflater.from(this);
			View crashDialog = inflater.inflate(R.layout.popup_crash, null);
			final CheckBox cbSendLogs = (CheckBox)crashDialog.findViewById(R.id.cbSendLogs);
			new AlertDialog.Builder(this)
					.setTitle("LSMobile")
					.setIcon(mLsMobileIcon)
					.setView(crashDialog)
					.setPositiveButton("OK", (dialog, which) -> {
						// When the box is ticked the logs go out both through SendLogs and to the
						// server through LogSender at error level.
						if(cbSendLogs.isChecked()){
							SendLogs sendLogs= new SendLogs(this);
							sendLogs.send();
							LogSender sender = new LogSender(this, "gvs", LogsCodes.SEND_ERROR, LogsLevels.ERROR,null);
							sender.sendLogsToServer();
						}
					})
					.show();
		}
	}
	public void setMode() {

		// Example: debug entered 30 minutes ago gives 1,800,000 ms active, below 3,600,000, so
		// debug styling stays; at 90 minutes, 5,400,000 ms, it has expired.
		boolean isDebug = Settings.LSMobile.IS_DEBUG_MODE.value().booleanValue();

		if(isDebug && isDebugModeStillActive()){
				setDebugMode();

		} else {
			// After an expiry the first check has already cleared the stored flag, but the local
			// copy still reads true, so the expiry dialog shows on this resume only.
			if (isDebug && !isDebugModeStillActive()) {
				new AlertDialog.Builder(this)
						.setTitle(getString(R.string.debug_title))
						.setMessage(getString(R.string.debug_mode_has_expired))
						.setPositiveButton("OK", null)
						.show();

			}
			// Runs on every resume outside debug mode, so the debug directory is deleted each
			// time.
			clearDebugMode();
		}
	}

	private void setDebugMode(){
		if (getSupportActionBar() != null) {
			// Debug mode marks the action bar with a distinct background and a red title;
			// clearDebugMode restores the normal colour and a white title.
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.travaux));
			if (getSupportActionBar().getTitle() != null) {
				Spannable text = new SpannableString(getSupportActionBar().getTitle());
				text.setSpan(new ForegroundColorSpan(Color.RED), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

				getSupportActionBar().setTitle(text);
			}
		}
	}

	protected void deleteDebugFiles(){
		FilesManagement filesManagement = new FilesManagement(this);
		filesManagement.deleteDirRecursive(PATH_DEBUG_SAVE);
	}
	private void clearDebugMode(){
		if(getSupportActionBar() != null){
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ActionBarColor)));
			if(getSupportActionBar().getTitle() != null) {
				Spannable text = new SpannableString(getSupportActionBar().getTitle());
				text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

				getSupportActionBar().setTitle(text);
			}
		}
		deleteDebugFiles();
	}


protected boolean isDebugModeStillActive(){

		Long timeEnter =  Settings.LSMobile.TIME_ENTER_DEBUG.value();
		Date dateNow = new Date();
		Long currentTime = dateNow.getTime();
		// Elapsed time is the current time minus the stored entry time, both in milliseconds.
		Long timeActive = currentTime - timeEnter.longValue();

		if(timeActive < ONE_HOUR_MILLIS) {
			return true;
		}
		
		// Expiry clears the stored debug flag as a side effect, so later calls to setMode read
		// debug as off.
		Settings.LSMobile.IS_DEBUG_MODE.setValue(false);
		return false;
	}
}
