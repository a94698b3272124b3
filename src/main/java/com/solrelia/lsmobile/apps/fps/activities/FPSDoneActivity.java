/*
 * Lists the FPS already issued on three tabs of a ViewPager, linked to a TabLayout. Each tab is an
 * FPSDoneFragment of the same class, told apart only by the "mode" and "title" values in its
 * argument bundle: all, server and phone. The action bar's right menu opens a popup whose sync
 * item starts FPSSyncNotSent.
 */
package com.solrelia.lsmobile.apps.fps.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.fps.adapters.FPSViewPagerAdapter;
import com.solrelia.lsmobile.apps.fps.fragments.FPSDoneFragment;
import com.solrelia.lsmobile.security.AccessRequirements;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class FPSDoneActivity extends AbstractLSMobileActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FPSViewPagerAdapter mPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Access requirements are set before super.onCreate here, so they are in place by the time
        // the base class's onCreate runs.
        setAccessRequirements(new AccessRequirements(getString(R.string.access_to_gvs), "lsmobile-context-gvs", false));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_layout);

        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeButtonEnabled(true);

        mTabLayout = (TabLayout) findViewById(R.id.tabFpsDone);

        mViewPager = findViewById(R.id.viewPager);

        // Each bundle's mode is what distinguishes the three otherwise identical fragments.
        List<Fragment> fragments = new Vector<>();
        Bundle allBundle = new Bundle();
        allBundle.putInt("mode", FPSDoneFragment.MODE_ALL);
        allBundle.putString("title", getString(R.string.all_fps_done));
        Bundle srvBundle = new Bundle();
        srvBundle.putInt("mode", FPSDoneFragment.MODE_SRV);
        srvBundle.putString("title", getString(R.string.fps_server));
        Bundle dbBundle = new Bundle();
        dbBundle.putInt("mode", FPSDoneFragment.MODE_DB);
        dbBundle.putString("title", getString(R.string.fps_phone));
        fragments.add(Fragment.instantiate(this, FPSDoneFragment.class.getName(), allBundle));
        fragments.add(Fragment.instantiate(this, FPSDoneFragment.class.getName(), srvBundle));
        fragments.add(Fragment.instantiate(this, FPSDoneFragment.class.getName(), dbBundle));
        // Titles are listed in the same order as the fragments (all, server, phone), so the label
        // at each index matches the page at that index.
        String[] titles = {getString(R.string.all_fps_done), getString(R.string.fps_server), getString(R.string.fps_phone)};
        mPagerAdapter = new FPSViewPagerAdapter(super.getSupportFragmentManager(), fragments, Arrays.asList(titles));

        mViewPager.setAdapter(mPagerAdapter);
        // The TabLayout builds its tabs from the pager's adapter, so the adapter has to be set on
        // the pager before this call.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.right_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            // The submenu item does not act directly; it opens a popup anchored on its own view.
            case R.id.submenu:
                showSubMenu();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates menu_fps_done into a popup anchored on the action bar's submenu view. Only
     * action_sync_fps has an action, which starts FPSSyncNotSent.
     */
    protected void showSubMenu() {
        View menuItemView = findViewById(R.id.submenu);
        PopupMenu popup = new PopupMenu(this, menuItemView);
        popup.getMenuInflater().inflate(R.menu.menu_fps_done, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.action_sync_fps:
                        Intent intent = new Intent(getApplicationContext(), FPSSyncNotSent.class);
                        startActivity(intent);

                }

                // The listener returns false for every item, including the one it acted on.
                return false;
            }
        });

        popup.show();
    }
}
