/*
 * Shows a recap in three tabs (tickets, fines and manual entries), each an instance of the same
 * FPSTicketsRecapFragment. Each instance is told which recap to show through a "mode" and "title"
 * argument bundle. The fragments go into an FPSViewPagerAdapter on a ViewPager, and a TabLayout is
 * bound to that pager. The home arrow acts as back.
 */
package com.solrelia.lsmobile.apps.fps.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.fps.adapters.FPSViewPagerAdapter;
import com.solrelia.lsmobile.apps.fps.fragments.FPSTicketsRecapFragment;
import com.solrelia.lsmobile.security.AccessRequirements;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class FPSTicketsRecap extends AbstractLSMobileActivity {
    /** The ViewPager */
    private ViewPager mViewPager;

    /** The ViewPager's Adapter */
    private FPSViewPagerAdapter mPagerAdapter;

    private TabLayout mTabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same access requirements as the other activities in this package, set before
        // super.onCreate.
        setAccessRequirements(new AccessRequirements(this.getString(R.string.access_to_gvs), "lsmobile-context-gvs", false));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_layout);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        this.mTabLayout = findViewById(R.id.tabFpsDone);

        this.mViewPager = (ViewPager) findViewById(R.id.viewPager);

        List<Fragment> fragments = new Vector<>();

        // Each bundle sets the fragment's mode to one of the three MODE_ constants of
        // FPSTicketsRecapFragment and gives it a matching title. Only these values differ between
        // the three tabs.
        Bundle ticketBundle = new Bundle();
        ticketBundle.putInt("mode", FPSTicketsRecapFragment.MODE_TICKETS);
        ticketBundle.putString("title", getString(R.string.fps_details_tickets));
        Bundle fineBundle = new Bundle();
        fineBundle.putInt("mode", FPSTicketsRecapFragment.MODE_FINES);
        fineBundle.putString("title", getString(R.string.fps_details_fines));
        Bundle manualBundle = new Bundle();
        manualBundle.putInt("mode", FPSTicketsRecapFragment.MODE_MANUAL);
        manualBundle.putString("title", getString(R.string.fps_details_manual));

        // Fragment.instantiate attaches each bundle as that fragment's arguments. The order of
        // these calls (tickets, fines, manual) sets the tab order.
        fragments.add(Fragment.instantiate(this, FPSTicketsRecapFragment.class.getName(), ticketBundle));
        fragments.add(Fragment.instantiate(this, FPSTicketsRecapFragment.class.getName(), fineBundle));
        fragments.add(Fragment.instantiate(this, FPSTicketsRecapFragment.class.getName(), manualBundle));

        // Uses the same string resources as the bundles, in the same order, so each tab label
        // matches the title handed to its fragment.
        final String[] titles = {getString(R.string.fps_details_tickets), getString(R.string.fps_details_fines), getString(R.string.fps_details_manual)};

        this.mPagerAdapter = new FPSViewPagerAdapter(super.getSupportFragmentManager(), fragments, Arrays.asList(titles));
        this.mViewPager.setAdapter(this.mPagerAdapter);
        // Bound after setAdapter so the tabs are built from the pages now present.
        this.mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The home arrow is handled like the back button.
            case android.R.id.home:
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
