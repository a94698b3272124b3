/*
 * Hosts the GVe screen: a navigation drawer whose entries swap fragments or launch other
 * activities, and an action bar whose gallery and chained-MIF icons show badge counts. On each
 * resume it rebuilds the drawer for the logged session and checks the agent's certificate dates
 * (on a worker thread, then on the main thread), the unit code and unit certificate, the agent's
 * qualification and the device clock. It stores the outcomes in flags. Every way of starting a new
 * PV reads those flags first and shows a toast or dialog instead of continuing when one fails.
 * Starting a PV resets the shared GVeModelProvider singleton, unless a single photo or chained MIF
 * records must be kept.
 */
package com.solrelia.lsmobile.apps.gve;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.adapters.IconNameCodeAdapter;
import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.activities.DebugActivity;
import com.solrelia.lsmobile.activities.SyncActivity;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.common.datasources.GVeDataSource;
import com.solrelia.lsmobile.apps.gve.lists.GVeListFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeInfosComplementairesProvider;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.steps.NewByCategoryFragment;
import com.solrelia.lsmobile.apps.gve.steps.StolenCarsFragment;
import com.solrelia.lsmobile.apps.gve.steps.rifs.RIFsList;
import com.solrelia.lsmobile.apps.utils.MessengerUtils;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.Time;
import com.solrelia.lsmobile.apps.utils.drawer.DrawerItem;
import com.solrelia.lsmobile.apps.utils.singlePhoto.Fragments.SinglePhotoDialogFragment;
import com.solrelia.lsmobile.apps.utils.singlePhoto.interfaces.DiaologFragmentListener;
import com.solrelia.lsmobile.apps.utils.singlePhoto.tools.ManageListPhoto;
import com.solrelia.lsmobile.global.AuthenticationType;
import com.solrelia.lsmobile.global.LSMobileException;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.sync.MessengerMessageQueue;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.utils.camera.CameraActivity;
import com.solrelia.lsmobile.utils.context.lists.SiteListFragment;
import com.solrelia.lsmobile.utils.edgelpr.activities.LapiStatusActivity;
import com.solrelia.lsmobile.utils.edgelpr.utils.LapiContexts;
import com.solrelia.lsmobile.utils.misc.BadgeUtils;
import com.solrelia.lsmobile.utils.permissions.Permissions;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GVeActivity extends AbstractLSMobileActivity implements DiaologFragmentListener {

    /**
     * Set by setTitle and restored by the drawer toggle when the drawer closes.
     */
    private CharSequence mTitle; // current action bar title
    private CharSequence mDrawerTitle; // title shown while the drawer is open
    /**
     * The same list instance is handed to the adapter in buildDrawer, so updateDrawerData can
     * clear and refill it in place and notifyDataSetChanged picks up the new rows.
     */
    private List<IconNameCode> navDrawerItems; // slide menu items
    private ListView mDrawerList;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private IconNameCodeAdapter adapter;
    private Menu mMenu;
    /**
     * Holds only the most recently created dialog; every popup method overwrites it, so older
     * dialogs can no longer be dismissed through it.
     */
    private AlertDialog mAlertDialog;

    public static final String MESSAGE_TYPE = "gve";
    /**
     * Registered for queue messages of type "gve": when a queued message is removed, the matching
     * sent record is deleted from the local data source, but only when the app is not hosted.
     */
    public static final MessengerMessageQueue.RemoveHandler REMOVE_HANDLER = new MessengerMessageQueue.RemoveHandler(MESSAGE_TYPE) {
        @Override
        public void removed(String id) {
            if (!MessengerUtils.isHosted()) {
                GVeDataSource.deleteSent(id);
            }
        }
    };

    // Keeps track of currently displayed fragment
    private Integer currentFragmentPosition = 0;

    /**
     * Static, so these certificate dates are shared by every instance of the activity and outlive
     * a recreation; the worker thread started in onResume writes them, and the toasts and the
     * About screen read them.
     */
    private static Date mExpDate = null;
    private static Date mStartDate = null;
    private static Date cntCertExpDate = null;

    /**
     * Starts true so actions are allowed until the background certificate check reports otherwise;
     * the handler overwrites it with the result of isAgentCertificateValid.
     */
    private boolean mIsCrtValid = true;
    /**
     * Set by isAgentCertificateValid and read by alertOnInvalidCerificat to choose between the
     * "not started", "cannot check" and "expired" messages; when neither is set, an invalid
     * certificate is reported as expired.
     */
    private boolean mIsCertNotStartedYet = false;
    private boolean mHasCrtError = false;
    /**
     * These three start false, so until onResume has run the checks with a logged session, the
     * gated actions stop at the qualification alert or the unit-code alert.
     */
    private boolean isCntCertValid = false;
    /**
     * The three flags below record why the unit check failed, in the priority order
     * alertOnInvalidCntCode uses: invalid code, then unreadable certificate, then expired
     * certificate.
     */
    private boolean hasCntCodeInvalid = false;
    private boolean hasCntCertError = false;
    private boolean hasExpiredCntCert = false;
    private boolean mIsAgentQualifValid = false;
    private boolean isInvalidSystemDate = false;

    private static final String TAG = GVeActivity.class.getSimpleName();

    // Code for new steps form request
    public static final int REQUEST_NEW_PV = 1;
    /**
     * Request codes passed to startActivityForResult when opening NewPVeActivity (new PV) and
     * ReviewPVeActivity (existing record).
     */
    static final int REQUEST_SAISINE_GVE = 3;
    /**
     * Extra key under which the drawer's About entry passes the agent certificate expiry date,
     * formatted as a day/slash string.
     */
    public static final String KEY_EXP_DATE_AGENT="dateExpCrt";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept in mMenu; invalidateOptionsMenu calls elsewhere cause this method to
        // run again and recompute both badges.
        mMenu = menu;
        if (mMenu != null) {
            getMenuInflater().inflate(R.menu.gve_pv, menu);
            // The chained-MIF item is hidden straight after inflation and is shown again below
            // only when there are chained records.
            menu.findItem(R.id.action_chained_mifs).setVisible(false);

            MenuItem itemSinglePhoto = mMenu.findItem(R.id.action_gallery);
            if (itemSinglePhoto != null) {
                // With the single-photo flag on, the item is shown only if the gallery holds at
                // least one photo; with zero photos it keeps its inflated visibility.
                if (Settings.GVe.HAS_SINGLE_PHOTO) {
                    int nbPhotos = GVeModelProvider.getInstance().getGallery().getInternalList().size();
                    if (nbPhotos > 0) {
                        itemSinglePhoto.setVisible(true);
                        // The count is drawn onto the gallery icon as a badge, e.g. three photos
                        // give a badge reading "3".
                        itemSinglePhoto.setIcon(new BitmapDrawable(getResources(), getPhotoIconWithNumber(String.valueOf(nbPhotos))));
                    }
                } else {
                    itemSinglePhoto.setVisible(false);
                }
            }

            MenuItem itemChainedMifs = mMenu.findItem(R.id.action_chained_mifs);

            if (itemChainedMifs != null) {
                // Visibility and badge follow the number of entries in Settings.GVe.CHAINED_MIFS,
                // so two chained records show the repeat icon with "2".
                if (!Settings.GVe.CHAINED_MIFS.isEmpty()) {
                    int nbPVs = Settings.GVe.CHAINED_MIFS.size();
                    itemChainedMifs.setVisible(true);
                    itemChainedMifs.setIcon(new BitmapDrawable(getResources(), getChainedMifsWithNumber(String.valueOf(nbPVs))));
                } else {
                    itemChainedMifs.setVisible(false);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares the access right and referential this activity needs; the base activity
        // consumes both.
        AccessRequirements accessRequirements = new AccessRequirements(getString(R.string.access_to_gve), "lsmobile-context-gve", true);
        setAccessRequirements(accessRequirements);
        setRequiresReferential(SyncService.Referential.GVe);
        setContentView(R.layout.activity_drawer);
        // Both titles start from the activity title; mTitle changes as fragments are shown, while
        // mDrawerTitle stays fixed.
        mTitle = mDrawerTitle = getResources().getString(R.string.title_activity_gve);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        mDrawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Shadow
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // The list must exist before buildDrawer, which fills it and binds it to the adapter.
        navDrawerItems = new ArrayList<>();

        // Enabling Up navigation
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Slide menu item click listener
        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

        // The same string resource is used as the accessibility description for both the open and
        // the close state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.app_name, /* nav drawer open - description  */
                R.string.app_name /* nav drawer close - description */
        ) {
            @Override
            public void onDrawerClosed(View view) {
                // Switching titles on open and close, then invalidating the menu, lets
                // onPrepareOptionsMenu run again for the new drawer state.
                getSupportActionBar().setTitle(mTitle);
                setMode();
                // calling onPrepareOptionsMenu() to show action bar icons
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Hides any open keyboard so it does not cover the drawer.
                InputMethodManager inputMethodManager = (InputMethodManager) GVeActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
                getSupportActionBar().setTitle(mDrawerTitle);
                setMode();
                // calling onPrepareOptionsMenu() to hide action bar icons
                invalidateOptionsMenu();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // The drawer must be built before displayDefaultFragment, which highlights a row of the
        // list.
        buildDrawer();
        // On recreation the FragmentManager restores the previous fragment itself, so the default
        // fragment is added only on a fresh start.
        if (savedInstanceState == null) {
            // on first launch display the default fragment
            displayDefaultFragment();
        }

        startGPS(this);
    }

    @Override
    protected void onResume() {
        // Refreshes the drawer rows in case the session, or settings such as the parking, RIF or
        // debug flags, changed while the activity was paused.
        updateDrawerData();
        adapter.notifyDataSetChanged();

        // Connected user. Load agent's qualification and check current certificate validity
        if (Session.getInstance().isLogged() && Session.getInstance().hasSecureElement()) {
            // The agent certificate is read on a worker thread; the result arrives through
            // mOnGetCerExpDateHandler, so mIsCrtValid is updated some time after this method
            // returns.
            new Thread(mOnGetCerExpDateRunnable).start();
            mIsAgentQualifValid = hasValidQualification();
            // The qualification, clock and unit checks run synchronously on the UI thread, and
            // each failure may open a popup right away.
            isInvalidSystemDate = hasInvalidSystemDate();
            isCntCertValid = isCntCertificateValid();
        }

        // Check if a photo was deleted on Gallery screen
        if (Settings.GVe.HAS_SINGLE_PHOTO_CANCELLATION) {
            invalidateOptionsMenu();
            Settings.GVe.HAS_SINGLE_PHOTO_CANCELLATION = false;
        }
        // Check if a single photo has just been added
        if (Settings.GVe.HAS_SINGLE_PHOTO) {
            // The flag is not cleared here, so every resume while a single photo is pending
            // rebuilds the menu and its badge.
            ManageListPhoto.setGalleryAccessor();
            invalidateOptionsMenu();
        }

        // Check if there is any chained MIFs record
        if (!Settings.GVe.CHAINED_MIFS.isEmpty()) {
            invalidateOptionsMenu();
        }

        // Check if a PV has been deleted on ListChainedMifs screen
        if(Settings.GVe.HAS_CHAINED_MIFS_CANCELLATION) {
            invalidateOptionsMenu();
            Settings.GVe.HAS_CHAINED_MIFS_CANCELLATION = false;
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clear pending CRT checking popup if any
        cancelPopup();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the GPS updates that onCreate started with startGPS.
        stopGPS();
    }

    private boolean isCntCertificateValid() {

        // A unit code that does not match the 11-character pattern fails at once, and the
        // certificate is not inspected.
        if (hasInvalidCntCode()) {
            hasCntCodeInvalid = true;
            displayCertPopup("Code unité", getResources().getString(R.string.gve_error_param_repo,"code unité"));
            return false;
        }

        // Stored in the static field so alertOnInvalidCntCode can show the expiry date later.
        cntCertExpDate = getCntCertEndDate();
        final Date date_today = Time.getDate_today();
        // A missing certificate date or an unknown current date is treated as a failure, reported
        // as "cannot check".
        if (cntCertExpDate == null || date_today == null) {
            displayCertPopup(getString(R.string.cnt_crt_popup_title), getString(R.string.cnt_crt_cannot_check));
            hasCntCertError = true;
            return false;
        } else {
            hasCntCertError = false;
            hasExpiredCntCert = false;
            // Comparing whole days means a certificate expiring on the 15th at 10:00 is already
            // expired at 08:00 on the 15th, because both values become midnight of the 15th and
            // time_today >= time_expiration.
            final long time_today = Time.setTimeToMidnight(date_today).getTime(); //set the time to midnight to have 2 date without times
            final long time_expiration = Time.setTimeToMidnight(cntCertExpDate).getTime();
            if (time_today >= time_expiration) {
                final String message = getString(R.string.cnt_crt_expired, Time.dateToString_daySlash(cntCertExpDate));
                displayCertPopup(getString(R.string.cnt_crt_popup_title), message);
                hasExpiredCntCert = true;
                return false;
            }
            return true;
        }
    }

    /**
     * Run on the main thread by mOnGetCerExpDateHandler. The result becomes mIsCrtValid; along the
     * way it sets mHasCrtError or mIsCertNotStartedYet and may open a popup.
     */
    private boolean isAgentCertificateValid() {
        // The dates are read again here, not taken from the values the worker thread just stored.
        mExpDate = getAgentCertEndDate();
        mStartDate = getAgentCertStartDate();
        final Date date_today = Time.getDate_today();
        // Missing dates are only an error when signing via NFC
        if ((mExpDate == null || mStartDate == null || date_today == null)
                && Session.getInstance().getAuthenticationType() == AuthenticationType.NFC_CARD) {
            // Only NFC card sessions fail on missing dates; with other authentication types the
            // checks below skip whichever date is null and can return true.
            displayCertPopup(getString(R.string.agent_crt_popup_title), getString(R.string.agent_crt_cannot_check));
            mHasCrtError = true;
            return false;
        }
        // Reset values
        mIsCertNotStartedYet = false;
        mHasCrtError = false;
        // Closes whatever dialog mAlertDialog currently holds, which may be the unit-certificate
        // popup opened earlier in the same onResume.
        cancelPopup();
        if (date_today != null && mExpDate != null) {
            final long time_today = Time.setTimeToMidnight(date_today).getTime(); //set the time to midnight to have 2 date without times
            final long time_expiration = Time.setTimeToMidnight(mExpDate).getTime();
            // Same whole-day comparison as the unit certificate: the expiry day itself already
            // counts as expired.
            if (time_today >= time_expiration) {
                final String message = getString(R.string.agent_crt_expired, Time.dateToString_daySlash(mExpDate));
                displayCertPopup(getString(R.string.agent_crt_popup_title), message);
                return false;
            }
            // Showing a popup Warning for Certificate close to expiry end date: warning period is one month.
            else if (isAgentCertExpiringSoon(date_today, mExpDate)) {
                final String message = getString(R.string.agent_crt_expiring_soon, Time.dateToString_daySlash(mExpDate));
                displayCertPopup(getString(R.string.agent_crt_popup_title), message);
            }
        }
        if (date_today != null && mStartDate != null) {
                // A certificate whose start day is after today is rejected; on its start day
                // itself it is accepted, because before() is false when the two midnights are
                // equal.
                if (Time.setTimeToMidnight(date_today).before(Time.setTimeToMidnight(mStartDate))) {
                final String message = getString(R.string.agent_crt_not_started, Time.dateToString_daySlash(mStartDate));
                displayCertPopup(getString(R.string.agent_crt_popup_title), message);
                mIsCertNotStartedYet = true;
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true when today is strictly after the expiry instant moved back one calendar month;
     * for an expiry on 30 April at 12:00, the warning starts after 30 March at 12:00. Calendar
     * clamps short months, so an expiry on 31 March gives a warning start on the last day of
     * February.
     */
    private boolean isAgentCertExpiringSoon(Date date_today, Date expiration) {
        Calendar date_warning_expiration = Calendar.getInstance();
        date_warning_expiration.setTime(expiration);
        date_warning_expiration.add(Calendar.MONTH, -1);
        return date_today.getTime() > date_warning_expiration.getTime().getTime();
    }

    private void cancelPopup() {
        if (mAlertDialog != null) {
            mAlertDialog.cancel();
        }
    }

    /**
     * Each call replaces mAlertDialog, so cancelPopup and the alert methods can only close the
     * most recent dialog. Nothing is shown once the activity is finishing or destroyed, as the
     * background certificate check can end after the user left.
     */
    private void displayCertPopup(String title, String message) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        mAlertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create();
        mAlertDialog.show();
    }


    /**
     * Rebuild the drawer items for the logged-in user.
     */
    private void updateDrawerData() {
        // Without a logged session the list is left untouched, so onResume keeps showing the
        // previous rows.
        Session session = Session.getInstance();
        if (!session.isLogged()) {
            return;
        }

        navDrawerItems.clear();

        // The function part is empty when the session has no GVe agent.
        final String personInfoString = getString(R.string.gve_drawer_person, session.getFirstName(), session.getLastName(), session.getMatricule(), session.getGveAgent() != null ? session.getGveAgent().getFonction() : "");
        // The user row sits at index 0 and the by-category row at index 1; displayDefaultFragment
        // relies on that order when it highlights position 1.
        navDrawerItems.add(new DrawerItem(R.drawable.ic_action_person, personInfoString, "USER"));
        navDrawerItems.add(new DrawerItem(R.drawable.ic_drawer_list, getString(R.string.gve_drawer_by_category), NewByCategoryFragment.class));
        // The code string must stay identical to the one the click listener compares against.
        navDrawerItems.add(new DrawerItem(R.drawable.ic_drawer_speed, getString(R.string.gve_drawer_speed), "SPPED"));
        if (Settings.GVe.HAS_PARKING_SERVICE.value(false)) {
            navDrawerItems.add(new DrawerItem(R.drawable.ic_drawer_parking1, getString(R.string.gve_drawer_parking), "PARKING"));
        }
        navDrawerItems.add(new DrawerItem(R.drawable.ic_action_sort_by_size_black, getString(R.string.gve_drawer_done), GVeListFragment.class));
        navDrawerItems.add(new DrawerItem(R.drawable.ic_action_car_black, getString(R.string.gve_drawer_stolen_cars), StolenCarsFragment.class));

        if (Settings.GVe.HAS_RIF_SERVICE.value(false)) {
            navDrawerItems.add(new DrawerItem(R.drawable.ic_action_import_export_black, getString(R.string.gve_drawer_pending_offenses), "RIFS"));
        }

        navDrawerItems.add(new DrawerItem(R.drawable.ic_action_refresh, getString(R.string.synchronization), "SYNC"));
        if(Settings.LSMobile.IS_DEBUG_MODE.value(false)) {
            navDrawerItems.add(new DrawerItem(R.drawable.icon_debug, "Debug", "DEBUG"));
        }
        navDrawerItems.add(new DrawerItem(R.drawable.ic_action_person, getString(R.string.logout), "LOGOUT"));
        navDrawerItems.add(new DrawerItem(android.R.drawable.ic_menu_info_details, getString(R.string.about), "ABOUT"));

    }

    private void buildDrawer() {
        updateDrawerData();
        // The adapter keeps a reference to navDrawerItems, so later rebuilds only need
        // notifyDataSetChanged.
        adapter = new IconNameCodeAdapter(getApplicationContext(),
                R.layout.row_drawer_fixed_icon_size,
                navDrawerItems);
        mDrawerList.setAdapter(adapter);

    }

    /**
     * Slide menu item click listener
     */
    private class SlideMenuClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // retrieve selected row data
            DrawerItem selectedRow = (DrawerItem) parent.getItemAtPosition(position);
            // Each branch below matches this code against a code string given to DrawerItem in
            // updateDrawerData or to the item's own constructor.
            String selectedItemCode = selectedRow.getCode();

            // While chained MIF records are pending, every drawer entry is blocked and only a
            // toast explains why.
            if (Settings.GVe.CHAINED_MIFS.isEmpty()) {
                if ("ABOUT".equals(selectedItemCode)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    Intent intent = new Intent(getApplicationContext(), GVeAboutActivity.class);
                    intent.putExtra(KEY_EXP_DATE_AGENT,Time.dateToString_daySlash(mExpDate));
                    startActivity(intent);

                } else if ("SYNC".equals(selectedItemCode)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    Intent intent = new Intent(getApplicationContext(), SyncActivity.class);
                    startActivity(intent);
                } else if ("DEBUG".equals(selectedItemCode)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    Intent intent = new Intent(getApplicationContext(), DebugActivity.class);
                    startActivity(intent);
                } else if ("LOGOUT".equals(selectedItemCode)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    closeSession();
                } else if ("LAPI".equals(selectedItemCode)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    startActivity(LapiStatusActivity.getClassIntent(getApplicationContext(),LapiContexts.App.GVE));
                } else if ("PARKING".equals(selectedItemCode)) {
                    // Parking checks only permissions and the agent certificate, unlike speed and
                    // RIFs, which also require the qualification, a valid unit certificate and a
                    // plausible clock.
                    if (!hasPermissions()) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.missing_permissions), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!mIsCrtValid) {
                        alertOnInvalidCerificat();
                        return;
                    }
                    createNewStationnement();
                    // The drawer is closed only after createNewStationnement has started the form,
                    // so an item rejected by a check leaves the drawer open.
                    mDrawerLayout.closeDrawer(mDrawerList);

                } else if ("SPPED".equals(selectedItemCode)) //SPEED
                {
                    if (!hasPermissions()) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.missing_permissions), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The checks follow the same order as in createNewPVeActivity, and the first
                    // failure decides which alert is shown.
                    if (!mIsCrtValid) {
                        alertOnInvalidCerificat();
                        return;
                    }
                    if (!mIsAgentQualifValid) {
                        alertOnInvalidAgentQualification();
                        return;
                    }
                    if (!isCntCertValid) {
                        alertOnInvalidCntCode();
                        return;
                    }
                    if (isInvalidSystemDate) {
                        alertOnInvalidSystemDate();
                        return;
                    }
                    createNewVitesse();
                    mDrawerLayout.closeDrawer(mDrawerList);
                } else if ("RIFS".equals(selectedItemCode)) {
                    if (!hasPermissions()) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.missing_permissions), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!mIsCrtValid) {
                        alertOnInvalidCerificat();
                        return;
                    }
                    if (!mIsAgentQualifValid) {
                        alertOnInvalidAgentQualification();
                        return;
                    }
                    if (!isCntCertValid) {
                        alertOnInvalidCntCode();
                        return;
                    }
                    if (isInvalidSystemDate) {
                        alertOnInvalidSystemDate();
                        return;
                    }
                    mDrawerLayout.closeDrawer(mDrawerList);
                    Intent intent = new Intent(getApplicationContext(), RIFsList.class);
                    startActivity(intent);
                } else if ("FRAGMENT".equals(selectedItemCode)) {
                    // display view for selected nav drawer item
                    displayFragment(selectedRow.getFragmentClass());

                    // Used to close and open the drawer without change the selected item color
                    currentFragmentPosition = position;
                    mDrawerLayout.closeDrawer(mDrawerList);
                } else if ("AFS2R".equals(selectedItemCode)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    displayFragment(selectedRow.getFragmentClass());
                } else if ("SITE".equals(selectedItemCode)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    displayFragment(SiteListFragment.class);
                }
            } else {
                Toast.makeText(getBaseContext(), getString(R.string.chained_mifs_infos_drawers_items), Toast.LENGTH_LONG).show();
                mDrawerLayout.closeDrawer(mDrawerList);
            }

            // Highlight the selected item
            mDrawerList.setItemChecked(currentFragmentPosition, true);

        }
    }

    private void displayDefaultFragment() {
        displayFragment(NewByCategoryFragment.class);
        // Set Selected Item Color
        currentFragmentPosition = 1;
        mDrawerList.setItemChecked(currentFragmentPosition, true);
    }

    /**
     * Instantiate the appropriate {@link BaseFragment} for the selected drawer item
     * and replace the content of the main layout.
     */
    public void displayFragment(Class<? extends BaseFragment> clazz, Bundle bundle) {
        // Relies on a public no-argument constructor, because Class.newInstance is used to create
        // the fragment.
        BaseFragment fragment = null;
        try {
            fragment = clazz.newInstance();
            fragment.setArguments(bundle);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // update the main content by replacing fragments
        FragmentManager fragmentManager = getSupportFragmentManager();
        // This variant adds the transaction to the back stack, so Back returns to the previous
        // fragment; it also leaves the action bar title unchanged.
        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(null).commit();
    }

    /**
     * Instantiate the appropriate {@link BaseFragment} for the selected drawer item
     * and replace the content of the main layout.
     */
    public void displayFragment(Class<? extends BaseFragment> clazz) {
        BaseFragment fragment = null;
        try {
            fragment = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // update the main content by replacing fragments
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Unlike the variant with a Bundle, this replacement is not added to the back stack, and
        // the title is then taken from the new fragment.
        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
        // update the title
        setTitle(fragment.getTitle());
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overridden so the drawer toggle can restore the latest fragment title when the drawer
        // closes.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
        setMode();
    }

    /**
     * When using the ActionBarDrawerToggle, you must call it during
     * onPostCreate() and onConfigurationChanged()...
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);

    }

    private boolean hasPermissions() {
        // A single gate for the permissions needed before any PV form can be opened.
        return Permissions.hasPermissions(this);
    }

    /**
     * Runs the full chain of checks in a fixed order (permissions, agent certificate,
     * qualification, unit code or certificate, system date) and stops at the first failure with
     * its matching alert.
     */
    public void createNewPVeActivity() {
        if (!hasPermissions()) {
            Toast.makeText(this, getResources().getString(R.string.missing_permissions), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!mIsCrtValid) {
            alertOnInvalidCerificat();
            return;
        }

        if (!mIsAgentQualifValid) {
            alertOnInvalidAgentQualification();
            return;
        }

        if (!isCntCertValid) {
            alertOnInvalidCntCode();
            return;
        }

        if (isInvalidSystemDate) {
            alertOnInvalidSystemDate();
            return;
        }

        // Both values are read before the reset decision: a pending single photo or chained MIF
        // list lives in the model, and resetting it would drop them.
        boolean hasSinglePhoto = Settings.GVe.HAS_SINGLE_PHOTO;
        boolean hasChainedMifs = !Settings.GVe.CHAINED_MIFS.isEmpty();

        // If there are single photo/chained MIFs records waiting to be send,
        // we cannot reset GVeModelProvider to keep them.

        if (!hasSinglePhoto && !hasChainedMifs) {
            // Reset the model
            GVeModelProvider.getInstance().reset();
        }

        final Intent newPVeIntent = new Intent(this, NewPVeActivity.class);
        startActivityForResult(newPVeIntent,REQUEST_NEW_PV);
    }

    public void launchSinglePhoto() {
        // Setting the flag before the camera opens lets the next onResume register the gallery and
        // show the photo badge.
        Settings.GVe.HAS_SINGLE_PHOTO = true;

        if (Settings.GVe.CHAINED_MIFS.isEmpty()) {
            // Reset the model
            GVeModelProvider.getInstance().reset();
        }

        startActivity(CameraActivity.newInstance(getApplicationContext(), PathStepperActivity.App.GVE, true));
    }

    /**
     * The reset must come first, because every value set afterwards would otherwise be wiped; the
     * drawer click runs the validity checks before calling this.
     */
    public void createNewVitesse() {
        // Reset the model
        GVeModelProvider.getInstance().reset();

        // Determine path
        GVeModelProvider.getInstance().getInfraction().getChildWrapper("TypeInfraction").set("VIT");
        // Speed records are always created with km/h as the measurement unit.
        GVeModelProvider.getInstance().getVitesseMesure().getChildWrapper("unit").set("km/h");
        GVeModelProvider.getInstance().setCategory("VIT");
        GVeModelProvider.getInstance().setPathVitesse();

        final Intent newPVeIntent = new Intent(this, NewPVeActivity.class);
        startActivityForResult(newPVeIntent,REQUEST_NEW_PV);
    }

    public void createNewStationnement() {
        // Reset the model
        GVeModelProvider.getInstance().reset();

        // Determine path
        GVeModelProvider.getInstance().getInfraction().getChildWrapper("TypeInfraction").set("STA");
        // Parking records make the vehicle registration mandatory on top of the STA type, category
        // and path.
        GVeModelProvider.getInstance().getVehicle().getChildWrapper("Immatriculation").setIsRequired(true);
        GVeModelProvider.getInstance().setCategory("STA");
        GVeModelProvider.getInstance().setPathStationnement();

        final Intent newPVeIntent = new Intent(this, NewPVeActivity.class);
        startActivityForResult(newPVeIntent,REQUEST_NEW_PV);
    }

    /**
     * Rebuilds the model from stored XML, refills the complementary-info singleton from the
     * arguments, then opens the review screen. Any exception, such as a parse failure, is only
     * logged, so the review screen does not open.
     */
    public void openExisting(String data,String identifier, String path, String resume,String resumeSaisine, boolean saisine, boolean status){
        try {
            GVeModelProvider.getInstance().fromXML(data);

            GVeInfosComplementairesProvider infosProvider = GVeInfosComplementairesProvider.getInstance();
            // Reset before the fields are set, so no value from a previously opened record
            // remains.
            infosProvider.reset();
            infosProvider.getRoot().getChildWrapper("ReferenceMIF").set(path);
            infosProvider.getRoot().getChildWrapper("mid").set(identifier);

            infosProvider.getRoot().getChildWrapper("saisine").set(saisine);
            infosProvider.getRoot().getChildWrapper("resume").set(resume);
            infosProvider.getRoot().getChildWrapper("status").set(status);
            infosProvider.getRoot().getChildWrapper("resumeSaisine").set(resumeSaisine);

            Intent reviewActivity = new Intent(this, ReviewPVeActivity.class);
            startActivityForResult(reviewActivity,REQUEST_SAISINE_GVE);

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mDrawerLayout.isDrawerOpen(mDrawerList);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Decodes the gallery drawable and passes BadgeUtils the badge origin and text padding derived
     * from the icon size. For a 96×96 icon, origin is (48, 48), text_pad.x is 96 - 48 = 48 and
     * text_pad.y is 96 - (int)(40.0) - 5 = 51.
     */
    public Bitmap getPhotoIconWithNumber(String number) {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_menu_gallery);
        Point origin = new Point();
        origin.x = (int)(icon.getWidth() / 2.0f);
        origin.y = origin.x;
        Point text_pad = new Point();
        text_pad.x = icon.getWidth() - (int)(icon.getWidth() / 2.0f);
        // The height-based part is subtracted from the width, so for square icons this is the same
        // as using the height.
        text_pad.y = icon.getWidth() - (int)(icon.getHeight() / 2.4f) - 5;

        return BadgeUtils.addRoundedBadge(this, icon, number, origin, text_pad);
    }

    /**
     * Same badge geometry as getPhotoIconWithNumber, applied to the repeat icon for the
     * chained-MIF count.
     */
    public Bitmap getChainedMifsWithNumber(String number) {
        Bitmap chainedMifs = BitmapFactory.decodeResource(getResources(), R.drawable.ic_repeat);
        Point origin = new Point();
        origin.x = (int)(chainedMifs.getWidth() / 2.0f);
        origin.y = origin.x;
        Point text_pad = new Point();
        text_pad.x = chainedMifs.getWidth() - (int)(chainedMifs.getWidth() / 2.0f);
        text_pad.y = chainedMifs.getWidth() - (int)(chainedMifs.getHeight() / 2.4f) - 5;

        return BadgeUtils.addRoundedBadge(this, chainedMifs, number, origin, text_pad);
    }

    public void openMifsToSend() {

        // The extra tells NewPVeActivity it was opened to send the pending chained MIFs; the model
        // is not reset on this path.
        Intent i = new Intent(this, NewPVeActivity.class);
        i.putExtra("isFromChainedMifsDialogFragment", true);

        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toggle is asked first, so the home button opens or closes the drawer before any menu
        // item is matched.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (id) {
            case R.id.action_gallery:
                FragmentManager fm = getSupportFragmentManager();
                SinglePhotoDialogFragment singlePhoto = SinglePhotoDialogFragment.newInstance();

                // The dialog fragment reports back through notifyActivity, which rebuilds the
                // menu.
                singlePhoto.show(fm, "Single photo");
                return true;

            case R.id.action_chained_mifs:
                openMifsToSend();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void notifyActivity() {
        invalidateOptionsMenu();
    }

    private void alertOnInvalidCerificat() {
        // When using a NFC card to sign, display the date for expired or not started cert
        if (mHasCrtError) {
            Toast.makeText(this, getResources().getString(R.string.agent_crt_toast_cannot_check), Toast.LENGTH_SHORT).show();
        } else if (mIsCertNotStartedYet) {
            final String message = getString(R.string.agent_crt_not_started, Time.dateToString_daySlash(GVeActivity.mStartDate));
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else {
            final String message = getString(R.string.agent_crt_expired, Time.dateToString_daySlash(GVeActivity.mExpDate));
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void alertOnInvalidCntCode() {
        // Closes the current popup first so the toast is not hidden behind a dialog.
        if (mAlertDialog != null) mAlertDialog.dismiss();

        String errorMessage = null;
        if (hasCntCodeInvalid){
            errorMessage = getResources().getString(R.string.gve_error_param_repo,"code unité");
        } else if (hasCntCertError){
            errorMessage = getResources().getString(R.string.cnt_crt_cannot_check);
        } else if(hasExpiredCntCert){
            errorMessage = getString(R.string.cnt_crt_expired, Time.dateToString_daySlash(cntCertExpDate));
        }

        // No toast is shown when none of the three flags is set, for example when the unit check
        // has not run yet.
        if(errorMessage == null)
            return;

        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    private void alertOnInvalidAgentQualification() {
        if (mAlertDialog != null) mAlertDialog.dismiss();
        // The message lists every accepted function key, joined with ", ".
        mAlertDialog = new AlertDialog.Builder(this)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setMessage(getResources().getString(R.string.gve_invalid_agent_qualification, String.join(", ", HardCodedEnums.enumTypeFonction.keySet())))
                .setPositiveButton("OK", null)
                .show();
    }

    private void alertOnInvalidSystemDate() {
        if (mAlertDialog != null) mAlertDialog.dismiss();
        // Offers a shortcut to the system date and time settings; cancelling only closes the
        // dialog.
        mAlertDialog = new AlertDialog.Builder(this)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setMessage(getResources().getString(R.string.incorrect_date_time_message_alert))
                .setPositiveButton(getResources().getString(R.string.system_datetime_parameters),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //forward to system settings
                        startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
                    }
                })
                .setNegativeButton(getResources().getText(R.string.action_cancel), null)
                .show();
    }

    private boolean hasValidQualification() {
        if (Session.getInstance().getGveAgent() != null) {
            String qualification = Session.getInstance().getGveAgent().getFonction();
            // The agent's function must be an exact key of enumTypeFonction; an agent-less session
            // never qualifies.
            return HardCodedEnums.enumTypeFonction.containsKey(qualification);
        }
        return false;
    }

    private boolean hasInvalidSystemDate() {
        // Always check is server date is set
        Long serverDate = Settings.LSMobile.LAST_SERVER_TIME.value();
        // Without a recorded server time there is nothing to compare, so the clock is accepted.
        if (serverDate == null) return false;

        // Only warn when system date is behind server date by 24 hours or more
        long systemDate = System.currentTimeMillis();
        // Only a device clock behind the server is checked; a clock running ahead is never
        // flagged, and it is flagged only when Time.getHoursDiff reports a gap of 24 hours or
        // more.
        if (serverDate > 0 && systemDate < serverDate) {
            return (Time.getHoursDiff(systemDate, serverDate) >= 24);
        }
        else return false;
    }

    private boolean hasInvalidCntCode() {
        String regex = "[a-zA-Z0-9]{11}";
        final String cntCode = Settings.GVe.CNT_CODEUNITE.value("");
        // String.matches must match the whole value, so only exactly 11 ASCII letters or digits
        // pass: an 11-character code like "AB12CD34EF5" passes, while 10 or 12 characters fail,
        // and an unset setting falls back to "" and fails.
        return !cntCode.matches(regex);
    }

    private Date getCntCertEndDate() {
        // Any failure while reading the stored unit certificate, including a missing one, yields
        // null, which isCntCertificateValid reports as "cannot check".
        try {
            final X509Certificate crt = Settings.GVe.CRT_PROD.value();
            return crt.getNotAfter();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Date getAgentCertEndDate() {
        final X509Certificate crt;
        try {
            // A LSMobileException from the secure element yields null, which
            // isAgentCertificateValid treats as a missing date.
            crt = Session.getInstance().getSecureElement().getCertificate();
        } catch (LSMobileException e) {
            e.printStackTrace();
            return null;
        }
        return crt.getNotAfter();
    }

    private Date getAgentCertStartDate() {
        final X509Certificate crt;
        try {
            crt = Session.getInstance().getSecureElement().getCertificate();
        } catch (LSMobileException e) {
            e.printStackTrace();
            return null;
        }
        return crt.getNotBefore();
    }

    /**
     * Runs on the worker thread started in onResume and writes both static dates; the Void return
     * type lets it return early with null when the certificate cannot be read.
     */
    private Void getAgentCertDates() {
        final X509Certificate crt;
        try {
            crt = Session.getInstance().getSecureElement().getCertificate();
        } catch (LSMobileException e) {
            e.printStackTrace();
            return null;
        }
        mStartDate = crt.getNotBefore();
        mExpDate = crt.getNotAfter();
        return null;
    }

    private Runnable mOnGetCerExpDateRunnable = new Runnable() {
        @Override
        public void run() {
            // Retrieve cert date in background
            getAgentCertDates();
            // Check cert dates validity
            mOnGetCerExpDateHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so the handler is bound to the
     * main looper and the check below runs on the UI thread, where it may show dialogs.
     */
    Handler mOnGetCerExpDateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mIsCrtValid = isAgentCertificateValid();
            return true;
        }
    });

}
