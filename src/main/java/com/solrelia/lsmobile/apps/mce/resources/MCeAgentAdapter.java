package com.solrelia.lsmobile.apps.mce.resources;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;

import java.util.List;

/**
 * The adapter for mapping MCeAgent. This class holds the mapping of a
 * {@link RootModelWrapper} to a row containing details about
 * a Agent object.
 */
public class MCeAgentAdapter extends AbstractMCeResourceAdapter {
    /**
     * Construct the Adapter using the 2 Text ListView layout, without menu
     * @param context The {@link Context} to work with
     * @param textViewResourceId The layout resource used by the adapter, 0 to use the default one
     * @param objects The list of {@link RootModelWrapper} to display
     * @param p_fragment The Fragment owning this adapter
     */
    public MCeAgentAdapter(Context context, int textViewResourceId, List<RootModelWrapper> objects, Fragment p_fragment) {
        // Uses the shared constructor, with no menu on agent rows.
        super(context, textViewResourceId, objects, p_fragment);
    }

    @Override
    protected void fillUI(ViewHolder viewHolder, RootModelWrapper modelAccessor) {

        viewHolder.text1.setText(modelAccessor.getStringWrapper("name").getString());

        // For example, agentId "42" is shown as " (42)", leading space included. A null id shows "
        // (null)".
        String code = modelAccessor.getStringWrapper("agentId").getString();
        code = " (" + code + ")";
        viewHolder.text2.setText(code);
    }

    @Override
    protected int getResource() {
        return R.layout.row_mce_agent;
    }

    @Override
    protected void onDeleteRow(RootModelWrapper modelAccessor) {
        //nothing to do here
    }

    @Override
    protected boolean hasMenu() {
        // Without a menu, agent rows offer no delete, so onDeleteRow is never reached from a row.
        return false;
    }
}
