/*
 * FragmentStatePagerAdapter over the vehicle's damage sides. getCount and getPageTitle read
 * tabTitles. getItem builds a new side fragment for each index through the TABS constants: front
 * 0, right 1, back 2, left 3.
 */
package com.solrelia.lsmobile.apps.fve.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fve.steps.FVeVehiculeDamagesFragments.FVeVehiculeBackSideDamagesFragment;
import com.solrelia.lsmobile.apps.fve.steps.FVeVehiculeDamagesFragments.FVeVehiculeFrontSideDamagesFragment;
import com.solrelia.lsmobile.apps.fve.steps.FVeVehiculeDamagesFragments.FVeVehiculeLeftSideDamagesFragment;
import com.solrelia.lsmobile.apps.fve.steps.FVeVehiculeDamagesFragments.FVeVehiculeRightSideDamagesFragment;
import com.solrelia.lsmobile.global.LSMobileApplication;

/**
 * One tab per side of the vehicle. The tabTitles order must match the TABS indexes.
 */
public class FVeVehiculeDamagesPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Titles are resolved once, at construction. Reordering them without changing TABS would put a
     * side's title over another side's fragment, so both must change together.
     */
    private String[] tabTitles = new String[] {
            LSMobileApplication.i18n(R.string.fve_title_tab_front),
            LSMobileApplication.i18n(R.string.fve_title_tab_right),
            LSMobileApplication.i18n(R.string.fve_title_tab_back),
            LSMobileApplication.i18n(R.string.fve_title_tab_left)};

    public FVeVehiculeDamagesPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case TABS.FRONT:
                return new FVeVehiculeFrontSideDamagesFragment();
            case TABS.RIGHT:
                return new FVeVehiculeRightSideDamagesFragment();
            case TABS.BACK:
                return new FVeVehiculeBackSideDamagesFragment();
            case TABS.LEFT:
                return new FVeVehiculeLeftSideDamagesFragment();
        }
        // Any index outside 0 to 3 gives null. The pager does not request one while getCount
        // returns four.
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

    /**
     * TABS holds only int constants. They are compile-time constants, which is what lets getItem
     * use them as switch case labels.
     */
    public class TABS {
        public static final int FRONT = 0;
        public static final int RIGHT = 1;
        public static final int BACK = 2;
        public static final int LEFT = 3;
    }
}
