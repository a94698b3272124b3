package com.solrelia.lsmobile.apps.mce;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.mce.adapters.MCePagerAdapter;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

/**
 * Fragment that shows the MCe record as tabbed pages and guards leaving the screen.
 */
public class NewMcePagerFragment extends RMCeBaseFragment {

    private MCePagerAdapter mAdapter;
    private ViewPager viewPager;
    private PagerSlidingTabStrip indicator;

    @Override
    public boolean beforeReturn() {
        // This method always returns false. A valid MCe root calls success(). An invalid one shows
        // a popup whose confirm button calls cancel() and whose "no" button does nothing.
        if (! isMcValid()) {
            showWarnIncompletePopup();
        } else {
            success();
        }

        return false;
    }

    public void showWarnIncompletePopup() {
        new AlertDialog.Builder(getActivity())
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(R.string.cancel_mc)
                .setMessage(R.string.confirm_cancel_mc)
                .setPositiveButton(R.string.cancel_mc, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        cancel();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }


    private boolean isMcValid() {
        return MCeModelProvider.getInstance().getRoot().isValid();
    }

    @Override
    protected void setupView(View rootView) {
        // The adapter uses the child fragment manager, because its pages are nested inside this
        // fragment.
        mAdapter = new MCePagerAdapter(getChildFragmentManager());

        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        viewPager.setAdapter(mAdapter);

        indicator = (PagerSlidingTabStrip)rootView.findViewById(R.id.tabs);

        // The tab strip is bound last because it reads its tabs from the pager's adapter, which
        // must already be set.
        indicator.setViewPager(viewPager);
    }


    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.mce_title_mce);
    }

    @Override
    protected int getLayout() {
        return  R.layout.fragment_viewpager;
    }


}
