/*
 * Lets the user pick a country from the inherited countries list and writes the chosen country
 * code into the "country" field of the address held by the MCeModelProvider singleton, then calls
 * done().
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.CountriesFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;

public class MCeAddressCountry extends CountriesFragment {

    @Override
    protected void setupView(View v) {
        super.setupView(v);
        PathStepperActivity a = (PathStepperActivity)getActivity();
        // Passing null restores the theme's default up indicator on the action bar. The cast
        // requires the fragment to be hosted by a PathStepperActivity.
        a.getSupportActionBar().setHomeAsUpIndicator(null);
    }

    @Override
    protected void onSelect(AdapterView<?> parent, View v, int position, long id) {
        ModelWrapper wrapper = MCeModelProvider.getInstance().getAddress();
        IconNameCode code = (IconNameCode) parent.getItemAtPosition(position);

        wrapper.getChildWrapper("country").set(code.getCode());
        this.done();
    }
}
