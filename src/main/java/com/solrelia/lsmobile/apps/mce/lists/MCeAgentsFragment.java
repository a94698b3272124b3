/*
 * Multi-select list of agents backed by an AgentsDataSource cursor. Each tap rebuilds the agents
 * list in the MCe model from every currently checked row and stores the row position with each
 * agent. After every reload, initSelection uses those stored positions to re-check the rows. The
 * cursor is reopened in onResume, only while the activity reports a valid session, and closed in
 * onStop.
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.common.datasources.AgentsDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.AgentDataType;
import com.solrelia.lsmobile.apps.common.lists.ListFragment;
import com.solrelia.lsmobile.apps.mce.adapters.MCeAgentsAdapter;
import com.solrelia.lsmobile.apps.mce.model.Agent;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

import net.sqlcipher.Cursor;

public class MCeAgentsFragment extends ListFragment {

    private MCeAgentsAdapter adapter;
    private ListView list;
    private Cursor cursor;

    private String searchString = "";
    private EditText searchText;

    @Override
    protected int getLayout() {
        return R.layout.fragment_list;
    }

    /**
     * On effectue le binding du CursorAdapter et la ListView
     */
    @Override
    protected void setupView(View view) {
        list = (ListView) view.findViewById(R.id.resultsList);
        // Multiple choice mode makes the ListView track checked rows itself, and onSelect reads
        // them back through getCheckedItemPositions.
        list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

        adapter = new MCeAgentsAdapter(this.getActivity(), null, 0);
        adapter.setSearchString(searchString);
        list.setAdapter(adapter);

        registerAdapter(adapter);
        list.setOnItemClickListener(
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    onSelect(parent, v, position, id);
                }
            }
        );

    }

    /**
     * Positions are list indexes recorded at selection time, so they mark the same rows only while
     * the cursor returns rows in the same order. A null position leaves nothing checked for that
     * agent.
     */
    protected void initSelection() {
        ListWrapper wrapper = MCeModelProvider.getInstance().getAgents();
        for (RootModelWrapper agent : wrapper.getInternalList()) {
            Integer position = (Integer) agent.getChildWrapper("position").get();

            if (position!= null)
                list.setItemChecked(position, true);
        }
    }

    @Override
    protected void onSelect(AdapterView<?> parent, View v, int position, long id) {

        SparseBooleanArray checkedItems = list.getCheckedItemPositions();


        ListWrapper wrapper  = MCeModelProvider.getInstance().getAgents();
        // The whole list is cleared and rebuilt on each tap instead of adding or removing only the
        // tapped agent. For example, with rows 0 and 3 checked, two agents are stored with
        // positions 0 and 3.
        wrapper.clear();

        for (int i = 0; i < checkedItems.size(); i++) {
            // The checked array can keep entries with a false value for rows that were unchecked,
            // so only true entries become agents.
            if (checkedItems.valueAt(i)) {

                Cursor cursor = (Cursor) adapter.getItem(checkedItems.keyAt(i));
                AgentDataType agentDataType = new AgentDataType(cursor);

                RootModelWrapper selected = new RootModelWrapper(new Agent());
                selected.getChildWrapper("name").set(agentDataType.getPrenom() + " " + agentDataType.getNom());
                selected.getChildWrapper("agentId").set(agentDataType.getMatricule());
                selected.getChildWrapper("position").set(checkedItems.keyAt(i));


                wrapper.add(selected);
            }
        }
    }

    private void reloadData() {

        // The field keeps only the latest cursor, so the old one is closed before it is replaced.
        if(cursor != null)
            cursor.close();

        cursor = AgentsDataSource.search(searchString);

        adapter.setSearchString(searchString);
        adapter.changeCursor(cursor);

        // Checks are re-applied after the data changes, so the agents already in the model show as
        // selected.
        initSelection();
    }

    @Override
    public void onResume() {

        // Data is loaded only with a valid session. Otherwise, the adapter keeps whatever cursor
        // it already had.
        if(((AbstractLSMobileActivity)getActivity()).hasValidSession())
            reloadData();
        super.onResume();
    }

    @Override
    public void onStop() {
        if(cursor != null)
            cursor.close();
        super.onStop();
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_agents);
    }
}
