/*
 * Runs the FPS control screen as a drawer activity on top of a path-driven stepper whose starting
 * path is FPSMainViewPath. onCreate sets the access and referential requirements, installs the
 * crash handler once, builds the drawer from the session and settings, starts GPS and registers a
 * receiver that marks control rows as synced. When the parking popup is enabled, it also starts a
 * timer and a location-change receiver that both call displayPopup; onDestroy tears all of these
 * down. On finishing, onPause stores a started control as cancelled. After an image capture,
 * onActivityResult rotates the photo at currentPhotoPath by its EXIF orientation and keeps its
 * JPEG bytes.
 */
package com.solrelia.lsmobile.apps.fps;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import com.commonsware.cwac.merge.MergeAdapter;
import com.solrelia.longform.adapters.IconNameCodeAdapter;
import com.solrelia.longform.adapters.PersonDrawerHeaderAdapter;
import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.helpers.PersonDrawerHeader;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.activities.DebugActivity;
import com.solrelia.lsmobile.activities.SyncActivity;
import com.solrelia.lsmobile.apps.common.datasources.AgentsDataSource;
import com.solrelia.lsmobile.apps.common.datasources.ControlsDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.AgentDataType;
import com.solrelia.lsmobile.apps.fps.activities.FPSAboutActivity;
import com.solrelia.lsmobile.apps.fps.activities.FPSDoneActivity;
import com.solrelia.lsmobile.apps.fps.activities.FPSPrinterManager;
import com.solrelia.lsmobile.apps.fps.activities.FPSStatsActivity;
import com.solrelia.lsmobile.apps.fps.fragments.FPSParkingSpacesFragment;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelControl;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.paths.FPSMainViewPath;
import com.solrelia.lsmobile.apps.fps.steps.controls.FPSSearchPlateManuallyKotlin;
import com.solrelia.lsmobile.apps.fps.steps.controls.FPSTicketsList;
import com.solrelia.lsmobile.apps.fps.steps.fps.FPSLocation;
import com.solrelia.lsmobile.apps.fps.steps.precontrols.PrecontrolsList;
import com.solrelia.lsmobile.apps.fps.utils.FPSCrashesHandler;
import com.solrelia.lsmobile.apps.fps.utils.FPSStatsService;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSOrganization;
import com.solrelia.lsmobile.apps.utils.drawer.DrawerItem;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.network.TicketConfig;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.utils.files.FileManager;
import com.solrelia.lsmobile.utils.logs.Logs;
import com.lorvolin.ocrprocesssdk.ProcessSdk;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NewFPSControl extends FPSPathStepperActivity  implements CameraXConfig.Provider {
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	public static final String MESSAGE_TYPE = "gvs";
	/**
	 * Stays at 0, so after every drawer tap row 0 of the merged adapter is re-checked; when the
	 * session is logged in, that row is the person header.
	 */
	private final Integer currentFragmentPosition = 0;

	private MergeAdapter mergedDrawerAdapter;
	private List<IconNameCode> navDrawerItems;
	private List<PersonDrawerHeader> navPersonHeaderDrawerItems;
	private IconNameCodeAdapter adapter;
	private PersonDrawerHeaderAdapter adapterUser;

	private Disposable mDisposable;
	private BroadcastReceiver receiver;
	private BroadcastReceiver mLocationChangedReceiver;

	/**
	 * The request code that onActivityResult answers by processing the photo file at
	 * currentPhotoPath.
	 */
	static final int REQUEST_IMAGE_CAPTURE = 9001;
	/**
	 * Must hold the capture file path before the result arrives, because onActivityResult decodes
	 * and reads EXIF from this path.
	 */
	String currentPhotoPath;
	Uri currentPhotoURI;

	/**
	 * Null until a capture has been processed; afterwards it holds the rotated photo as JPEG bytes
	 * at quality 100.
	 */
	byte[] currentPhotoData = null;
	private ProcessSdk ocrSDK;
	private String[] str;
	private boolean fragActive;
	
	@Override
	public CameraXConfig getCameraXConfig() {
		CameraXConfig.Builder builder = CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig())
				.setMinimumLoggingLevel(Log.ERROR);
		return builder.build();
	}

	@Override
	protected BaseFragmentPath getPath() {
		return new FPSMainViewPath();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The access requirement and the GVs referential are handed to the base activity before
		// the layout is set and the drawer is built.
		AccessRequirements ar = new AccessRequirements( getString(R.string.access_to_gvs), "lsmobile-context-gvs", false);
		setAccessRequirements(ar);
		setRequiresReferential(SyncService.Referential.GVs);

		// A handler is installed only when the current default is not already an
		// FPSCrashesHandler, so recreating this activity does not replace an existing one.
		if( !(Thread.getDefaultUncaughtExceptionHandler() instanceof FPSCrashesHandler) ) {
            Thread.setDefaultUncaughtExceptionHandler(new FPSCrashesHandler(
                    this, this.getClass()));
        }

		setContentView(R.layout.activity_drawer);

		// Both titles start out equal; mTitle later follows setTitle, and the drawer callbacks
		// switch the action bar between the two.
		mTitle = mDrawerTitle = getString(R.string.gvs_title);

		mDrawerLayout = this.findViewById(R.id.drawer_layout);
		mDrawerList = this.findViewById(R.id.left_drawer);

		mDrawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		navDrawerItems = new ArrayList<>();
		navPersonHeaderDrawerItems = new ArrayList<>();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// The same listener receives taps on header rows and on item rows; it acts only on
		// DrawerItem rows.
		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

		// Both description strings reuse app_name. Each callback sets the matching title, calls
		// setMode and invalidates the options menu so onPrepareOptionsMenu runs again.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.string.app_name,
				R.string.app_name
		) {
			public void onDrawerClosed(View view) {
				Log.i("Drawer", "onClosed");
				getSupportActionBar().setTitle(mTitle);
				setMode();
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				Log.i("Drawer", "onOpened");

				// Hides any open soft keyboard when the drawer opens, so a focused input field
				// does not keep it over the drawer.
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(drawerView.getWindowToken(),
						0);

				getSupportActionBar().setTitle(mDrawerTitle);
				setMode();
				invalidateOptionsMenu();
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// The first build runs here; onResume rebuilds the drawer whenever the session is valid.
		buildDrawer();

		startGPS(this);

		// When the stats service reports the value 201, the control row with the given id is
		// marked as synced. A missing extra is read by the Bundle getters as 0.
		receiver = new BroadcastReceiver() {

			@Override
				public void onReceive(Context context, Intent intent) {
				Integer statsService = intent.getExtras().getInt("FPS_STATS_SERVICE");
				Long statsId = intent.getExtras().getLong("FPS_STATS_ID");
				if (statsService.intValue() == 201 && statsId != null) {
					ControlsDataSource.setStatusSync(statsId);
				}
			}

		};

		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; the receiver is unregistered
		// and nulled in onDestroy.
		registerReceiver(receiver, FPSStatsService.getFilter(),
				RECEIVER_NOT_EXPORTED);

		// The popup is decided once, at creation. onDestroy calls the stop and unregister methods
		// unconditionally, and both return quietly when nothing was started.
		if (FPSParkingSpacesFragment.isPopupEnabled()) {
			registerLocationChangedReceiver();
			startPopupService();
		}

		// Runs the four startup configuration checks; each one shows its own alert if its setting
		// is invalid.
		checkInfo();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator with the drawer's actual open or closed state once the
		// restored state is applied.
		mDrawerToggle.syncState();
	}

	@Override
	public void setTitle(CharSequence title) {
		// Storing the title here lets onDrawerClosed restore it after the drawer title has been
		// shown.
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
		setMode();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rebuilding on resume shows changes to the session or settings made while another screen
		// was in front; with no valid session, the old drawer is kept.
		if (hasValidSession()) {
			buildDrawer();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// A started control left without being finalized is stored as cancelled
		if (isFinishing() && FPSModelControl.getInstance().getRoot() != null && FPSModelControl.getInstance().getData().getChildWrapper("IsStarted").getBoolean(false)) {
			FPSModelControl.getInstance().setControlEndDate(new Date());
			FPSModelControl.getInstance().getData().getChildWrapper("HasAppBeKilled").set(false);
			FPSModelControl.getInstance().getData().getChildWrapper("FpsState").set("FPS_CANCELLED");
			FPSModelControl.getInstance().getData().getChildWrapper("ReasonType").set("FPS_NOT_FINALIZED");

			// The control is written through ControlsDataSource. Only a non-negative row id is
			// copied into the model's DbRowId; a negative result leaves the previous value in
			// place.
			Long rowId = ControlsDataSource.add(FPSModelControl.getInstance().getControl());
			if(rowId.intValue() >= 0){
				FPSModelControl.getInstance().getDbRowId().set(rowId.intValue());
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwards the change to the toggle so the drawer indicator keeps its size and state after
		// rotation.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopGPS();
		stopPopupService();
		unregisterLocationChangedReceiver();
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated; returning true still lets the action bar show, with only the drawer
		// toggle.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
		
		// When FPSLocation was opened from the ticket list, its arguments carry this flag as true,
		// and every item, including home, is left unhandled here so the drawer does not open.
		if (fragment instanceof FPSLocation
				&& getSupportFragmentManager()
						.findFragmentById(R.id.frame_container).getArguments().getBoolean("from_fps_ticket_list_to_location")) {
			return false;
		}

		// The toggle consumes the home tap and opens or closes the drawer.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void updateDrawerData() {
		// Both lists are cleared first so that repeated buildDrawer calls do not duplicate rows.
		// If the session is not logged in, both stay empty and the drawer shows nothing.
		navDrawerItems.clear();
		navPersonHeaderDrawerItems.clear();

		Session sessionInstance = Session.getInstance();
		if (sessionInstance.isLogged()) {
			String userTitle = getString(R.string.gve_drawer_person,
					sessionInstance.getFirstName(), sessionInstance.getLastName(), sessionInstance.getMatricule(),
					(sessionInstance.getGveAgent() != null ? sessionInstance.getGveAgent().getFonction() : ""));

			// The header prefers the stored agent record for the matricule, which adds grade and
			// photo. Otherwise, it falls back to the session names and the GVE agent's function,
			// or an empty string when there is no agent.
			if (!sessionInstance.getMatricule().isEmpty()) {
				AgentDataType agentDataType = AgentsDataSource.agentWithMatricule(sessionInstance.getMatricule());
				if (agentDataType != null) {
					navPersonHeaderDrawerItems.add(new PersonDrawerHeader(agentDataType.getPrenom(),
							agentDataType.getNom(),
							agentDataType.getMatricule(),
							agentDataType.getGrade(),
							true,
							agentDataType.getPhoto()));
				} else {
					navPersonHeaderDrawerItems.add(new PersonDrawerHeader(sessionInstance.getFirstName(),
							sessionInstance.getLastName(), sessionInstance.getMatricule(),
							(sessionInstance.getGveAgent() != null ? sessionInstance.getGveAgent().getFonction() : "")));
				}
			} else {
				navPersonHeaderDrawerItems.add(new PersonDrawerHeader(sessionInstance.getFirstName(),
						sessionInstance.getLastName(), sessionInstance.getMatricule(),
						(sessionInstance.getGveAgent() != null ? sessionInstance.getGveAgent().getFonction() : "")));

			}
			// Each code here must match a branch in SlideMenuClickListener. With the setting
			// defaults and debug mode off, the rows are FPS, STAT, SYNC, LOGOUT and ABOUT under
			// the header.
			navDrawerItems.add(new DrawerItem(R.drawable.ic_action_sort_by_size_black,
					getString(R.string.fps_done), "FPS"));
			if (Settings.GVs.PRINTER_ENABLED.value(false)) {
				navDrawerItems.add(new DrawerItem(R.drawable.ic_icon_printer,
						getString(R.string.printers), "PRINT"));
			}

			if(Settings.GVs.HAS_ACTIVITY.value(true)){				
				navDrawerItems.add(new DrawerItem(R.drawable.icon_stats, getString(R.string.gvs_title_stats), "STAT"));
			}

			if(Settings.GVs.HAS_PRECONTROLS.value(false)){
				navDrawerItems.add(new DrawerItem(R.drawable.ic_action_import_export_black,
						getString(R.string.precontrols_menu_title), "PRECONTROLS"));
			}

			navDrawerItems.add(new DrawerItem(R.drawable.ic_action_refresh,
					getString(R.string.synchronization), "SYNC"));

			if ( Settings.LSMobile.IS_DEBUG_MODE.value(false)) {
				navDrawerItems.add(new DrawerItem(R.drawable.icon_debug, "Debug", "DEBUG"));
			}

			navDrawerItems.add(new DrawerItem(R.drawable.ic_action_person,
					getString(R.string.logout), "LOGOUT"));
			navDrawerItems.add(new DrawerItem(android.R.drawable.ic_menu_info_details,
					getString(R.string.about), "ABOUT"));

		}
	}

	private void buildDrawer() {
		updateDrawerData();

		// Below API 23 the color stays 0, because Context.getColor(int) only exists from that
		// level.
		int colorId = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			colorId = getColor(R.color.White);
		}
		adapterUser = new PersonDrawerHeaderAdapter(getApplicationContext(),
				R.layout.row_person_drawer_material, navPersonHeaderDrawerItems, this,
				R.drawable.material_background_gvs, colorId);
		adapter = new IconNameCodeAdapter(getApplicationContext(),
				R.layout.row_drawer, navDrawerItems);

		// The merge adapter stacks the header rows above the item rows, so list positions count
		// the header first. All three adapters are recreated on each build.
		mergedDrawerAdapter = new MergeAdapter();
		mergedDrawerAdapter.addAdapter(adapterUser);
		mergedDrawerAdapter.addAdapter(adapter);

		mDrawerList.setAdapter(mergedDrawerAdapter);
	}

	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// The check uses the exact class, so header rows and any DrawerItem subclass are
			// skipped. Each known code closes the drawer before acting; an unknown code only
			// re-checks row 0.
			if (parent.getItemAtPosition(position).getClass() == DrawerItem.class) {
				String code = ((DrawerItem) parent.getItemAtPosition(position)).getCode();
				
				if ("SYNC".equals(code)) {
					mDrawerLayout.closeDrawer(mDrawerList);
					final Intent SynchronizationIntent = new Intent(getApplicationContext(), SyncActivity.class);
					startActivity(SynchronizationIntent);
				} else if ("DEBUG".equals(code)) {
					mDrawerLayout.closeDrawer(mDrawerList);
					final Intent DebugIntent = new Intent(getApplicationContext(), DebugActivity.class);
					startActivity(DebugIntent);
				} else if ("LOGOUT".equals(code)) {
					mDrawerLayout.closeDrawer(mDrawerList);
					// Logout goes through the base activity's closeSession instead of starting a
					// screen.
					closeSession();
				} else if ("ABOUT".equals(code)) {
					mDrawerLayout.closeDrawer(mDrawerList);
					startActivity(new Intent(getApplicationContext(), FPSAboutActivity.class));
				} else if ("STAT".equals(code)) {
					mDrawerLayout.closeDrawer(mDrawerList);
					startActivity(new Intent(getApplicationContext(), FPSStatsActivity.class));
				} else if ("FPS".equals(code)) {
					mDrawerLayout.closeDrawer(mDrawerList);
					startActivity(new Intent(getApplicationContext(), FPSDoneActivity.class));
				}  else if ("PRINT".equals(code)) {
					mDrawerLayout.closeDrawer(mDrawerList);
					startActivity(new Intent(getApplicationContext(), FPSPrinterManager.class));
				}else if ("PRECONTROLS".equals(code)) {
					mDrawerLayout.closeDrawer(mDrawerList);
					startActivity(new Intent(getApplicationContext(), PrecontrolsList.class));
				}
				mDrawerList.setItemChecked(currentFragmentPosition, true);
			}
		}
	}

	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}

	}
	
	
	private void displayPopup() {
		List<TicketConfig.Zone> zoneList = FPSModelProvider.getInstance().getTickets().getZonesList();
		// The popup shows only with this screen in front (its state not saved), GPS on, the popup
		// visible, at least one zone, and enough time since LAST_DISPLAY as judged by display().
		if (!getSupportFragmentManager().isStateSaved() && AbstractLSMobileActivity.getGpsTracker().gpsState()
				&& FPSParkingSpacesFragment.isPopupVisible()
				&& zoneList != null && zoneList.size() != 0
				&& FPSParkingSpacesFragment.display(new Date(), FPSParkingSpacesFragment.LAST_DISPLAY)) {
			FPSParkingSpacesFragment.newInstance().show(getSupportFragmentManager(),
					FPSParkingSpacesFragment.TAG);
		}
	}

	/**
	 * Prints the stack trace and also stores its full text as a crash log under the popup
	 * fragment's tag and the GVS label, so timer errors are not lost.
	 */
	private void sendError(final Throwable throwable) {
		throwable.printStackTrace();

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);

		Logs.insertCrashLog(FPSParkingSpacesFragment.TAG, "GVS", 2, sw.toString());
	}

	private void startPopupService() {
		// The interval first emits after one full POPUP_DISPLAY_INTERVAL in milliseconds and is
		// observed on the main thread, since displayPopup uses the fragment manager. An error goes
		// to sendError and ends the stream; nothing restarts it.
		mDisposable = Observable
				.interval(FPSParkingSpacesFragment.Config.POPUP_DISPLAY_INTERVAL, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(i -> displayPopup(), throwable -> sendError(throwable));
	}

	private void stopPopupService() {
		// Disposes only a live subscription; nulling the field afterwards makes repeated calls, or
		// a call when the popup was never started, do nothing.
		if (mDisposable != null && !mDisposable.isDisposed()) {
			mDisposable.dispose();
		}
		mDisposable = null;
	}

	@Override
	public void onBackPressed() {
		final Fragment fragment = getSupportFragmentManager()
				.findFragmentById(R.id.frame_container);

		// Back navigation is ignored during an edge LPR control and on the manual plate search
		if (!FPSModelControl.isControlWithedgeLpr() && !(fragment instanceof FPSSearchPlateManuallyKotlin)) {
			// With a focused window, back first hides the keyboard. Otherwise, on the ticket list,
			// an explanatory dialog is shown. In both cases the normal back handling still runs
			// afterwards.
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				InputMethodManager iMM = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				iMM.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			} else if (fragment instanceof FPSTicketsList) {
				new AlertDialog.Builder(NewFPSControl.this).setTitle(getString(R.string.popup_title_bottom_bar))
						.setView(R.layout.popup_click_bottom_bar)
						.setPositiveButton("OK", null)
						.show();
			}
			super.onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode is not examined. If the file cannot be decoded, bmp is null, the outer catch
		// takes the resulting exception and currentPhotoData stays as it was.
		if (requestCode == REQUEST_IMAGE_CAPTURE) {
			try {
				Bitmap bmp = BitmapFactory.decodeFile(currentPhotoPath);

				// Only the three pure rotation EXIF values change the angle; normal, flipped,
				// missing or unreadable orientation leaves 0. For example, ROTATE_90 on a
				// 4000x3000 bitmap yields 3000x4000.
				int rotate = 0;
				try {
					ExifInterface ei = new ExifInterface(currentPhotoPath);
					int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);

					switch (orientation) {
						case ExifInterface.ORIENTATION_ROTATE_270:
							rotate = 270;
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							rotate = 180;
							break;
						case ExifInterface.ORIENTATION_ROTATE_90:
							rotate = 90;
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				Matrix matrix = new Matrix();
				matrix.postRotate(rotate);
				// The last argument enables filtering during the rotation transform.
				Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				currentPhotoData = stream.toByteArray();

				// Besides keeping the bytes in memory, the rotated bitmap is saved to external
				// storage through FileManager.
				FileManager fileManager = FileManager.Companion.create();
				fileManager.saveImageToExternalStorage(rotatedBitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	private void unregisterLocationChangedReceiver() {
		// The null check covers the case where the popup was disabled and no receiver was
		// registered; unregistering an unknown receiver throws IllegalArgumentException.
		if (mLocationChangedReceiver != null) {
			unregisterReceiver(mLocationChangedReceiver);
		}
		mLocationChangedReceiver = null;
	}

	private void registerLocationChangedReceiver() {
		mLocationChangedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// matches() treats the action as a regular expression; this literal contains no
				// special characters, so the test acts as equality.
				if (intent.getAction().matches("FPS_LOCATION_CHANGED_BROADCAST_RECEIVER")) {
					displayPopup();
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("FPS_LOCATION_CHANGED_BROADCAST_RECEIVER");
		// An intent that carries no categories still passes a filter that lists CATEGORY_DEFAULT,
		// so a plain broadcast of this action is received.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(mLocationChangedReceiver, filter,
				RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Each check works on its own, so several invalid settings produce several stacked dialogs,
	 * each naming its setting key.
	 */
	private void checkInfo() {
		checkFpsRecourseOrganization();
		checkFpsOrganization();
		checkSiretNumber();
		checkIndicSociete();

	}

	private void checkIndicSociete() {
		final String indicSociete = Settings.GVs.INDIC_SOCIETE.value("");
		// Only a value of exactly one character is accepted; for example, an empty value or "AB"
		// shows the alert for gvs.indicatifSociete.
		if (indicSociete.isEmpty() || indicSociete.length() != 1) {
			new AlertDialog.Builder(this)
					.setIconAttribute(android.R.attr.alertDialogIcon)
					.setTitle(getResources().getString(R.string.mce_title_dialog_alert))
					.setMessage(getResources().getString(R.string.error_param_repo, "gvs.indicatifSociete"))
					.setPositiveButton("OK", null)
					.show();
		}
	}

	private void checkSiretNumber() {
		final String siretSociete = Settings.GVs.SIRET_SOCIETE.value("");
		// Only the length is checked: exactly 14 characters pass whatever they contain, while a
		// 13-character value shows the alert for gvs.siretSociete.
		if (siretSociete.isEmpty() || siretSociete.length() != 14) {
			new AlertDialog.Builder(this)
					.setIconAttribute(android.R.attr.alertDialogIcon)
					.setTitle(getResources().getString(R.string.mce_title_dialog_alert))
					.setMessage(getResources().getString(R.string.error_param_repo, "gvs.siretSociete"))
					.setPositiveButton("OK", null)
					.show();
		}
	}

	private void checkFpsOrganization() {
		final FPSOrganization organization = Settings.GVs.ORGANIZATION.value();
		// A missing organization and one that fails isValid show the same alert for
		// gvs.organization.
		if (organization == null || !organization.isValid()) {
			new AlertDialog.Builder(this)
					.setIconAttribute(android.R.attr.alertDialogIcon)
					.setTitle(getResources().getString(R.string.mce_title_dialog_alert))
					.setMessage(getResources().getString(R.string.error_param_repo, "gvs.organization"))
					.setPositiveButton("OK", null)
					.show();
		}
	}

	private void checkFpsRecourseOrganization() {
		final FPSOrganization recourseOrganization = Settings.GVs.RECOURSE_ORG.value();
		// Same rule as the organization check, applied to the recourse organization setting and
		// reported as gvs.recourseOrganization.
		if (recourseOrganization == null || !recourseOrganization.isValid()) {
			new AlertDialog.Builder(this)
					.setIconAttribute(android.R.attr.alertDialogIcon)
					.setTitle(getResources().getString(R.string.mce_title_dialog_alert))
					.setMessage(getResources().getString(R.string.error_param_repo, "gvs.recourseOrganization"))
					.setPositiveButton("OK", null)
					.show();
		}
	}


	@Override
	protected boolean useNavBar() {
		return false;
	}
}
