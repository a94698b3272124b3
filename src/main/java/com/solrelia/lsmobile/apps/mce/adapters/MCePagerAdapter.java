/*
 * Supplies the four tabs of a pager: getItem builds a new fragment for each position and
 * getPageTitle returns a localized title. The TABS constants index both the switch and the title
 * array, so their order has to match. Any position outside 0 to 3 gives a null fragment from
 * getItem and an out-of-bounds exception from getPageTitle.
 */
package com.solrelia.lsmobile.apps.mce.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.mce.resources.MCeResourcesListFragment;
import com.solrelia.lsmobile.apps.mce.steps.InformationsFragment;
import com.solrelia.lsmobile.apps.mce.steps.MCAddressFragment;
import com.solrelia.lsmobile.apps.mce.steps.ObservationsFragment;
import com.solrelia.lsmobile.global.LSMobileApplication;

/**
 * Because FragmentStatePagerAdapter saves page state, a page may be rebuilt through getItem when
 * the user returns to it.
 */
public class MCePagerAdapter extends FragmentStatePagerAdapter {
	
	final int TAB_COUNT = 4;
    private String[] tabTitles = new String[] {
    		LSMobileApplication.i18n(R.string.mc_title_tab_infos),
    		LSMobileApplication.i18n(R.string.mc_title_tab_address),
    		LSMobileApplication.i18n(R.string.mc_title_tab_observation),
    		LSMobileApplication.i18n(R.string.mc_title_tab_annexe)};

	public MCePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		switch (i) {
		case TABS.INFO:
			return new InformationsFragment();
		case TABS.ADDRESS:
			return new MCAddressFragment();
		case TABS.OBSERVATION:
			return new ObservationsFragment();
		case TABS.ANNEX:
			return new MCeResourcesListFragment();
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
	}

}
