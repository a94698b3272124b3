/*
 * Writes the code of the tapped country, taken from the list's IconNameCode item, into the
 * "country" field of the address held by MCeTiersModelProvider, then calls done(). Unlike the
 * birth country picker, it targets the address rather than the root wrapper.
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.CountriesFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeTiersModelProvider;

public class MCeTiersAddressCountry extends CountriesFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View v, int position, long id) {
        ModelWrapper wrapper = MCeTiersModelProvider.getInstance().getAddress();
        IconNameCode code = (IconNameCode) parent.getItemAtPosition(position);

        wrapper.getChildWrapper("country").set(code.getCode());
        this.done();
    }
}
