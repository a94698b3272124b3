/*
 * Vehicle colour picker for the MCe vehicle form. When a row is tapped, the chosen colour's
 * display name (not its code) is written to the "color" field of the shared vehicle model root,
 * and done() closes the list.
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.ColorsFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeVehicleModelProvider;

public class MCeVehicleColor extends ColorsFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        RootModelWrapper root = MCeVehicleModelProvider.getInstance().getRoot();
        IconNameCode color = (IconNameCode) parent.getItemAtPosition(position);
        root.getChildWrapper("color").set(color.getName());
        done();
    }
}
