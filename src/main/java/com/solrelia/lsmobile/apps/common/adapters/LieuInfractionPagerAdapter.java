/*
 * FragmentStatePagerAdapter over four location pages, with count and titles taken from tabTitles.
 * Each time the pager instantiates a page, the adapter records it by position in a SparseArray. It
 * also hooks the page's attach callback to the single listener set through setAttachListener.
 * destroyItem drops the entry, so getFragmentAtIndex returns only pages the pager currently holds.
 */
package com.solrelia.lsmobile.apps.common.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.steps.LieuInfractionGPSFragment;
import com.solrelia.lsmobile.apps.gve.steps.LieuInfractionPKPRFragment;
import com.solrelia.lsmobile.apps.gve.steps.LieuInfractionPostalFragment;
import com.solrelia.lsmobile.apps.gve.steps.LieuInfractionUTMFragment;
import com.solrelia.lsmobile.global.LSMobileApplication;

/**
 * Pages of the offence place, in the order of EmplacementType.indexPager: 0 street address,
 * 1 kilometre marker, 2 GPS, 3 UTM. Keeps the pages it has built so the host can reach them, and
 * reports each page that attaches.
 */
public class LieuInfractionPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Titles are resolved once, when the adapter is built. The array length is the page count, so
     * a new page needs both a title here and a case in getItem.
     */
    private final String[] tabTitles = new String[]{
            LSMobileApplication.i18n(R.string.gve_title_lieu_infraction_postal),
            LSMobileApplication.i18n(R.string.gve_title_lieu_infraction_pk),
            LSMobileApplication.i18n(R.string.gve_title_lieu_infraction_gps),
            LSMobileApplication.i18n(R.string.gve_title_lieu_infraction_utm)};

    private final SparseArray<BaseFragment> fragments = new SparseArray<>();
    private AttachListener attachListener;

    public LieuInfractionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return new LieuInfractionPostalFragment();
            case 1:
                return new LieuInfractionPKPRFragment();
            case 2:
                return new LieuInfractionGPSFragment();
            case 3:
                return new LieuInfractionUTMFragment();
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super.instantiateItem returns either a fragment restored by the FragmentManager or a new
        // one from getItem. The cast requires every page to extend BaseFragment.
        BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        // attachListener is read when the page attaches, not when it is instantiated. A listener
        // set later still receives the event, and with none set the attach is ignored.
        fragment.setAttachListener(f -> {
            if (attachListener != null) attachListener.onAttach(f);
        });
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before super runs, so the map never holds a fragment the pager has
        // released.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The page built at this index, or null while the pager has not built it.
     */
    public BaseFragment getFragmentAtIndex(int index) {
        return fragments.get(index);
    }

    public void setAttachListener(AttachListener listener) {
        attachListener = listener;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    public interface AttachListener {
        void onAttach(BaseFragment fragment);
    }
}
