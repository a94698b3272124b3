/*
 * Hosts the location tabs in a ViewPager with a tab strip, saves the selected tab in the model
 * under "indexPager", and passes the active child's form validity on as this step's own status.
 * Page selection and adapter attach events both feed currentFragment. When a page is selected, the
 * previous child's listener is removed. A new listener forwards formStatusChanged to
 * childStepFormStatusChanged, and updateIsFormComplete then reports the current state at once.
 * beforeNext checks the address, copies the location to the measurement place when needed, relaxes
 * an empty altitude, and then calls the base check.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.common.adapters.LieuInfractionPagerAdapter;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.utils.address.network.ReverseGeocodingTask;

public class LieuInfractionPagerFragment extends BaseFragment {

    private ViewPager viewPager;
    private PagerSlidingTabStrip indicator;
    private LieuInfractionPagerAdapter mAdapter;
    /**
     * The child whose validity listener is installed; it stays null until a page is selected or a
     * fragment attaches, and again when the selected page's fragment does not exist yet.
     */
    private BaseFragment currentFragment = null;

    /**
     * Protected factories let a subclass supply its own adapter or emplacement wrapper.
     */
    protected LieuInfractionPagerAdapter getPagerAdapter() {
        return new LieuInfractionPagerAdapter(getChildFragmentManager());
    }

    protected ModelWrapper getEmplacementWrapper() {
        return GVeModelProvider.getInstance().getEmplacement();
    }

    @Override
    protected void setupView(View view) {
        mAdapter = getPagerAdapter();

        viewPager = view.findViewById(R.id.pager);
        viewPager.setAdapter(mAdapter);

        indicator = view.findViewById(R.id.tabs);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Saving the position lets setupView reopen the same tab, since it reads
                // "indexPager" at the end.
                getEmplacementWrapper().getChildWrapper("indexPager").set(position);
                if (LieuInfractionPagerFragment.this.currentFragment != null) {
                    // Removing the old listener stops the hidden tab's edits from changing this
                    // step's validity.
                    LieuInfractionPagerFragment.this.currentFragment.removeOnNextStepChangeListener();
                }

                // getFragmentAtIndex may return null when that page has not been created;
                // currentFragment is then null, so the next attach event will register the
                // listener instead.
                LieuInfractionPagerFragment.this.currentFragment = LieuInfractionPagerFragment.this.mAdapter.getFragmentAtIndex(position);
                if (LieuInfractionPagerFragment.this.currentFragment != null) {
                    LieuInfractionPagerFragment.this.currentFragment.setOnNextStepChangeListener(new OnNextStepChangeListener() {
                        @Override
                        public void formStatusChanged(boolean isValid) {
                            LieuInfractionPagerFragment.this.childStepFormStatusChanged(isValid);
                        }

                        @Override
                        public void stepHasBeenAttached(BaseFragment fragment) {
                        }

                        @Override
                        public void titleChanged(String title) {
                        }
                    });
                    // Forces an immediate validity report, so the step's status follows the new
                    // tab without waiting for an edit.
                    LieuInfractionPagerFragment.this.currentFragment.updateIsFormComplete();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Selecting the stored index does not fire onPageSelected when it is already the current
        // item, as with index 0, so attach events are what register the listener for the first
        // visible child.
        mAdapter.setAttachListener(new LieuInfractionPagerAdapter.AttachListener() {
            @Override
            public void onAttach(BaseFragment fragment) {
                onAttachFragment(fragment);
            }
        });

        // Index to select on page by default
        int index = getEmplacementWrapper().getChildWrapper("indexPager").getInteger(0);
        // getInteger(0) falls back to the first tab when no index has been saved.
        viewPager.setCurrentItem(index);
    }

    private void onAttachFragment(BaseFragment fragment) {
        // The attached fragment argument is ignored; the current page's fragment is looked up
        // instead, so the visible page is registered even if an off-screen neighbour attached
        // first.
        if (currentFragment == null && getCurrentFragment() != null) {
            currentFragment = getCurrentFragment();
            currentFragment.setOnNextStepChangeListener(new OnNextStepChangeListener() {
                @Override
                public void formStatusChanged(boolean isValid) {
                    LieuInfractionPagerFragment.this.childStepFormStatusChanged(isValid);
                }

                @Override
                public void stepHasBeenAttached(BaseFragment fragment) {
                }

                @Override
                public void titleChanged(String title) {
                }
            });
            currentFragment.updateIsFormComplete();
        } else {
            getCurrentFragment();
        }
    }

    private BaseFragment getCurrentFragment() {
        return mAdapter.getFragmentAtIndex(viewPager.getCurrentItem());
    }

    @Override
    public String getTitle() {
        // For alcohol test cases the step is titled as the screening location instead of the
        // infraction location.
        if (GVeModelProvider.getInstance().isALC())
            return LSMobileApplication.i18n(R.string.gve_title_lieu_depistage);

        return LSMobileApplication.i18n(R.string.gve_title_lieu_infraction);
    }

    @Override
    public boolean beforeNext() {
        // An invalid address blocks moving to the next step before any model changes are made.
        if (ReverseGeocodingTask.isAddressInvalid(getContext(), GVeModelProvider.getInstance().getEmplacementAddress()))
            return false;

        GVeModelProvider modelProvider = GVeModelProvider.getInstance();
        String typeInfraction = modelProvider.getInfraction().getChildWrapper("TypeInfraction").getString();
        if ("ALC".equals(typeInfraction)) {
            // getBoolean(false) treats an unset toggle as false, so the copy happens only when the
            // user explicitly turned it on.
            Boolean sameAsLieuMesure = modelProvider.getAlcoolemie().getChildWrapper("sameAsLieuMesure").getBoolean(false);
            if (sameAsLieuMesure.equals(true))
                modelProvider.cloneLieuInfractionToLieuMesure();
        }

        ModelWrapper emplacementCoord = GVeModelProvider.getInstance().getEmplacementCoordonnees();
        // getString("") turns a missing altitude into an empty string; the field is then made
        // optional and not kept, so the base validation does not block on it.
        if(emplacementCoord.getChildWrapper("Altitude").getString("").isEmpty()) {
            emplacementCoord.getChildWrapper("Altitude").setIsRequired(false);
            emplacementCoord.getChildWrapper("Altitude").setFlag("canBeKept", false);
        }
        return super.beforeNext();
    }

    @Override
    protected int getLayout() {
        // The shared layout must contain views with the ids pager and tabs, which setupView looks
        // up.
        return R.layout.fragment_viewpager;
    }
}
