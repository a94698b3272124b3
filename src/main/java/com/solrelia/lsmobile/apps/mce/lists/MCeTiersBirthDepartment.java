/*
 * Stores the tapped department code in the root wrapper of MCeTiersModelProvider, then calls
 * done().
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.DepartementFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeTiersModelProvider;

public class MCeTiersBirthDepartment extends DepartementFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View v, int position, long id) {
        RootModelWrapper wrapper = MCeTiersModelProvider.getInstance().getRoot();
        IconNameCode code = (IconNameCode) parent.getItemAtPosition(position);

        wrapper.getChildWrapper("departement").set(code.getCode());
        // The birth city is cleared because it may not belong to the new department.
        // MCeTiersBirthCity filters its search by this department.
        wrapper.getChildWrapper("cityLink").set("");

        this.done();
    }

}
