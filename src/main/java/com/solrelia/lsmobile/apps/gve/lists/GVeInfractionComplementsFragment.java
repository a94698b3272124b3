/*
 * Complement picker for the GVe offence place. onSelect casts the adapter item at the tapped
 * position to a string and writes it into the emplacement complement model from the
 * GVeModelProvider singleton. It then calls done.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.lsmobile.apps.common.lists.ComplementsFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

/**
 * Nature of the offence place complement. The chosen code goes into Designation.
 */
public class GVeInfractionComplementsFragment extends ComplementsFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        String code = (String) parent.getAdapter().getItem(position);
        GVeModelProvider.getInstance().getEmplacementComplement().getChildWrapper("Designation").set(code);
        done();
    }
}
