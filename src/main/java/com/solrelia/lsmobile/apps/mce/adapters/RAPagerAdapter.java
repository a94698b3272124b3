/*
 * Supplies the five tabs of a pager: information, address, observations, annexes and follow-up.
 * getItem builds a new fragment for each position and getPageTitle returns a localized title. The
 * TABS constants index both the switch and the title array, so the two have to stay in the same
 * order. Positions outside 0 to 4 give a null fragment and an out-of-bounds exception for the
 * title.
 */
package com.solrelia.lsmobile.apps.mce.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.mce.resources.RAResourcesListFragment;
import com.solrelia.lsmobile.apps.mce.steps.AddressFragment;
import com.solrelia.lsmobile.apps.mce.steps.FollowingFragment;
import com.solrelia.lsmobile.apps.mce.steps.InformationsRAFragment;
import com.solrelia.lsmobile.apps.mce.steps.ObservationsFragment;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class RAPagerAdapter extends FragmentStatePagerAdapter {
	
	/**
	 * Must equal the number of titles and TABS constants, since the pager asks for pages and
	 * titles from 0 up to this count.
	 */
	final int TAB_COUNT = 5;
    private String[] tabTitles = new String[] {
    		LSMobileApplication.i18n(R.string.ra_title_tab_infos),
    		LSMobileApplication.i18n(R.string.ra_title_tab_address),
    		LSMobileApplication.i18n(R.string.ra_title_tab_observation),
    		LSMobileApplication.i18n(R.string.ra_title_tab_annexe),
    		LSMobileApplication.i18n(R.string.ra_title_tab_follow)};

	public RAPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		switch (i) {
		case TABS.INFO:
			return new InformationsRAFragment();
		case TABS.ADDRESS:
			return new AddressFragment();
		case TABS.OBSERVATION:
			// The observations page uses the same fragment class as the MCe pager.
			return new ObservationsFragment();
		case TABS.ANNEX:
			return new RAResourcesListFragment();
		case TABS.FOLLOWUP:
			return new FollowingFragment();
		}
		return null;
	}
	
    // Returns the page title for the top indicator
	@Override
	public CharSequence getPageTitle(int position) {
		return tabTitles[position];
	}
	
	@Override
	public int getCount() {
		return TAB_COUNT;
	}
	
	public class TABS {
		public static final int INFO = 0;
		public static final int ADDRESS = 1;
		public static final int OBSERVATION = 2;
		public static final int ANNEX = 3;
		public static final int FOLLOWUP = 4;
	}

}
