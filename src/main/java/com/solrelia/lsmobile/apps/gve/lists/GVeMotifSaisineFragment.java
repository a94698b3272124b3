/*
 * Saisine motive picker. The tapped item, cast to a string, is written under the root of the
 * GVeInfosComplementairesProvider singleton rather than the main GVeModelProvider model. done
 * follows.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.lsmobile.apps.common.lists.MotifSaisineFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeInfosComplementairesProvider;

/**
 * Saisine motive. The chosen code goes into the complementary-info model.
 */
public class GVeMotifSaisineFragment extends MotifSaisineFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        String code = (String) parent.getAdapter().getItem(position);
        GVeInfosComplementairesProvider.getInstance().getRoot().getChildWrapper("MotifSaisine").set(code);
        done();
    }
}
