/*
 * Picker for the street number complement of the address held by MCeTiersModelProvider. The list
 * always comes from StreetNumberComplementsDataSource.selectAll(), regardless of the search text,
 * and the tapped row's label is written to the address "complement" field before done() is called.
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datasources.StreetNumberComplementsDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.StreetNumberComplementsDataType;
import com.solrelia.lsmobile.apps.common.lists.StreetNumberComplementsFragment;
import com.solrelia.lsmobile.apps.mce.helpers.DisplayHelper;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeTiersModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;

import net.sqlcipher.Cursor;

public class MCeTiersStreetNumberComplements extends StreetNumberComplementsFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View v, int position, long id) {
        ModelWrapper address = MCeTiersModelProvider.getInstance().getAddress();

        // Position 0 stands for "no complement" and sets the field to null without reading the
        // cursor. Any other position is wrapped in a StreetNumberComplementsDataType, and its
        // label is stored.
        if (position == 0) {
            address.getChildWrapper("complement").set(null);
            this.done();
        }
        else {
            Cursor cursor = (Cursor) parent.getItemAtPosition(position);
            StreetNumberComplementsDataType complement = new StreetNumberComplementsDataType(cursor);
            address.getChildWrapper("complement").set(complement.label);
            this.done();
        }
    }

    @Override
    protected Cursor getCursorForSearch(String searchString) {
        // The search string is ignored, so the full list is returned for every query.
        return StreetNumberComplementsDataSource.selectAll();
    }

    @Override
    protected void setupView(View v) {
        super.setupView(v);
        PathStepperActivity a = (PathStepperActivity)getActivity();
        // Null restores the theme's default up indicator. The cast requires a PathStepperActivity
        // host.
        a.getSupportActionBar().setHomeAsUpIndicator(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        DisplayHelper.hideHeaderBarFields(menu);
    }
}
