/*
 * Complement picker for FPS. onSelect takes the tapped item as a string and stores it in the
 * Designation child of the complement model held by the FPSModelProvider singleton. It then calls
 * done.
 */
package com.solrelia.lsmobile.apps.fps.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.lsmobile.apps.common.lists.ComplementsFragment;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;

/**
 * Writes the chosen complement key (HardCodedEnums.enumComplement) into the FPS complement
 * "Designation".
 */
public class FPSInfrationComplementFragment extends ComplementsFragment {

    @Override
    protected void onSelect(AdapterView<?> adapterView, View view, int index, long id) {
        String complement = (String) adapterView.getItemAtPosition(index);
        FPSModelProvider.getInstance().getComplement().getChildWrapper("Designation").set(complement);
        this.done();
    }
}
