/*
 * Road type picker for the speed measure: the tapped code is stored in the TypeVoie child of the
 * Vitesse model, then the picker closes.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.lsmobile.apps.common.lists.TypeVoieFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

/**
 * Road type of the speed measure. The chosen code goes into Vitesse.TypeVoie.
 */
public class GVeTypeVoieFragment extends TypeVoieFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        // The adapter items of this list are the String codes themselves.
        String code = (String) parent.getAdapter().getItem(position);
        GVeModelProvider.getInstance().getVitesse().getChildWrapper("TypeVoie").set(code);
        done();
    }
}
