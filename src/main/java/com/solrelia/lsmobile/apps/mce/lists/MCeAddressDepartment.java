/*
 * Stores the code of the tapped department in the "departement" field of the root wrapper held by
 * MCeTiersModelProvider, then calls done().
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.DepartementFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeTiersModelProvider;

public class MCeAddressDepartment extends DepartementFragment {
    /**
     * Callback simplifié à executer lorsqu'un item est cliqué
     */
    @Override
    protected void onSelect (AdapterView<?> parent, View v, int position, long id) {
        RootModelWrapper wrapper = MCeTiersModelProvider.getInstance().getRoot();
        // The adapter items are IconNameCode objects, and only their code is kept, not the
        // displayed name.
        IconNameCode code = (IconNameCode) parent.getItemAtPosition(position);
        wrapper.getChildWrapper("departement").set(code.getCode());
        this.done();
    }

}
