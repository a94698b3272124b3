/*
 * Shows the record's pages in a ViewPager with a tab strip and checks the record when the user
 * goes back. When going back, an invalid root brings up a confirmation dialog whose positive
 * button calls cancel(); a valid one calls success(). A change of siteId shows a toast, rebuilds
 * the pages and stores tab 1 as a pending switch. onResume then applies the switch and clears it.
 */
package com.solrelia.lsmobile.apps.mce;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.solrelia.longform.models.FieldListener;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.mce.adapters.RAPagerAdapter;
import com.solrelia.lsmobile.apps.mce.helpers.ToastHelper;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

public class NewRaPagerFragment extends RMCeBaseFragment {
    /**
     * Null means no tab switch is pending.
     */
    private Integer tabIndex = null;
    private PagerSlidingTabStrip indicator;
    private RAPagerAdapter mAdapter;
    private ViewPager viewPager;
    private FieldListener siteIdListener;

    @Override
    public boolean beforeReturn() {
        if (!isRaValid()) {
            showWarnIncompletePopup();
        } else {
            success();
        }

        // The same false is returned on both branches.
        return false;
    }

    public void showWarnIncompletePopup() {
        new AlertDialog.Builder(getActivity())
            .setIconAttribute(android.R.attr.alertDialogIcon)
            .setTitle(R.string.cancel_mc)
            .setMessage(R.string.confirm_cancel_ra)
            .setPositiveButton(R.string.cancel_mc, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface _dialog, int whichButton) {
                    // Only the positive button cancels; the negative button just dismisses the
                    // dialog.
                    cancel();
                }
            })
            .setNegativeButton(R.string.no, null).show();
    }

    private boolean isRaValid() {
        return MCeModelProvider.getInstance().getRoot().isValid();

    }

    @Override
    protected void setupView(View v) {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mAdapter = new RAPagerAdapter(getChildFragmentManager());

        viewPager = (ViewPager)v.findViewById(R.id.pager);
        viewPager.setAdapter(mAdapter);

        indicator = (PagerSlidingTabStrip) v.findViewById(R.id.tabs);
        // The tab strip is bound after the adapter is set, so it reads the pages from that
        // adapter.
        indicator.setViewPager(viewPager);


        // A siteId change makes the adapter rebuild its pages. The tab switch is stored and
        // applied in onResume, not done immediately. One listener per fragment: the previous
        // view's is replaced, and the last one is removed in onDestroy.
        if (siteIdListener != null) {
            MCeModelProvider.getInstance().getInformation().getChildWrapper("siteId").removeListener(siteIdListener);
        }
        MCeModelProvider.getInstance().getInformation().addChildListener("siteId", siteIdListener = new FieldListener() {
            @Override
            public void onValueChange(Object value) {
                // Show switch mesage
                ToastHelper.withText(getActivity(), LSMobileApplication.i18n(R.string.mce_title_change_siteid), 3).show();

                //Force reload affichage liste
                mAdapter.notifyDataSetChanged();
                tabIndex = 1;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if(tabIndex != null) {
            // Cleared after use so that later resumes do not jump to the tab again.
            viewPager.setCurrentItem(tabIndex);
            tabIndex = null;
        }
    }

    @Override
    public void onDestroy() {
        MCeModelProvider.getInstance().getInformation().getChildWrapper("siteId").removeListener(siteIdListener);
        super.onDestroy();
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.mce_title_ra);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_viewpager;
    }
}
