/*
 * Runs the GVs parking-fine module's main screen: a navigation drawer whose menu rows open the
 * module's other screens, plus background listeners that feed it. onCreate sets the access rule
 * and the required referential, installs the crash handler and builds the drawer. It also
 * registers a receiver for stats-service results and, when the parking popup is enabled, a
 * location receiver and a timer that both call displayPopup. Each onResume with a valid session
 * rebuilds the drawer, logs the login, purges old FPS rows and opens NewFPSControl. onDestroy
 * saves any started control if the activity is finishing, then stops GPS, the timer and both
 * receivers.
 */
package com.solrelia.lsmobile.apps.fps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.commonsware.cwac.merge.MergeAdapter;
import com.google.gson.Gson;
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
import com.solrelia.lsmobile.apps.common.datasources.FPSDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.AgentDataType;
import com.solrelia.lsmobile.apps.fps.activities.FPSAboutActivity;
import com.solrelia.lsmobile.apps.fps.activities.FPSDoneActivity;
import com.solrelia.lsmobile.apps.fps.activities.FPSPrinterManager;
import com.solrelia.lsmobile.apps.fps.activities.FPSStatsActivity;
import com.solrelia.lsmobile.apps.fps.fragments.FPSParkingSpacesFragment;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelControl;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.steps.controls.FPSMainViewControlPlate;
import com.solrelia.lsmobile.apps.fps.steps.precontrols.PrecontrolsList;
import com.solrelia.lsmobile.apps.fps.utils.FPSCrashesHandler;
import com.solrelia.lsmobile.apps.fps.utils.FPSStatsService;
import com.solrelia.lsmobile.apps.utils.drawer.DrawerItem;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.network.TicketConfig;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.utils.api.model.LogsCodes;
import com.solrelia.lsmobile.utils.api.model.LogsLevels;
import com.solrelia.lsmobile.utils.logs.LogSender;
import com.solrelia.lsmobile.utils.logs.Logs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Session checks, GPS tracker, access rules and closeSession are inherited from
 * AbstractLSMobileActivity, since they are called here but not declared.
 */
public class FPS extends AbstractLSMobileActivity
{
    /**
     * Message type attached to the login log that onResume sends to the server.
     */
    public final static String MESSAGE_TYPE                             = "gvs";

    /**
     * Title shown while the drawer is closed; setTitle stores it and onDrawerClosed puts it back.
     */
    private CharSequence                        mTitle;
    private IconNameCodeAdapter                 adapter;
    private MergeAdapter                        mergedDrawerAdapter;
    private PersonDrawerHeaderAdapter           adapterUser;
    /**
     * Title shown while the drawer is open; both titles start as gvs_title.
     */
    private CharSequence                        mDrawerTitle;
    /**
     * Both lists are created once in onCreate, then cleared and refilled by updateDrawerData
     * before each buildDrawer wraps them in new adapters.
     */
    private List<IconNameCode>                  navDrawerItems;
    private List<PersonDrawerHeader>            navPersonHeaderDrawerItems;
    private DrawerLayout                        mDrawerLayout;
    private ListView                            mDrawerList;
    private ActionBarDrawerToggle               mDrawerToggle;
    private String[]                            str;
    /**
     * Row re-checked after every drawer click; it is only set here, so it stays 0.
     */
    private Integer                             currentFragmentPosition                 = 0;
    private boolean                             fragActive;
    /**
     * Registered in onCreate and unregistered in onDestroy, then set to null.
     */
    private BroadcastReceiver                   receiver;
    /**
     * Only set when the popup is enabled, so it may be null in onDestroy, which
     * unregisterLocationChangedReceiver allows for.
     */
    private BroadcastReceiver                   mLocationChangedReceiver;
    /**
     * Popup timer subscription from startPopupService; null when the timer is not running.
     */
    private Disposable                          mDisposable;

    /**
     * on instancie les objects d'affichage de l'interface grapihque
     */
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // The base class must be created before access rules, the referential and the layout are
        // set.
        super.onCreate(savedInstanceState);


        // Droits requis
        setAccessRequirements(new AccessRequirements(getString(R.string.access_to_gvs), "lsmobile-context-gvs", false));

        // Référentiel requis
        setRequiresReferential(SyncService.Referential.GVs);

        // Installe le gestionnaire de crashs s'il n'est pas déjà en place
        if( !(Thread.getDefaultUncaughtExceptionHandler() instanceof FPSCrashesHandler)) {
            // The instanceof guard makes the handler process-wide and installed once, so
            // re-creating this activity does not wrap or replace it; any other default handler is
            // replaced.
            FPSCrashesHandler mCrashesHander = new FPSCrashesHandler(this, getClass());
            Thread.setDefaultUncaughtExceptionHandler(mCrashesHander);
        }

        // The layout must be set before findViewById can return the drawer views.
        setContentView(R.layout.activity_drawer);

        mTitle = mDrawerTitle = getString(R.string.gvs_title);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        // Single choice mode lets setItemChecked keep exactly one row highlighted.
        mDrawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // The lists must exist before buildDrawer, because updateDrawerData clears them first.
        navDrawerItems = new ArrayList<>();
        navPersonHeaderDrawerItems = new ArrayList<>();

        // ActionBarDrawerToggle
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Enables the home button that mDrawerToggle intercepts in onOptionsItemSelected.
        getSupportActionBar().setHomeButtonEnabled(true);

        //Set behavior of Navigation drawer
        mDrawerList.setOnItemClickListener(new FPS.SlideMenuClickListener());

        // The toggle drives the home-button indicator; app_name serves as both the open and close
        // accessibility strings.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.app_name, R.string.app_name) {

            @Override
            public void onDrawerClosed(View view)
            {
                // Restores the screen title that the open callback replaced.
                getSupportActionBar().setTitle(mTitle);
                setMode();
                invalidateOptionsMenu();
                Log.i("Test Drawer", "CLOSED");
            }

            @Override
            public void onDrawerOpened(View drawerView)
            {
                // Hides the soft keyboard so it does not stay over the open drawer.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);

                getSupportActionBar().setTitle(mDrawerTitle);
                setMode();
                invalidateOptionsMenu();
                Log.i("Test Drawer", "OPENED");
            }
        };

        // Without this registration the toggle's open and close callbacks would never fire.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        buildDrawer();

        // Restarts GPS updates for this activity only if the tracker exists and reports itself
        // already started.
        if( getGpsTracker() != null ) {
            if( getGpsTracker().isGpsStarted() ) {
                startGPS(this);
            }
        }

        // Handles each broadcast from FPSStatsService.
        receiver = new BroadcastReceiver()
        {
            @Override public void onReceive(Context context, Intent intent)
            {
                // Reads the HTTP-style status and the control row id sent by the stats service.
                Integer ret = intent.getExtras().getInt("FPS_STATS_SERVICE");
                Long FPSId  = intent.getExtras().getLong("FPS_STATS_ID");

                // Only status 201 marks the control as synced; for example ret 201 with id 42
                // calls setStatusSync(42), while any other status leaves the row untouched.
                if(ret == 201 && FPSId != null) {
                    ControlsDataSource.setStatusSync(FPSId);
                }
            }
        };

        // Receives the results of the FPS stats service
        registerReceiver(receiver, FPSStatsService.getFilter(), RECEIVER_NOT_EXPORTED);

        // Check if the popup is enabled
        if( FPSParkingSpacesFragment.isPopupEnabled() ) {
            // The receiver is registered before the timer starts; both paths call displayPopup and
            // both are stopped in onDestroy.
            registerLocationChangedReceiver();
            startPopupService();
        }
    }

    @Override protected void onResume()
    {
        super.onResume();
        // Without a valid session nothing below runs.
        if( hasValidSession() )
        {
            // updateDrawerData reads Session and Settings on each call, so rebuilding here picks
            // up changes made on other screens.
            buildDrawer();

            // Log que la connexion a marche
            Long time = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            (new LogSender(FPS.this, MESSAGE_TYPE, LogsCodes.SEND_INFO, LogsLevels.INFO, getMessage())).sendLogsToServer();

            //Delete old control
            FPSDataSource.deleteOldFPS();

            // Runs on every resume with a valid session, so coming back to this screen opens the
            // control screen again.
            goToControlActivity();
        }
    }

    /**
     * Builds the login log body as JSON with three keys: the agent's full name, the matricule and
     * the localized login action text; HashMap does not fix the key order.
     */
    private String getMessage() {
        Gson gson = new Gson();
        // On ajoute le nom et le matricule lors de la connexion
        Map<String, Object> message = new HashMap<>();
        message.put("user", Session.getInstance().getFirstName() + " " + Session.getInstance().getLastName());
        message.put("matricule", Session.getInstance().getMatricule());
        message.put("action", getApplicationContext().getResources().getString(R.string.logger_login_user));

        // transformation en json de la hashmap et return
        return gson.toJson(message);
    }

    /**
     * The started control is saved only when the activity is really finishing, a model root
     * exists, and IsStarted is true, which defaults to false when absent.
     */
    @Override public void onDestroy()
    {
        //save the started control when the activity is finishing
        if(isFinishing() && FPSModelControl.getInstance().getRoot() != null && FPSModelControl.getInstance().getData().getChildWrapper("IsStarted").getBoolean(false)) {
            // Stamps the end date and the HasAppBeKilled flag before storing the control, so the
            // stored record shows it was cut short.
            FPSModelControl.getInstance().setControlEndDate(new Date());
            FPSModelControl.getInstance().getData().getChildWrapper("HasAppBeKilled").set(true);
            // An Integer row id means the control is already stored and its row is updated;
            // otherwise it is inserted as a new row.
            if( FPSModelControl.getInstance().getDbRowId().getValue() instanceof Integer ) {
                ControlsDataSource.updateControlWithDbRowId((Integer) FPSModelControl.getInstance().getDbRowId().getValue(), FPSModelControl.getInstance().getControl());
            } else {
                ControlsDataSource.add(FPSModelControl.getInstance().getControl());
            }
        }

        // Stop GPS
        stopGPS();

        // Stop popup service
        stopPopupService();

        // Stop listening for location changes
        unregisterLocationChangedReceiver();

        // Stop listening for FPS stats service results
        if (receiver != null)
            unregisterReceiver(receiver);
        // Clearing the field means a second unregister attempt is skipped by the null check.
        receiver = null;

        // The base class is destroyed only after this activity's own cleanup has run.
        super.onDestroy();
    }

    @Override protected void onPause()
    {
        super.onPause();
    }

    /**
     * Keeps mTitle in step so closing the drawer restores this title rather than the previous one.
     */
    @Override public void setTitle(CharSequence title)
    {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
        setMode();
    }

    @Override protected void onPostCreate(Bundle savedInstanceState)
    {
        // The toggle is synced only after the state restore, so the indicator matches the drawer's
        // restored open or closed state.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes on so the toggle can refresh its indicator.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu)
    {
        boolean isDrawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // A home-button tap that the toggle consumes opens or closes the drawer, and the item is
        // not passed on.
        if( mDrawerToggle.onOptionsItemSelected(item) ) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles drawer taps by the code of the tapped row; header rows are not DrawerItem, so the
     * exact-class test ignores them.
     */
    private class SlideMenuClickListener implements ListView.OnItemClickListener
    {

        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            if( parent.getItemAtPosition(position).getClass() == DrawerItem.class ) {
                // Codes must match the ones set in updateDrawerData; an unknown code closes
                // nothing and only resets the check below.
                String code = ((DrawerItem) parent.getItemAtPosition(position)).getCode();
                if( "SYNC".equals(code) ) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    Intent i = new Intent(FPS.this.getApplicationContext(), SyncActivity.class);
                    startActivity(i);
                } else if( "DEBUG".equals(code) ) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    Intent i = new Intent(FPS.this.getApplicationContext(), DebugActivity.class);
                    startActivity(i);

                } else if( "LOGOUT".equals(code) ) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    // Ends the session through the inherited closeSession instead of starting
                    // another screen.
                    closeSession();
                } else if( "ABOUT".equals(code) ) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    Intent intent = new Intent(getApplicationContext(), FPSAboutActivity.class);
                    startActivity(intent);
                } else if( "STAT".equals(code) ) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    Intent intent = new Intent(getApplicationContext(), FPSStatsActivity.class);
                    startActivity(intent);
                } else if( "FPS".equals(code) ) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    Intent intent = new Intent(getApplicationContext(), FPSDoneActivity.class);
                    startActivity(intent);
                } else if( "PRINT".equals(code) ) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    Intent intent = new Intent(getApplicationContext(), com.solrelia.lsmobile.apps.fps.activities.FPSPrinterManager.class);
                    startActivity(intent);
                } else if( "PRECONTROLS".equals(code) ) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    Intent intent = new Intent(getApplicationContext(), PrecontrolsList.class);
                    startActivity(intent);
                }

                // keep the current item selected
                mDrawerList.setItemChecked(currentFragmentPosition, true);
            }
        }

    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener
    {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
        }
    }

    /**
     * Rebuilds both drawer lists from the current Session and Settings; when no one is logged in,
     * both lists stay empty and the drawer shows nothing.
     */
    private void updateDrawerData()
    {
        navDrawerItems.clear();
        navPersonHeaderDrawerItems.clear();
        String name = "";
        Session session = Session.getInstance();
        if( session.isLogged() )
        {
            name = getString(R.string.gve_drawer_person, session.getFirstName(), session.getLastName(), session.getMatricule(), session.getGveAgent() != null ? session.getGveAgent().getFonction() : "");

            if (!session.getMatricule().isEmpty())
            {
                // A non-empty matricule lets the header use the local agent record, including its
                // grade and photo; if no record is found it falls back to session fields.
                AgentDataType agent = AgentsDataSource.agentWithMatricule(session.getMatricule());

                if (agent != null)
                    navPersonHeaderDrawerItems.add(new PersonDrawerHeader(agent.getPrenom(), agent.getNom(), agent.getMatricule(),  agent.getGrade(), true, agent.getPhoto() ));
                else
                    navPersonHeaderDrawerItems.add(new PersonDrawerHeader(session.getFirstName(), session.getLastName(), session.getMatricule(),  session.getGveAgent() != null ? session.getGveAgent().getFonction() : "" ));
            }
            else
            {
                navPersonHeaderDrawerItems.add(new PersonDrawerHeader(session.getFirstName(), session.getLastName(), session.getMatricule(),  session.getGveAgent() != null ? session.getGveAgent().getFonction() : ""));
            }

            // Menu order is fixed: FPS, optional PRINT, STAT, PRECONTROLS and DEBUG entries
            // interleaved, then SYNC, LOGOUT and ABOUT.
            navDrawerItems.add(new DrawerItem(R.drawable.ic_action_sort_by_size_black, getString(R.string.fps_done), "FPS"));
            // Each optional entry depends on a setting; with every setting at the fallback passed
            // here, the menu is FPS, STAT, SYNC, LOGOUT, ABOUT.
            if (Settings.GVs.PRINTER_ENABLED.value(false))
                navDrawerItems.add(new DrawerItem(R.drawable.ic_icon_printer, getString(R.string.printers), "PRINT"));
            if (Settings.GVs.HAS_ACTIVITY.value(true))
                navDrawerItems.add(new DrawerItem(R.drawable.icon_stats, getString(R.string.gvs_title_stats), "STAT"));
            if (Settings.GVs.HAS_PRECONTROLS.value(false) )
                navDrawerItems.add(new DrawerItem(R.drawable.ic_action_import_export_black, getString(R.string.precontrols_menu_title), "PRECONTROLS"));

            navDrawerItems.add(new DrawerItem(R.drawable.ic_action_refresh, getString(R.string.synchronization), "SYNC"));
            if( Settings.LSMobile.IS_DEBUG_MODE.value(false) )
                navDrawerItems.add(new DrawerItem(R.drawable.icon_debug, "Debug", "DEBUG"));
            navDrawerItems.add(new DrawerItem(R.drawable.ic_action_person, getString(R.string.logout), "LOGOUT"));
            navDrawerItems.add(new DrawerItem(android.R.drawable.ic_menu_info_details, getString(R.string.about), "ABOUT"));
        }
    }

    /**
     * Creates new adapters on each call; the header adapter is added first, so header rows take
     * the lowest list positions and menu rows follow.
     */
    private void buildDrawer()
    {
        updateDrawerData();
        // getColor(int) needs API 23, so older devices pass 0 as the header colour.
        int deASelf = (Build.VERSION.SDK_INT >= 23) ? getColor(R.color.White) : 0;
        // The adapters keep references to the lists, so the lists must be filled before this
        // point.
        adapterUser = new PersonDrawerHeaderAdapter(getApplicationContext(), R.layout.row_person_drawer_material, navPersonHeaderDrawerItems, this, R.drawable.material_background_gvs, deASelf);
        adapter = new IconNameCodeAdapter(getApplicationContext(), R.layout.row_drawer, navDrawerItems);
        mergedDrawerAdapter = new MergeAdapter();
        mergedDrawerAdapter.addAdapter(adapterUser);
        mergedDrawerAdapter.addAdapter(adapter);
        mDrawerList.setAdapter(mergedDrawerAdapter);
    }

    private void displayDefaultFragment()
    {
        displayFragment();
    }

    /**
     * Creates the plate-control fragment by reflection, which needs a public no-argument
     * constructor; either reflection error is printed and fragActive stays unchanged.
     */
    private void displayFragment()
    {
        try
        {
            Class<?> fragmentClass = FPSMainViewControlPlate.class;
            Fragment fragment = (Fragment) fragmentClass.newInstance();

            FragmentManager fragmentManager = getSupportFragmentManager();
            fragActive = true;
        }
        catch( InstantiationException e )
        {
            e.printStackTrace();
        }
        catch( IllegalAccessException e )
        {
            e.printStackTrace();
        }
    }

    private void goToControlActivity() {
        // Opens NewFPSControl on top of this activity.
        Intent in = new Intent(this, com.solrelia.lsmobile.apps.fps.NewFPSControl.class);
        startActivity(in);
    }

    private void displayPopup() {
        List<TicketConfig.Zone> zonelist = FPSModelProvider.getInstance().getTickets().getZonesList();
        // Shows the parking popup only when this screen is in front (its state not saved), GPS is
        // on, the popup is visible, at least one zone is configured (a null or empty list blocks
        // it), and FPSParkingSpacesFragment.display allows it for the current time against
        // LAST_DISPLAY.
        if (!getSupportFragmentManager().isStateSaved() && getGpsTracker().gpsState() && FPSParkingSpacesFragment.isPopupVisible() && (zonelist != null && zonelist.size() != 0) &&
                FPSParkingSpacesFragment.display(new Date(), FPSParkingSpacesFragment.LAST_DISPLAY) ) {

            // Shown under FPSParkingSpacesFragment.TAG through the support fragment manager, which
            // the isStateSaved check above requires.
            FPSParkingSpacesFragment mFragment = FPSParkingSpacesFragment.newInstance();
            mFragment.show(getSupportFragmentManager(), FPSParkingSpacesFragment.TAG);
        }
    }

    private void unregisterLocationChangedReceiver() {
        // Allows the call when the receiver was never registered because the popup was disabled.
        if (mLocationChangedReceiver != null)
            unregisterReceiver(mLocationChangedReceiver);

        // Cleared so a later call skips unregistering.
        mLocationChangedReceiver = null;
    }
    private void registerLocationChangedReceiver() {
        mLocationChangedReceiver = new BroadcastReceiver() {
            @Override public void onReceive( Context context, Intent intent ) {
                // matches() takes a regex, but this action has no regex metacharacters, so it
                // works as an exact comparison.
                if( intent.getAction().matches("FPS_LOCATION_CHANGED_BROADCAST_RECEIVER") ) {
                    displayPopup();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FPS_LOCATION_CHANGED_BROADCAST_RECEIVER");
        // The DEFAULT category lets intents that carry it pass the filter.
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
        registerReceiver(mLocationChangedReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
    }

    /**
     * Prints the stack trace, then stores its full text as a crash log under the popup tag, module
     * GVS and level 2.
     */
    private void sendError(Throwable throwable) {
        throwable.printStackTrace ();

        StringWriter writer = new StringWriter ();
        throwable.printStackTrace (new PrintWriter (writer));
        // Capturing the trace in a StringWriter turns it into text for the log store.
        Logs.insertCrashLog(FPSParkingSpacesFragment.TAG, "GVS", 2, writer.toString());
    }

    /**
     * Start the popup service
     */
    private void startPopupService() {
        // Start
        mDisposable = Observable.interval(FPSParkingSpacesFragment.Config.POPUP_DISPLAY_INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick ->
                {
                    displayPopup();
                }, throwable ->
                {
                    // An error ends the interval stream, so after this log no further popups
                    // appear until startPopupService runs again.
                    sendError(throwable);
                });
    }

    /**
     * Stop the popup service
     */
    private void stopPopupService() {
        // Stop
        if( mDisposable != null && !mDisposable.isDisposed() ) mDisposable.dispose();
        // Cleared so a repeated stop does nothing.
        mDisposable = null;
    }
}
