package com.solrelia.lsmobile.apps.gve.lists;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.solrelia.lsmobile.apps.common.datatypes.AgentDataType;
import com.solrelia.lsmobile.apps.common.lists.AgentsFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

/**
 * Agent picker for the screening OPJ (the alcohol test reference). Separator rows are not cursors and are ignored.
 */
public class GVeDepistageOPJ extends AgentsFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Cursor) {
            new AgentDataType((Cursor) item).fillModelWrapper(GVeModelProvider.getInstance().getAgentDepistage());
            done();
        }
    }
}
