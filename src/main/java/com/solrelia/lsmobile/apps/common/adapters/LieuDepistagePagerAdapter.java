/*
 * Pager for the place of the alcohol test. It inherits titles, count, page tracking and attach
 * forwarding from LieuInfractionPagerAdapter and only changes which fragment each index builds.
 */
package com.solrelia.lsmobile.apps.common.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solrelia.lsmobile.apps.gve.steps.LieuMesureGPSFragment;
import com.solrelia.lsmobile.apps.gve.steps.LieuMesurePKPRFragment;
import com.solrelia.lsmobile.apps.gve.steps.LieuMesurePostalFragment;
import com.solrelia.lsmobile.apps.gve.steps.LieuMesureUTMFragment;

/**
 * Same four pages, bound to the place of the alcohol test (measure) instead of the offence place.
 */
public class LieuDepistagePagerAdapter extends LieuInfractionPagerAdapter {

    public LieuDepistagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        // Indexes follow the parent's order: 0 postal, 1 PK/PR, 2 GPS, 3 UTM. Each page must
        // extend BaseFragment, because the parent's instantiateItem casts to it. Any other index
        // gives null.
        switch (i) {
            case 0:
                return new LieuMesurePostalFragment();
            case 1:
                return new LieuMesurePKPRFragment();
            case 2:
                return new LieuMesureGPSFragment();
            case 3:
                return new LieuMesureUTMFragment();
        }
        return null;
    }
}
