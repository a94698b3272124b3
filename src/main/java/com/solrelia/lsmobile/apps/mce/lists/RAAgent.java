package com.solrelia.lsmobile.apps.mce.lists;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.solrelia.lsmobile.apps.common.datatypes.AgentDataType;
import com.solrelia.lsmobile.apps.common.lists.AgentsFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;

/**
 * Agent picker for the RA follow-up: the chosen agent takes charge. Separator rows are not cursors
 * and are ignored.
 */
public class RAAgent extends AgentsFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Cursor) {
            new AgentDataType((Cursor) item).fillModelWrapper(MCeModelProvider.getInstance().getAgentPriseEnCharge());
            done();
        }
    }
}
