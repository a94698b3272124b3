/*
 * Hosts the FVe steps as swipeable pages. setupView builds an FVePagerAdapter on the child
 * fragment manager, gives it to the ViewPager, then hands that pager to the tab strip, which draws
 * one tab per page.
 */
package com.solrelia.lsmobile.apps.fve.steps;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.fve.adapters.FVePagerAdapter;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class FVePagerFragment extends BaseFragment {

    private FVePagerAdapter mAdapter;

    private ViewPager viewPager;
    private PagerSlidingTabStrip indicator;

    @Override
    protected void setupView(View rootView) {
        // The child fragment manager is used because the pages are nested inside this fragment,
        // not placed in the activity.
        mAdapter = new FVePagerAdapter(getChildFragmentManager());
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        viewPager.setAdapter(mAdapter);
        indicator = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        // Must come after setAdapter, because the tab strip reads its tabs from the pager's
        // adapter.
        indicator.setViewPager(viewPager);
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.title_application_fve);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_viewpager;
    }

}
