/*
 * Hosts the RA/MC record list with a navigation drawer and drives the create/edit/save flow for
 * both record types. A new record starts in createNewWithRights, which picks RA or MC from the
 * session rights and the linked-BS setting. createNewRA/createNewMC then prime the shared
 * MCeModelProvider singleton and launch an editor for a result. openExisting instead loads stored
 * XML into that singleton and passes the row _id. When the editor returns, onActivityResult reads
 * the same singleton back and hands it to newOrUpdateRMCe, which stamps it, stores its XML through
 * MCeDataSource and queues MSTE messages (main record plus photos) under one shared external
 * reference.
 */
package com.solrelia.lsmobile.apps.mce;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.commonsware.cwac.merge.MergeAdapter;
import com.solrelia.longform.adapters.IconNameCodeAdapter;
import com.solrelia.longform.adapters.PersonDrawerHeaderAdapter;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.helpers.PersonDrawerHeader;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.activities.SyncActivity;
import com.solrelia.lsmobile.apps.common.datasources.AgentsDataSource;
import com.solrelia.lsmobile.apps.common.datasources.BSFieldsDataSource;
import com.solrelia.lsmobile.apps.common.datasources.MCeDataSource;
import com.solrelia.lsmobile.apps.common.datasources.MCeFieldsDataSource;
import com.solrelia.lsmobile.apps.common.datasources.ParametersDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.AgentDataType;
import com.solrelia.lsmobile.apps.common.datatypes.MCeDataType;
import com.solrelia.lsmobile.apps.mce.lists.RMCeListFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.apps.utils.drawer.DrawerItem;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.sync.MessengerMessage;
import com.solrelia.lsmobile.sync.MessengerMessageQueue;
import com.solrelia.lsmobile.sync.MessengerThread;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.utils.edgelpr.activities.LapiStatusActivity;
import com.solrelia.lsmobile.utils.edgelpr.utils.LapiContexts;
import com.solrelia.lsmobile.utils.tips.TipsDialog;
import com.solrelia.mste.MSTEncoder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MCe extends AbstractLSMobileActivity {

    /**
     * Request codes tell onActivityResult which editor, or the sync screen, produced a result;
     * SYNC_RESULT is the one code that does not read the model singleton.
     */
    static final int REQUEST_NEW_MCE = 1;
    static final int REQUEST_EDIT_MCE = 2;
    static final int REQUEST_NEW_RA = 3;
    static final int REQUEST_EDIT_RA = 4;
    static final int SYNC_RESULT = 10;

    public static final String MESSAGE_TYPE = "mce";
    /**
     * Bound to message type "mce": when the queue reports a message removed, the sent record
     * carrying that messenger id is deleted from MCeDataSource.
     */
    public static final MessengerMessageQueue.RemoveHandler REMOVE_HANDLER = new MessengerMessageQueue.RemoveHandler(MESSAGE_TYPE) {
        @Override
        public void removed(String messengerId) {
            MCeDataSource.deleteSent(messengerId);
        }
    };

    /**
     * Set to true once, by the add path, when the insert leaves exactly one record in
     * MCeDataSource.
     */
    public boolean hasAddedFirstFact = false;
    /**
     * Recomputed after each sync: true when MC records are linked to a BS and no BS is available
     * locally.
     */
    public boolean isBSemptyAfterSync = false;
    /**
     * -1 is its starting value; a sync that leaves no records puts it back to -1.
     */
    public int countOnLoad = -1;

    private static final String TAG = "MCe";

    private CharSequence mTitle, mDrawerTitle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private List<IconNameCode> navDrawerItems;
    private List<PersonDrawerHeader> navPersonHeaderDrawerItems;
    private MergeAdapter mergedDrawerAdapter;
    private IconNameCodeAdapter adapter;
    private PersonDrawerHeaderAdapter adapterUser;
    private IconNameCodeAdapter adapterType;
    private String username;
    /**
     * Limits the linked-user tip to one showing per activity instance, even while the setting
     * still allows it.
     */
    private boolean tipsLinkedUserDisplayed = false;
    /**
     * Millisecond time of the last BS choice saved in newOrUpdateRMCe; 0 means none in this
     * instance. It is compared with the last work-database sync time to clear a stale BS_ID.
     */
    private long lastBSTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAccessRequirements(new AccessRequirements(getString(R.string.access_to_rmce), "rmce-v1", false));
        setRequiresReferential(SyncService.Referential.MCe);

        setContentView(R.layout.activity_drawer);

        // Both titles start as the combined RA/MC title; titleBySoftwareContext narrows mTitle on
        // each resume.
        mTitle = mDrawerTitle = getResources().getString(R.string.mce_title_ramc);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        navDrawerItems = new ArrayList<IconNameCode>();
        navPersonHeaderDrawerItems = new ArrayList<PersonDrawerHeader>();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(mTitle);

        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
        // Swaps the action bar between mTitle and mDrawerTitle on close/open and invalidates the
        // options menu, so onPrepareOptionsMenu re-evaluates the add button's visibility.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.app_name, R.string.app_name) {
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mTitle);
                invalidateOptionsMenu();

            }

            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mDrawerTitle);
                invalidateOptionsMenu();

                // Shown only while the setting is true (true when unset) and not yet shown here;
                // the dialog is anchored at the point computed from the drawer and header
                // dimensions.
                if (Settings.MCe.TIPS_FIRST_LINKED_USER.value(true) && !tipsLinkedUserDisplayed) {
                    Point tipsCursor = getTipsCursorPoint();
                    TipsDialog tips = new TipsDialog(
                            MCe.this,
                            getResources().getDrawable(R.drawable.ic_touch_app_blue),
                            getResources().getString(R.string.mce_tips_user_linked_title),
                            getResources().getString(R.string.mce_tips_user_linked_description),
                            getResources().getString(R.string.mce_tips_user_linked_reshow),
                            getResources().getString(R.string.mce_tips_user_linked_close),
                            Settings.MCe.TIPS_FIRST_LINKED_USER, tipsCursor.y, tipsCursor.x, false);
                    tips.show();

                    tipsLinkedUserDisplayed = true;
                }
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Builds the adapters once over the two item lists; later refreshes mutate those same
        // lists rather than replacing them.
        buildDrawer();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without a valid session the fragment, drawer and title are left as they are.
        if (!hasValidSession()) {
            // If no session valid, do nothing
            return;
        }

        // Each resume commits a fresh list fragment into the frame, replacing the previous one.
        displayDefaultFragment();
        // Refills the lists in place; only the action-item adapter is told about the change here.
        updateDrawerData();
        adapter.notifyDataSetChanged();
        titleBySoftwareContext();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Clears and refills the header and action lists that the adapters already hold. When no one
     * is logged in, both lists stay empty and the drawer shows nothing. The header prefers the
     * local agent record found by matricule, with grade and photo, and otherwise falls back to the
     * session's names and function.
     */
    private void updateDrawerData() {
        navDrawerItems.clear();
        navPersonHeaderDrawerItems.clear();
        AgentDataType agent = null;

        Session session = Session.getInstance();
        if (session.isLogged()) {

            String agentLine = getString(
                    R.string.gve_drawer_person,
                    session.getFirstName(),
                    session.getLastName(),
                    session.getMatricule(),
                    session.getGveAgent() != null ? session.getGveAgent().getFonction() : ""
            );

            //LS Mobile add local photo if match with an agent local db
            if (!session.getMatricule().isEmpty()) {
                agent = AgentsDataSource.agentWithMatricule(session.getMatricule());
                if (agent != null) {
                    navPersonHeaderDrawerItems.add(new PersonDrawerHeader(
                            agent.getPrenom(),
                            agent.getNom(),
                            agent.getMatricule(),
                            agent.getGrade(),
                            true,
                            agent.getPhoto()));
                } else {
                    navPersonHeaderDrawerItems.add(new PersonDrawerHeader(
                            session.getFirstName(),
                            session.getLastName(),
                            session.getMatricule(),
                            session.getGveAgent() != null ? session.getGveAgent().getFonction() : ""));
                }
            } else {
                navPersonHeaderDrawerItems.add(new PersonDrawerHeader(
                        session.getFirstName(),
                        session.getLastName(),
                        session.getMatricule(),
                        session.getGveAgent() != null ? session.getGveAgent().getFonction() : ""));
            }

            // The codes SYNC, LOGOUT and ABOUT are the strings SlideMenuClickListener dispatches
            // on.
            navDrawerItems.add(new DrawerItem(
                    R.drawable.ic_action_refresh,
                    getString(R.string.synchronization),
                    "SYNC"));

            navDrawerItems.add(new DrawerItem(
                    R.drawable.ic_action_person,
                    getString(R.string.logout),
                    "LOGOUT"));

            navDrawerItems.add(new DrawerItem(
                    android.R.drawable.ic_menu_info_details,
                    getString(R.string.about),
                    "ABOUT"));
        }
    }

    /**
     * The header adapter is added before the action adapter, so merged positions list headers
     * first. For example, a logged-in user gives 1 header + 3 items: position 0 is the header and
     * positions 1–3 are SYNC, LOGOUT and ABOUT.
     */
    private void buildDrawer() {
        updateDrawerData();

        adapterUser = new PersonDrawerHeaderAdapter(getApplicationContext(),
                R.layout.row_person_drawer_material, navPersonHeaderDrawerItems, this);

        adapter = new IconNameCodeAdapter(getApplicationContext(), R.layout.row_drawer, navDrawerItems);

        mergedDrawerAdapter = new MergeAdapter();
        mergedDrawerAdapter.addAdapter(adapterUser);
        mergedDrawerAdapter.addAdapter(adapter);
        mDrawerList.setAdapter(mergedDrawerAdapter);
    }

    /**
     * Dispatches on the exact runtime class of the clicked item (getClass ==, so a subclass would
     * not match), then on the item's code. The constant-first equals means a null code matches no
     * branch.
     */
    private class SlideMenuClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view,
                                int position, long id) {

            // Drawer items share the merged list with person headers, so the class check decides
            // which cast is valid.
            if (parent.getItemAtPosition(position).getClass() == DrawerItem.class) {

                String code = ((DrawerItem) parent.getItemAtPosition(position)).getCode();


                if ("LAPI".equals(code)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    MCe.this.startActivity(LapiStatusActivity.getClassIntent(getApplicationContext(), LapiContexts.App.RMCE));
                } else if ("SYNC".equals(code)) {
                    mDrawerLayout.closeDrawer(mDrawerList);

                    Intent sync = new Intent(getApplicationContext(), SyncActivity.class);
                    // Started for a result so the SYNC_RESULT branch of onActivityResult runs when
                    // the sync screen returns.
                    startActivityForResult(sync, SYNC_RESULT);
                } else if ("LOGOUT".equals(code)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    closeSession();
                } else if ("ABOUT".equals(code)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    MCe.this.startActivity(new Intent(getApplicationContext(), RMCeAboutActivity.class));
                } else if ("FRAGMENT".equals(code)) {
                    displayFragment(0);
                    mDrawerList.setItemChecked(position, true);
                    mDrawerList.setSelection(position);
                    mDrawerLayout.closeDrawer(mDrawerList);
                }
            } else if (parent.getItemAtPosition(position).getClass() == PersonDrawerHeader.class) {
                Log.i(TAG, "Click on person Drawer Header item");
            } else {
                Log.i(TAG, "Item type unkown");
            }
        }
    }

    private CharSequence[] typeRMCeArray() {
        return new CharSequence[]{
                getResources().getString(R.string.mce_title_ra),
                getResources().getString(R.string.mce_title_mc)
        };
    }

    /**
     * Both rights give the combined title, RA alone gives the RA title, and MC alone gives the MC
     * title. With neither right, mTitle keeps its current value; any exception from the rights
     * check falls back to the combined title.
     */
    private void titleBySoftwareContext() {
        Session session = Session.getInstance();

        try {
            boolean mayChooseRA = session.hasAccessTo("rmce-v1-ra");
            boolean mayChooseMC = session.hasAccessTo("rmce-v1-mc");

            if (mayChooseRA && mayChooseMC) {
                mTitle = getString(R.string.mce_title_ramc);
            } else if (mayChooseRA) {
                mTitle = getString(R.string.mce_title_ra);
            } else if (mayChooseMC) {
                mTitle = getString(R.string.mce_title_mc);
            }
        } catch (Exception e) {
            mTitle = getString(R.string.mce_title_ramc);
        }

        getSupportActionBar().setTitle(mTitle);
    }

    private void displayDefaultFragment() {
        displayFragment(0);
    }

    /**
     * Diplaying fragment view for selected nav drawer list item
     */
    private void displayFragment(int position) {
        // update the main content by replacing fragments
        Fragment fragment = null;

        try {
            switch (position) {
                default:
                    fragment = RMCeListFragment.class.newInstance();
                    break;
            }
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment).commit();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stores the title so drawer close restores it.
        mTitle = title;
        getActionBar().setTitle(mTitle);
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
        // Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Computes the tip anchor in pixels: x is the drawer width minus the logo size and finger-tip
     * size, and y is the header row height minus the function text size. For example, a width of
     * 300 with a 48 logo and 24 finger size gives x = 228. The point stays at (0,0) when the
     * drawer list or its layout params are missing.
     */
    private Point getTipsCursorPoint() {
        Point point = new Point();
        if (mDrawerList != null
                && mDrawerList.getLayoutParams() != null
                && getResources() != null) {
            point.x = (int) (mDrawerList.getLayoutParams().width
                    - getResources().getDimension(R.dimen.drawer_municipol_logo_size)
                    - getResources().getDimension(R.dimen.size_finger_tips));
            point.y = (int) (getResources().getDimension(R.dimen.row_person_drawer_material_height)
                    - getResources().getDimension(R.dimen.drawer_function_text_size));
        }
        return point;
    }

    /**
     * Create a new RA or MC
     */
    public void createNewRA() {
        // The type is set before reset so the cleared model is prepared after RA is recorded in
        // the singleton. The editor works on that same instance, and onActivityResult reads it
        // back under REQUEST_NEW_RA.
        Log.i(TAG, "CREATE NEW <RA> CALLED IN MCE ACTIVITY");
        // Set type in singleton
        MCeModelProvider.setType(TYPE.RegistreAccueil);
        // Create a clean MCeModelProvider instance
        MCeModelProvider.getInstance().reset();
        //start new acitivity now
        Intent intent = new Intent(this, NewRAActivity.class);
        startActivityForResult(intent, REQUEST_NEW_RA);
    }

    public void createNewMC() {
        // Same sequence as createNewRA, with the MC type, MC editor and REQUEST_NEW_MCE.
        Log.i(TAG, "CREATE NEW <MC> CALLED IN MCE ACTIVITY");
        // Set type in singleton
        MCeModelProvider.setType(TYPE.MainCourante);
        // Create a clean MCeModelProvider instance
        MCeModelProvider.getInstance().reset();
        //start new acitivity now
        Intent intent = new Intent(this, NewMceActivity.class);
        startActivityForResult(intent, REQUEST_NEW_MCE);
    }

    /**
     * MC counts as available when the user has the MC right and either MC is not linked to a BS or
     * at least one BS exists. Both RA and MC available shows a chooser dialog; otherwise the
     * single available type starts directly. For example, RA+MC rights in linked mode with 0 BS go
     * straight to RA, and with no usable type nothing happens.
     */
    public void createNewWithRights() {
        Session session = Session.getInstance();

        boolean mayChooseRA = session.hasAccessTo("rmce-v1-ra");
        boolean mayChooseMC = session.hasAccessTo("rmce-v1-mc");

        if (mayChooseRA
                && ((mayChooseMC && ParametersDataSource.isLinkedMC() && BSFieldsDataSource.numberOfBS() > 0) 
                    || (mayChooseMC && !ParametersDataSource.isLinkedMC()))) {
            List<IconNameCode> drawerItems = new ArrayList<IconNameCode>();
            drawerItems.add(new IconNameCode(
                    R.drawable.ic_type_ra,
                    getResources().getString(R.string.mce_title_ra),
                    "RA"));
            drawerItems.add(new IconNameCode(
                    R.drawable.ic_type_mc,
                    getResources().getString(R.string.mce_title_mc),
                    "MC"));

            // Kept in a field because the click listener maps the clicked position back to its
            // code through this adapter.
            adapterType = new IconNameCodeAdapter(getApplicationContext(), R.layout.dialog_list_item, drawerItems);

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogMultiItemsStyle);
            builder.setTitle(R.string.title_mce_choice_type);
            builder.setAdapter(adapterType, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // The dialog codes "RA" and "MC" equal the TYPE constants, so the code selects
                    // the create method directly.
                    if (TYPE.RegistreAccueil.equals(adapterType.getCode(item))) {
                        createNewRA();
                    } else if (TYPE.MainCourante.equals(adapterType.getCode(item))) {
                        createNewMC();
                    }
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();

            // Styling runs after show() so the dialog's list and title views already exist.
            styleDialog(dialog);
        } else if (mayChooseRA) {
            createNewRA();
        } else if ((mayChooseMC && ParametersDataSource.isLinkedMC() && BSFieldsDataSource.numberOfBS() > 0) 
                || (mayChooseMC && !ParametersDataSource.isLinkedMC())) {
            createNewMC();
        }
    }

    /**
     * Sets a 2px grey divider and 25px side padding on the list, and restyles the platform
     * "alertTitle" view when present. Any exception is only printed, so styling never prevents the
     * dialog from being used.
     */
    private void styleDialog(AlertDialog dg) {
        try {
            dg.getListView().setDivider(new ColorDrawable(Color.parseColor("#CFCFCF")));
            dg.getListView().setDividerHeight(2);
            dg.getListView().setPadding(25, 0, 25, 0);

            int titleDividerId = dg.getContext().getResources().getIdentifier("alertTitle", "id", "android");
            TextView titleDivider = (TextView) dg.getWindow().getDecorView().findViewById(titleDividerId);
            if (titleDivider != null) {
                titleDivider.setTextColor(Color.parseColor("#3F3F3F"));
                titleDivider.setTypeface(null, Typeface.BOLD);
                titleDivider.setTextSize(24);
                titleDivider.setPadding(0, 0, 0, 15);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MCeModelProvider mceModel = null;

        // Every editor result reads the model the editor just filled in the singleton; sync
        // results do not need it.
        if (requestCode != SYNC_RESULT) {
            // Get unserialized singleton instance
            mceModel = MCeModelProvider.getInstance();
        }

        // A new MC maps the informations/nature key to its label, and null params selects the
        // insert path. Any failure in reading or saving shows the save error dialog.
        if (requestCode == REQUEST_NEW_MCE) {
            if (resultCode == RESULT_OK) {
                try {
                    //treatment
                    newOrUpdateRMCe(mceModel, MCeFieldsDataSource.natureForKey((String) mceModel.getRoot().getModelWrapper("informations").getChildWrapper("nature").get()),
                            TYPE.MainCourante, null);
                } catch (Exception e) {
                    Log.e(TAG, "Creation MCe Exception", e);
                    showSaveError();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Log.i(TAG, "Creation MCe Canceled");
            }
        } else if (requestCode == REQUEST_EDIT_MCE) {
            // Passing the result intent carries the _id extra, which makes newOrUpdateRMCe update
            // the existing row.
            if (resultCode == RESULT_OK) {
                try {
                    //treatment
                    newOrUpdateRMCe(mceModel, MCeFieldsDataSource.natureForKey((String) mceModel.getRoot().getModelWrapper("informations").getChildWrapper("nature").get()),
                            TYPE.MainCourante, data);
                } catch (Exception e) {
                    Log.e(TAG, "Edit MCe Exception", e);
                    showSaveError();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Log.i(TAG, "Edit MCe Canceled");
            }
        } else if (requestCode == REQUEST_NEW_RA) {
            // RA records use the typeAcc key mapped through typeAccForKey, passed in the same slot
            // that MC uses for nature.
            if (resultCode == RESULT_OK) {
                try {
                    //treatment
                    newOrUpdateRMCe(mceModel, MCeFieldsDataSource.typeAccForKey((String) mceModel.getRoot().getModelWrapper("informations").getChildWrapper("typeAcc").get()),
                            TYPE.RegistreAccueil, null);
                } catch (Exception e) {
                    Log.e(TAG, "Creation RA Exception", e);
                    showSaveError();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Log.i(TAG, "Creation RA Canceled");
            }
        } else if (requestCode == REQUEST_EDIT_RA) {
            if (resultCode == RESULT_OK) {
                try {
                    //treatment
                    newOrUpdateRMCe(mceModel, MCeFieldsDataSource.typeAccForKey((String) mceModel.getRoot().getModelWrapper("informations").getChildWrapper("typeAcc").get()),
                            TYPE.RegistreAccueil, data);
                } catch (Exception e) {
                    Log.e(TAG, "Edit RA Exception", e);
                    showSaveError();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Log.i(TAG, "Edit RA Canceled");
            }
        } else if (requestCode == SYNC_RESULT) {
            Log.i(TAG, "Synchronisation callback");
            // An empty table after sync resets countOnLoad to its initial -1.
            if (MCeDataSource.countAll() == 0) {
                countOnLoad = -1;
            }

            isBSemptyAfterSync = ParametersDataSource.isLinkedMC() && BSFieldsDataSource.numberOfBS()==0;

            // A work-database sync newer than the last BS choice made here, while still logged in,
            // clears BS_ID so a stale BS is not preselected. With lastBSTime still 0, any recorded
            // sync time above 0 clears it.
            if (lastBSTime < SyncService.THREAD_WORKDATABASES_INFO.getLastSyncTime() && Session.getInstance().isLogged()) {
                Settings.MCe.BS_ID.setRawValue(null);
            }
        }
    }

    /**
     * Reads description, object, date, site and BS from the model, saves the site and BS as the
     * user's last choices, and stamps author and end date. It sets editMode, then stores and
     * queues the model. params non-null means an edit of the row given by its _id extra.
     */
    private void newOrUpdateRMCe(MCeModelProvider mceModel, String nature, String type, Intent params) throws Exception {
        RootModelWrapper root = mceModel.getRoot();
        String desc = (String) root.getModelWrapper("observations").getChildWrapper("observations").get();
        String object = (String) root.getModelWrapper("informations").getChildWrapper("object").get();
        String datetime = (String) root.getModelWrapper("informations").getChildWrapper("eventDate").get();
        // The stored record receives the label for the object key, while the XML keeps the raw
        // key.
        String objet = MCeFieldsDataSource.objetForKey(object);

        //We record the last siteId chosen by the user
        Settings.MCe.SITE_ID.setValue(root.getModelWrapper("informations").getChildWrapper("siteId").getString());

        FieldWrapper bs = root.getModelWrapper("informations").getChildWrapper("reportingService");
        // BS_ID and lastBSTime change only when the reportingService field exists and has a value.
        if (bs != null
                && bs.getString() != null) {
        //We record the last BS chosen by the user
            Settings.MCe.BS_ID.setValue(bs.getString());
            lastBSTime = System.currentTimeMillis();
        }

        // The end date is the save moment, in XML date format.
        String endDate = FormatDate.dateToXMLDateString(new Date()).trim();

        ModelWrapper timeStamp = mceModel.getTimeStamp();
        timeStamp.getChildWrapper("authorId").set(Session.getInstance().getMatricule());
        timeStamp.getChildWrapper("endDate").set(endDate);

        // Set before toXML and queueOnThread, so both the stored XML and the queued MSTE carry
        // editMode true.
        root.getChildWrapper("editMode").set(true);

        Log.i(TAG, mceModel.toXML());
        //Save the XML into the local database
        if (params != null) {
            // Edit path: queued messages tagged with the row's previous messenger id are removed
            // before new ones are queued. Only the latest version stays pending, and the row is
            // updated with the new reference.
            Integer ID = params.getExtras().getInt("_id");
            
            //remove all previous message
            String messengerId = MCeDataSource.getMid(ID);
            MessengerMessageQueue.removeMessagesWithExternalRef(messengerId);

            messengerId = queueOnThread(mceModel, type);

            MCeDataType record = new MCeDataType(type, objet, nature, desc, datetime, mceModel.toXML(), messengerId);
            record.setIntegerId(ID);
            MCeDataSource.update(record);
        } else {
            // Insert path: the returned external reference becomes the record's messenger id,
            // linking the row to its queued messages.
            String messengerId = queueOnThread(mceModel, type);

            MCeDataSource.add(new MCeDataType(type, objet, nature, desc, datetime, mceModel.toXML(), messengerId));
            // Set only when this insert leaves exactly one record; later adds leave it as is.
            if (MCeDataSource.countAll() == 1 && !hasAddedFirstFact) {
                hasAddedFirstFact = true;
            }
        }

    }

    private void showSaveError() {
        new AlertDialog.Builder(MCe.this).setTitle(getString(R.string.mce_title_dialog_alert)).setPositiveButton(getString(R.string.ok), null).setMessage(getString(R.string.debug_content_saved_error)).show();
    }

    /**
     * RA uses the RAES threads; any other type string uses the MCES threads.
     */
    private String queueOnThread(MCeModelProvider mceModel, String type) throws Exception {
        if (type.equals(TYPE.RegistreAccueil)) {
            return queueRMCe(mceModel, MessengerThread.MMS_RAES, MessengerThread.MMS_RAES_PHOTO);
        }
        return queueRMCe(mceModel, MessengerThread.MMS_MCES, MessengerThread.MMS_MCES_PHOTO);
    }

    /**
     * One random UUID tags the main message and every photo message, so
     * removeMessagesWithExternalRef can drop them together. The whole model is queued first as
     * MSTE. Then, for each gallery photo, its file bytes plus description, title and creationDate
     * are encoded as an MSTE map and queued. Exceptions propagate to the caller's catch.
     */
    private String queueRMCe(MCeModelProvider mceModel, MessengerThread thread, MessengerThread photoThread) throws Exception {
        String externalRef = UUID.randomUUID().toString();

        byte[] content = mceModel.toMSTE();
        Log.i("MSTE", new String(content));
        MessengerMessage message = new MessengerMessage(thread, content, MessengerMessage.ContentType.MSTE);
        message.setExternalReference(externalRef);
        MessengerMessageQueue.queue(message);

        for (RootModelWrapper photo : mceModel.getGallery().getInternalList()) {
            Map<String, Object> map = new HashMap<String, Object>();

            byte[] photoContent = LSMobileApplication.readFile((String) photo.getChildWrapper("path").get());

            map.put("description", photo.getChildWrapper("description").get());
            map.put("title", photo.getChildWrapper("title").get());
            map.put("blob", photoContent);
            map.put("creationDate", photo.getChildWrapper("creationDate").get());

            Log.i(TAG, map.toString());

            // Each photo is encoded as its own root object, giving one message per photo on the
            // photo thread.
            byte[] photoBytes = new MSTEncoder().encodeRootObject(map);
            Log.i("MSTE photo", new String(photoBytes));
            MessengerMessage photoMessage = new MessengerMessage(photoThread, photoBytes, MessengerMessage.ContentType.MSTE);
            photoMessage.setExternalReference(externalRef);
            MessengerMessageQueue.queue(photoMessage);
        }

        return externalRef;
    }

    /**
     * Sets the type, then rebuilds the singleton model from stored XML before the editor starts.
     * RA opens the RA editor with REQUEST_EDIT_RA; any other type opens the MC editor with
     * REQUEST_EDIT_MCE. Any exception shows the load error dialog and starts no editor.
     */
    public void openExisting(Integer ID, String type, String xml) {
        Log.i(TAG, "OPEN EXISTING MC / RA");
        Intent intent;
        int requestCode;

        try {
            // Set type in singleton
            MCeModelProvider.setType(type);
            //recreate model from xml
            MCeModelProvider.getInstance().fromXML(xml);

            if (type.equals(TYPE.RegistreAccueil)) {
                intent = new Intent(this, NewRAActivity.class);
                requestCode = REQUEST_EDIT_RA;
            } else {
                intent = new Intent(this, NewMceActivity.class);
                requestCode = REQUEST_EDIT_MCE;
            }

            Bundle data = new Bundle();
            // This _id is read back in newOrUpdateRMCe to pick the update path and find the old
            // messenger id.
            data.putInt("_id", ID);
            intent.putExtras(data);
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            //say notification oops
            new AlertDialog.Builder(MCe.this).setTitle(getString(R.string.mce_title_dialog_alert)).setPositiveButton(getString(R.string.ok), null).setMessage(getString(R.string.mce_title_load_data_error)).show();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The add action is hidden while the drawer is open or when the table has no records.
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
        menu.findItem(R.id.action_add).setVisible(!drawerOpen && MCeDataSource.countAll() > 0);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add action is handled before the drawer toggle, which handles the home button.
        if (item.getItemId() == R.id.action_add) {
            MCe.this.createNewWithRights();
            return true;
        }
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Type codes stored with each record, reused as the chooser dialog codes and to pick message
     * threads and editors.
     */
    public interface TYPE {
        String MainCourante = "MC";
        String RegistreAccueil = "RA";
    }
}
