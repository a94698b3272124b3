/*
 * Shows the list of stored FVe forms behind a navigation drawer, opens the editor for a new or
 * stored form, and saves the edited form when the editor returns. createNew and openExisting
 * prepare the singleton FVeModelProvider and then start FVeTabsEdition. onActivityResult reads the
 * edited form back from that same provider. Each save queues one MSTE message for the form and one
 * per photo, all tagged with the same random guid, and stores a local row holding the form as MSTE
 * text built by toStored. The drawer holds three entries that are rebuilt from the session on
 * every resume.
 */
package com.solrelia.lsmobile.apps.fve;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.solrelia.longform.adapters.IconNameCodeAdapter;
import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.activities.SyncActivity;
import com.solrelia.lsmobile.apps.common.datasources.FVeDataSource;
import com.solrelia.lsmobile.apps.common.models.Coords;
import com.solrelia.lsmobile.apps.fve.models.FVeRoot;
import com.solrelia.lsmobile.apps.fve.models.FVeVehicle;
import com.solrelia.lsmobile.apps.fve.models.FVeVehicleState;
import com.solrelia.lsmobile.apps.mce.model.VehicleInsurance;
import com.solrelia.lsmobile.apps.mce.model.VehicleRegistration;
import com.solrelia.lsmobile.apps.fve.lists.FVeListFragment;
import com.solrelia.lsmobile.apps.utils.drawer.DrawerItem;
import com.solrelia.lsmobile.apps.utils.photos.Photo;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.sync.MessengerMessage;
import com.solrelia.lsmobile.sync.MessengerMessageQueue;
import com.solrelia.lsmobile.sync.MessengerThread;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.mste.MSTDecoder;
import com.solrelia.mste.MSTEncoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/*
FVe Entry Point 
 */

public class FVe extends AbstractLSMobileActivity
{
    //<editor-fold desc="Consts">
    private static final String TAG = "FVe";
    /**
     * Type string under which REMOVE_HANDLER is registered with the message queue.
     */
    public static final String MESSAGE_TYPE = "fve";
    //</editor-fold>

    //<editor-fold desc="Definitions">
    static final int REQUEST_NEW_FVE = 1;
    /**
     * These request codes tell onActivityResult whether to add a new stored row or to replace the
     * row whose id comes back under "_id" in the result extras.
     */
    static final int REQUEST_EDIT_FVE = 2;

    /**
     * When the queue removes a message of MESSAGE_TYPE, this passes its external reference to
     * FVeDataSource.deleteSent. That reference is the guid that queueFVe sets on every message of
     * a save.
     */
    public static final MessengerMessageQueue.RemoveHandler REMOVE_HANDLER = new MessengerMessageQueue.RemoveHandler(MESSAGE_TYPE) {
        @Override
        public void removed(String externalReference) {
            FVeDataSource.deleteSent(externalReference);
        }
    };
    //</editor-fold>

    //<editor-fold desc="Attributes">
    private CharSequence mTitle;
    /**
     * Title shown while the drawer is open. mTitle is shown once it closes. Both start as the
     * activity title.
     */
    private CharSequence mDrawerTitle;
    /**
     * The adapter keeps this same list object, so updateDrawerData changes it in place and the
     * adapter must then be notified.
     */
    private List<IconNameCode> navDrawerItems;
    private IconNameCodeAdapter adapter;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    //</editor-fold>

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAccessRequirements(new AccessRequirements(this.getString(R.string.access_to_fve), "rmce-v1", false));
        setRequiresReferential(SyncService.Referential.MCe);
        setContentView(R.layout.activity_drawer);

        // Both titles start equal, so opening the drawer leaves the title unchanged until setTitle
        // changes mTitle.
        mTitle = mDrawerTitle = getResources().getString(R.string.title_activity_fve);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // The list must exist before buildDrawer fills it and hands it to the adapter.
        navDrawerItems = new ArrayList<IconNameCode>();

        // enabling action bar app icon and behaving it as toggle button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // setting the nav drawer item click listener
        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

        // Both accessibility descriptions use app_name. The overrides swap the action bar title
        // between mDrawerTitle and mTitle and rerun onPrepareOptionsMenu.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.app_name,
                R.string.app_name
        ) {
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mTitle);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mDrawerTitle);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };

        // Registering the toggle as the drawer listener is what makes the two overrides above run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // buildDrawer has to run here, before onResume, because onResume calls
        // adapter.notifyDataSetChanged and the adapter is created only in buildDrawer.
        buildDrawer();

        // on first time display view for first nav item
        if (savedInstanceState == null) {
            displayDefaultFragment();
        }
    }

    @Override
    protected void onResume() {
        // The items are rebuilt first so the adapter is notified about the current content, for
        // example a changed user name.
        updateDrawerData();
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Update data for navigation drawer
     */
    private void updateDrawerData() {
        // Clearing first keeps the list at exactly three items however often the activity resumes.
        navDrawerItems.clear();
        Session session = Session.getInstance();

        // User
        navDrawerItems.add(new DrawerItem(R.drawable.ic_action_person, getString(R.string.person, session.getFirstName(), session.getLastName()), "USER"));

        // Synchronization
        navDrawerItems.add(new DrawerItem(R.drawable.ic_action_refresh, getString(R.string.synchronization), "SYNC"));

        // Logout
        navDrawerItems.add(new DrawerItem(R.drawable.ic_action_person, getString(R.string.logout), "LOGOUT"));
    }

    /**
     * Build the navigation drawer
     */
    private void buildDrawer() {
        updateDrawerData();
        // The adapter is built on navDrawerItems itself, not on a copy, which is why later
        // in-place updates only need a notify call.
        adapter = new IconNameCodeAdapter(
                getApplicationContext(),
                R.layout.row_drawer, navDrawerItems);

        mDrawerList.setAdapter(adapter);
    }

    /**
     * Display the default fragment
     */
    private void displayDefaultFragment() {
        // The list fragment is the only content, so the default view is the same as
        // displayFragment.
        displayFragment();
    }

    /**
     * Display a fragment
     */
    private void displayFragment() {
        // Instance the fragment
        FVeListFragment fragment = FVeListFragment.newInstance();

        // Replace the fragment in the frame layout
        FragmentManager fragmentManager = getSupportFragmentManager();

        // replace removes whatever fragment is currently in frame_container before adding the new
        // list.
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment)
                .commit();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Storing the title lets onDrawerClosed restore it later. requireNonNull throws if the
        // activity has no support action bar.
        mTitle = title;
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setTitle(mTitle);
    }

    /**
     * Slide menu item click listener
     */
    private class SlideMenuClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // This cast holds because updateDrawerData adds only DrawerItem rows.
            String
                code = ((DrawerItem) parent.getItemAtPosition(position)).getCode();

            // After starting SyncActivity, control falls through to the FRAGMENT check below,
            // which does not match "SYNC".
            if ("SYNC".equals(code)) {
                mDrawerLayout.closeDrawer(mDrawerList);
                Intent i = new Intent(getApplicationContext(), SyncActivity.class);
                startActivity(i);
            }
            else if ("LOGOUT".equals(code)) {
                mDrawerLayout.closeDrawer(mDrawerList);
                // The method returns right after closeSession, so no further branch runs once the
                // session is closed.
                closeSession();

                return;
            }

            // Replaces the list fragment, then marks and scrolls to the tapped row before closing
            // the drawer.
            if("FRAGMENT".equals(code)) {
                // update the main content by replacing fragments
                displayFragment();

                // update selected item and title, then close the drawer
                mDrawerList.setItemChecked(position, true);
                mDrawerList.setSelection(position);
                mDrawerLayout.closeDrawer(mDrawerList);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarding the new configuration lets the toggle update its indicator.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    public void createNew() {
        // The reset gives the editor a blank form instead of whatever the last edit left in the
        // shared provider.
        FVeModelProvider.getInstance().reset();
        Intent intent = new Intent(this, FVeTabsEdition.class);
        // The result comes back to onActivityResult with REQUEST_NEW_FVE.
        this.startActivityForResult(intent, REQUEST_NEW_FVE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Still holds the form just edited in FVeTabsEdition, because the editor works on this
        // same singleton.
        FVeModelProvider provider = FVeModelProvider.getInstance();

        // Any exception while reading fields, encoding, queueing or storing ends up in the catch
        // below, which logs it and shows a toast.
        try {

            if (requestCode == REQUEST_NEW_FVE) { // Ajout d'un nouveau formulaire
                // Extraction des métadonnées
                RootModelWrapper root = provider.getRoot();
                // These casts assume the datetime and vehicle fields hold String values. A null
                // value passes the cast.
                String datetime = (String)root.getChildWrapper("datetime").get();
                String make = (String)root.getModelWrapper("vehicleIdentification").getChildWrapper("make").get();
                String model = (String)root.getModelWrapper("vehicleIdentification").getChildWrapper("model").get();
                String immatriculation = (String)root.getModelWrapper("vehicleIdentification").getChildWrapper("immatriculation").get();
                // The guid returned here is stored with the row, which links the row to its queued
                // messages.
                String guid = queueFVe(provider);
                FVeDataSource.add(datetime, make, model, immatriculation, toStored(provider), guid);

            }
            else if (requestCode == REQUEST_EDIT_FVE) { // Modification d'un formulaire existant
                // Extraction des métadonnées
                RootModelWrapper root = provider.getRoot();
                String datetime = (String) root.getChildWrapper("datetime").get();
                String make = (String) root.getModelWrapper("vehicleIdentification").getChildWrapper("make").get();
                String model = (String) root.getModelWrapper("vehicleIdentification").getChildWrapper("model").get();
                String immatriculation = (String) root.getModelWrapper("vehicleIdentification").getChildWrapper("immatriculation").get();
                // The "_id" extra is the row id that openExisting put into the editor's intent.
                // getMid turns it into the external reference of the earlier save.
                String refFVe = FVeDataSource.getMid(data.getExtras().getInt("_id"));
                // Suppression des messages dans la file
                MessengerMessageQueue.removeMessagesWithExternalRef(refFVe);
                // Relance de l'ajout
                String guid = queueFVe(provider);
                // The edited form is stored as a new row with the new guid rather than by updating
                // the old row.
                FVeDataSource.add(datetime, make, model, immatriculation, toStored(provider), guid);

            }
        } catch (Exception e) {
            Log.e(TAG, "The form could not be saved", e);
            Toast.makeText(this, "The form could not be saved", Toast.LENGTH_LONG).show();
        }
    }

    private String queueFVe(FVeModelProvider provider) throws Exception {
        // One random guid per save. The report message and every photo message carry it as their
        // external reference.
        String guid = UUID.randomUUID().toString();
        MessengerMessage message;
        byte[] data;

        // Ajout du rapport
        data = provider.toMSTE();
        message = new MessengerMessage(MessengerThread.MMS_FVES, data, MessengerMessage.ContentType.MSTE);
        message.setExternalReference(guid);
        MessengerMessageQueue.queue(message);

        // Ajout des photos
        for (RootModelWrapper picture : provider.getGallery().getInternalList()) {
            HashMap<String, Object> resultMap = new HashMap<String, Object>();
            String filePath = (String) picture.getChildWrapper("path").get();
            byte[] bytes = LSMobileApplication.readFile(filePath);
            resultMap.put("description", picture.getChildWrapper("description").get());
            resultMap.put("blob", bytes);
            resultMap.put("creationDate", picture.getChildWrapper("creationDate").get());
            // A new encoder is created for each photo, so no encoder state is shared between
            // messages.
            MSTEncoder encoder = new MSTEncoder();
            data = encoder.encodeRootObject(resultMap);
            message = new MessengerMessage(MessengerThread.MMS_FVES_PHOTO, data, MessengerMessage.ContentType.MSTE);
            message.setExternalReference(guid);
            MessengerMessageQueue.queue(message);
        }
        return guid;
    }

    /**
     * The form as stored: MSTE text of a list holding the form, then the fields of each of its
     * photos, which the form's own MSTE leaves out (a Photo's snapshot is empty). openExisting puts
     * them back.
     */
    private static String toStored(FVeModelProvider provider) throws Exception {
        // Element 0 is the root model. Each later element holds the field map of one photo, in
        // gallery order, so a form with 2 photos gives a list of 3 items.
        List<Object> stored = new ArrayList<Object>(Arrays.asList(provider.getRoot().model));
        for (RootModelWrapper picture : provider.getGallery().getInternalList()) {
            HashMap<String, Object> fields = new HashMap<String, Object>();
            // Each field is copied by name with its current value.
            for (Map.Entry<String, FieldWrapper> field : picture.model.fieldsProperties.entrySet()) {
                fields.put(field.getKey(), field.getValue().get());
            }
            stored.add(fields);
        }
        // The encoded bytes are kept as a UTF-8 string, and openExisting turns the string back
        // into bytes with the same charset.
        return new String(new MSTEncoder().encodeRootObject(stored), StandardCharsets.UTF_8);
    }

    /**
     * The id is the stored row id. It travels to the editor in the extras so onActivityResult can
     * find the row again.
     */
    public void openExisting(Integer id, String msteString) {
        try {
            FVeModelProvider provider = FVeModelProvider.getInstance();
            // Loaded into the shared provider before the editor starts, since the editor reads
            // that same instance.
            // Stored by toStored, so it is read back with the MSTE decoder and each photo gets its
            // fields again before the form is wrapped.
            HashMap<String, Class<?>> classes = new HashMap<>();
            // Maps each simple class name to its class, so the decoder can build objects of these
            // model classes.
            for (Class<?> c : Arrays.asList(FVeRoot.class, FVeVehicle.class, FVeVehicleState.class, VehicleRegistration.class, VehicleInsurance.class, Coords.class, Photo.class)) {
                classes.put(c.getSimpleName(), c);
            }
            List<?> stored = (List<?>) new MSTDecoder().decodeObject(msteString.getBytes(StandardCharsets.UTF_8), false, false, classes);
            // Photo i-1 gets map i back. For example, a stored list of 3 items fills gallery
            // photos 0 and 1 from items 1 and 2.
            List<?> gallery = (List<?>) ((Model) stored.get(0)).get("gallery");
            for (int i = 1; i < stored.size(); i++) {
                ((Photo) gallery.get(i - 1)).initWithDictionary((HashMap) stored.get(i));
            }
            // The form is wrapped only after every photo has its fields again.
            provider.fromExisting(new RootModelWrapper((Model) stored.get(0)));
            Intent intent = new Intent(this, FVeTabsEdition.class);

            Bundle bundle = new Bundle();
            // The editor is started for REQUEST_EDIT_FVE, and onActivityResult reads "_id" from
            // the returned extras.
            bundle.putInt("_id", id);
            intent.putExtras(bundle);
            this.startActivityForResult(intent, REQUEST_EDIT_FVE);
        }catch (Exception e){
            Log.e(TAG, "The stored form could not be opened", e);
            Toast.makeText(this, "The stored form could not be opened", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // if nav drawer is opened, hide the action items
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
        // The drawer callbacks call invalidateOptionsMenu, which reruns this so the add action
        // follows the drawer state.
        menu.findItem(R.id.action_add).setVisible(!drawerOpen);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Supply the menu
     * @param menu  The menu to supply
     * @return  Returns true (overrides super)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The menu inflated here contains action_add, which onPrepareOptionsMenu and
        // onOptionsItemSelected look up.
        inflater.inflate(R.menu.add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The add action is checked before the drawer toggle, which handles the home icon.
        if(itemId == R.id.action_add) {
            createNew();
            return true;
        }

        // Pass the event to ActionBarDrawerToggle, if it returns true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle your other action bar items
        return super.onOptionsItemSelected(item);
    }
}
