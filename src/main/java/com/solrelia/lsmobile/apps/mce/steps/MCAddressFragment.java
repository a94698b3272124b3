/*
 * Variant of the address step that changes only the city picker and makes the city read-only.
 * Everything else comes from AddressFragment.setupView, which calls this override before binding
 * the widgets.
 */
package com.solrelia.lsmobile.apps.mce.steps;

import android.view.View;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datasources.SitesDataSource;
import com.solrelia.lsmobile.apps.mce.lists.MCeAddressCity;
import com.solrelia.lsmobile.apps.mce.lists.MCeAddressSite;
import com.solrelia.lsmobile.apps.utils.link.FormLink;

public class MCAddressFragment extends AddressFragment {

    /**
     * Hides the inherited cityLink field. Both are found by the same id, so they refer to the same
     * view.
     */
    FormLink cityLink;


    @Override
    public void setCityClass(View v, ModelWrapper addressAccessor) {
        cityLink = (FormLink)v.findViewById(R.id.cityLink);
        // With at least one stored site the city link opens the site list; with none it opens the
        // city list.
        if (SitesDataSource.numberOfSites() > 0) {
            cityLink.setFragmentClass(MCeAddressSite.class);
        }
        else {
            cityLink.setFragmentClass(MCeAddressCity.class);
        }

        addressAccessor.getChildWrapper("cityLink").setIsReadOnly(true);
    }

}
