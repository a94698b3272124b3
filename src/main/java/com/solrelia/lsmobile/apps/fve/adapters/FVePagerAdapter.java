/*
 * FragmentStatePagerAdapter for the FVe form. getCount and getPageTitle read tabTitles. getItem
 * builds a new fragment for each index by switching on the TABS constants, and index 3 gives a
 * PhotoListFragment.
 */
package com.solrelia.lsmobile.apps.fve.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fve.steps.FVeInformationsFragment;
import com.solrelia.lsmobile.apps.fve.steps.FVeVehicleFragment;
import com.solrelia.lsmobile.apps.fve.steps.FVeVehicleStateFragment;
import com.solrelia.lsmobile.apps.utils.photos.PhotoListFragment;
import com.solrelia.lsmobile.global.LSMobileApplication;

/**
 * Four tabs of the FVe form. The tabTitles order must match the TABS indexes.
 */
public class FVePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Titles are looked up once, at construction. A new tab needs a title here, a TABS constant
     * with the next index and a case in getItem; without the case, getCount reports a page that
     * getItem cannot build.
     */
    private String[] tabTitles = new String[] {
            LSMobileApplication.i18n(R.string.fve_title_tab_infos),
            LSMobileApplication.i18n(R.string.fve_title_tab_vehicle),
            LSMobileApplication.i18n(R.string.fve_title_tab_state),
            LSMobileApplication.i18n(R.string.fve_title_tab_photos)};

    public FVePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case TABS.INFO:
                return new FVeInformationsFragment();
            case TABS.VEHICLE:
                return new FVeVehicleFragment();
            case TABS.STATE:
                return new FVeVehicleStateFragment();
            case TABS.PHOTOS:
                return new PhotoListFragment();
        }
        // Any index outside 0 to 3 gives null. The pager does not ask for one while getCount is
        // four.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    public class TABS {
        public static final int INFO = 0;
        public static final int VEHICLE = 1;
        public static final int STATE = 2;
        public static final int PHOTOS = 3;
    }
}
