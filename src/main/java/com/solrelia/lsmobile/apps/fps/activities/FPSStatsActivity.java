/*
 * Shows today's statistics in two swipeable tabs, controls first and then fines. Each tab is a
 * fragment held by an FPSViewPagerAdapter inside a ViewPager, and the TabLayout is bound to that
 * pager. The activity title includes the current date, and the home arrow acts as back.
 */
package com.solrelia.lsmobile.apps.fps.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.fps.adapters.FPSViewPagerAdapter;
import com.solrelia.lsmobile.apps.fps.fragments.FPSControlsStatsFragment;
import com.solrelia.lsmobile.apps.fps.fragments.FPSFinesStatsFragment;
import com.solrelia.lsmobile.security.AccessRequirements;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class FPSStatsActivity extends AbstractLSMobileActivity {
    /** The ViewPager */
    private ViewPager mViewPager;

    /** The ViewPager's Adapter */
    private FPSViewPagerAdapter mPagerAdapter;

    private TabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the same access requirements as the other activities in this package, set before
        // super.onCreate.
        setAccessRequirements(new AccessRequirements(this.getString(R.string.access_to_gvs), "lsmobile-context-gvs", false));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tab_layout);

        /* Enable the home button on the ActionBar */
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        mTabLayout = (TabLayout) findViewById(R.id.tabFpsDone);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        // The fragments and the titles are built in the same order, controls then fines, and are
        // passed together to the adapter.
        List<Fragment> fragments = new Vector<Fragment>();
        fragments.add(Fragment.instantiate(this, FPSControlsStatsFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, FPSFinesStatsFragment.class.getName()));

        // Only the first title comes from resources; the second is the fixed label "FPS".
        final String[] titles = {getString(R.string.gvs_controls_title), "FPS"};

        this.mPagerAdapter = new FPSViewPagerAdapter(super.getSupportFragmentManager(), fragments, Arrays.asList(titles));
        this.mViewPager.setAdapter(this.mPagerAdapter);
        // Called after setAdapter, because setupWithViewPager creates the tabs from the adapter's
        // pages and their titles.
        mTabLayout.setupWithViewPager(mViewPager);

        /** Titre de l'activité avec la date du jour */

        this.setTitle(this.getString(R.string.gvs_stats_title, FormatDate.dateToHumanReadableDate(new Date())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The home arrow enabled in onCreate goes through the normal back handling.
            case android.R.id.home:
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
