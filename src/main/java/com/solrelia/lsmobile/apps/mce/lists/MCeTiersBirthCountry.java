/*
 * Writes the code of the tapped country into the "country" field of the root wrapper held by
 * MCeTiersModelProvider, then calls done(). The list items are IconNameCode objects, and only
 * their code is kept.
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.CountriesFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeTiersModelProvider;

public class MCeTiersBirthCountry extends CountriesFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View v, int position, long id) {
        RootModelWrapper wrapper = MCeTiersModelProvider.getInstance().getRoot();
        IconNameCode code = (IconNameCode) parent.getItemAtPosition(position);

        wrapper.getChildWrapper("country").set(code.getCode());
        this.done();
    }
}
