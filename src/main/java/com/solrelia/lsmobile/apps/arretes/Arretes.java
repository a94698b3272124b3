/*
 * Drawer-based host for the bylaw app. It checks access, shows the bylaw list in frame_container,
 * and offers user, sync and logout entries in a side drawer. onCreate builds the drawer and its
 * toggle and, on a fresh start, puts ArreteAppArreteList in the container; onResume rebuilds the
 * drawer rows from the Session. The add menu action resets ArreteModelProvider and stacks a
 * CreateArrete form over the list. The toggle handles the home button and keeps the action bar
 * title in step with the drawer state.
 */
package com.solrelia.lsmobile.apps.arretes;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.solrelia.longform.adapters.IconNameCodeAdapter;
import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.activities.SyncActivity;
import com.solrelia.lsmobile.apps.arretes.modelprovider.ArreteModelProvider;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.utils.drawer.DrawerItem;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.security.AccessRequirements;

import java.util.ArrayList;
import java.util.List;

public class Arretes extends AbstractLSMobileActivity {

        private ListView mDrawerList;
        private ActionBarDrawerToggle mDrawerToggle;
        private DrawerLayout mDrawerLayout;

        /**
         * mDrawerTitle is the title shown while the drawer is open, and mTitle is the one restored
         * when it closes. Both start as the title_activity_arretes string.
         */
        private CharSequence mDrawerTitle;
        private CharSequence mTitle;
        private List<IconNameCode> navDrawerItems;

        private String username;

        private IconNameCodeAdapter adapter;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setAccessRequirements(new AccessRequirements(getString(R.string.access_to_arretes), "lsmobile-context-gve", false));
            setContentView(R.layout.activity_drawer);

            mTitle = mDrawerTitle = getResources().getString(R.string.title_activity_arretes);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

            mDrawerList = (ListView) findViewById(R.id.left_drawer);

            mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

            navDrawerItems = new ArrayList<IconNameCode>();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

            // enabling action bar app icon and behaving it as toggle button
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                    R.string.app_name,
                    R.string.app_name) {
                public void onDrawerClosed(View view) {
                    getSupportActionBar().setTitle(mTitle);
                    // calling onPrepareOptionsMenu()
                    invalidateOptionsMenu();
                }

                public void onDrawerOpened(View drawerView) {
                    getSupportActionBar().setTitle(mDrawerTitle);
                    // calling onPrepareOptionsMenu()
                    invalidateOptionsMenu();
                }
            };
            // Registering the toggle as the drawer listener is what makes the onDrawerOpened and
            // onDrawerClosed overrides run.
            mDrawerLayout.setDrawerListener(mDrawerToggle);

            buildDrawer();

            // Skipping this on recreation lets the fragment manager restore the current fragment
            // instead of replacing it with a new list.
            if (savedInstanceState == null) {
                // on first time display view for first nav item
                displayDefaultFragment();
            }
        }

        @Override
        protected void onResume() {
            // The rows are rebuilt in the same list the adapter holds, so notifyDataSetChanged is
            // needed to show a changed name. The adapter already exists because onCreate builds it
            // before onResume runs.
            updateDrawerData();
            adapter.notifyDataSetChanged();
            super.onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();

        }

        private void updateDrawerData() {
            // Clearing first stops each resume from appending a second set of rows, so the list
            // always ends up with exactly three items.
            navDrawerItems.clear();

            Session session = Session.getInstance();
            String userName = getString(R.string.person, session.getFirstName(), session.getLastName());

            // SlideMenuClickListener matches on these code strings. The USER row has no branch
            // there, so tapping it does nothing.
            navDrawerItems.add(new DrawerItem(R.drawable.ic_action_person, userName, "USER"));
            navDrawerItems.add(new DrawerItem(R.drawable.ic_action_refresh, getString(R.string.synchronization), "SYNC"));

            navDrawerItems.add(new DrawerItem(R.drawable.ic_action_person, getString(R.string.logout), "LOGOUT"));
        }


        private void buildDrawer() {
            updateDrawerData();

            adapter = new IconNameCodeAdapter(getApplicationContext(), R.layout.row_drawer, navDrawerItems);
            mDrawerList.setAdapter(adapter);
        }

        /**
         * Dispatches drawer taps on the row's code. SYNC opens SyncActivity and LOGOUT calls
         * closeSession, and both close the drawer first.
         */
        private class SlideMenuClickListener implements ListView.OnItemClickListener {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                DrawerItem item = (DrawerItem)parent.getItemAtPosition(pos);
                String code = item.getCode();
                if ("SYNC".equals(code)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    Intent syncIntent = new Intent(getApplicationContext(), SyncActivity.class);
                    startActivity(syncIntent);
                } else if ("LOGOUT".equals(code)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    closeSession();
                } else if ("FRAGMENT".equals(code)) {
                    displayFragment();
                    // update selected item, then close the drawer
                    mDrawerList.setItemChecked(pos, true);
                    mDrawerList.setSelection(pos);
                    mDrawerLayout.closeDrawer(mDrawerList);
                }
            }
        }

        private void displayDefaultFragment() {
            displayFragment();
        }

        /**
         * The list fragment is created by reflection and replaces the container without a
         * back-stack entry, so back does not return to an earlier list.
         */
        private void displayFragment() {
            BaseFragment fragment = null;
            Class<? extends BaseFragment> clazz = ArreteAppArreteList.class;

            try {
                fragment = clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        }

        private void displayCreateArrete(BaseFragment fragment) {

            if (fragment != null) {
                // Unlike displayFragment, this adds the form to the back stack, so back returns to
                // the list. A null fragment is ignored.
                getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.frame_container, fragment).commit();
            }
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.add, menu);
            return true;
        }

        /**
         * Storing the title in mTitle lets onDrawerClosed restore the current title rather than
         * the initial one.
         */
        @Override
        public void setTitle(CharSequence title) {
            mTitle = title;
            getSupportActionBar().setTitle(mTitle);
        }

        /**
         * When using the ActionBarDrawerToggle, you must call it during onPostCreate() and onConfigurationChanged()...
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
            mDrawerToggle.onConfigurationChanged(newConfig);
        }

        /* Called whenever we call invalidateOptionsMenu() */
        @Override
        public boolean onPrepareOptionsMenu(Menu menu) {
            boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
            return super.onPrepareOptionsMenu(menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {


            // Handle presses on the action bar items
            if (item.getItemId() == R.id.action_add) {



                // Because of this reset, each add starts from ArreteModelProvider's reset state
                // before the form is shown.
                ArreteModelProvider.getInstance().reset();
                displayCreateArrete(new CreateArrete());
                return true;
            }

            // The toggle only gets the item after the add action has been checked, and it consumes
            // home presses to open or close the drawer.
            if (mDrawerToggle.onOptionsItemSelected(item)) {
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }
