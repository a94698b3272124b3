/*
 * Shows the vehicle-damage pages in a tabbed pager. It uses the same fragment_viewpager layout and
 * the same wiring order as FVePagerFragment. Only the adapter, which supplies the damage pages,
 * and the title differ.
 */
package com.solrelia.lsmobile.apps.fve.steps;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.fve.adapters.FVeVehiculeDamagesPagerAdapter;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class FVeVehicleDamagesPagerFragment extends BaseFragment {

    private FVeVehiculeDamagesPagerAdapter mAdapter;

    private ViewPager viewPager;
    private PagerSlidingTabStrip indicator;

    @Override
    protected void setupView(View rootView) {
        // Nested page fragments need the child fragment manager so they live and die with this
        // pager fragment.
        mAdapter = new FVeVehiculeDamagesPagerAdapter(getChildFragmentManager());
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        viewPager.setAdapter(mAdapter);
        indicator = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        // Kept after setAdapter, since the strip builds its tabs from the pager's adapter.
        indicator.setViewPager(viewPager);
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.title_application_fve_damages);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_viewpager;
    }

}
