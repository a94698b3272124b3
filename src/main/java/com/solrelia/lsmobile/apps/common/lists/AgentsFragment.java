/*
 * Shows a searchable list of agents in two sections inside one ListView: locally added agents
 * first, then the main agents. setupView builds two AgentsAdapter instances, registers both with
 * the superclass, and merges them with a header row above each. Typing in the search box stores
 * the trimmed text and calls reloadData. getCursorForSearch queries AgentsDataSource and
 * getCursorForSearch2 queries CustomAgentsDataSource. Clicks on any row go to onSelect.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.solrelia.longform.adapters.SectionSeparatorAdapter;
import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.helpers.SectionSeparator;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.adapters.AgentsAdapter;
import com.solrelia.lsmobile.apps.common.datasources.AgentsDataSource;
import com.solrelia.lsmobile.apps.common.datasources.CustomAgentsDataSource;
import com.solrelia.lsmobile.global.LSMobileApplication;

import java.util.ArrayList;

import net.sqlcipher.Cursor;

public abstract class AgentsFragment extends ListCursorFragment {

    @Override
    protected void setupView(View v) {
        list = v.findViewById(R.id.resultsList);
        searchText = v.findViewById(R.id.searchText);
        // Both adapters start with no cursor, so rows appear only once a cursor is assigned to
        // them.
        adapter = new AgentsAdapter(getActivity(), null, 0);
        adapter.setSearchString(searchString);
        registerAdapter(adapter);
        adapter2 = new AgentsAdapter(getActivity(), null, 0);
        adapter2.setSearchString(searchString);
        registerAdapter(adapter2);

        ArrayList<IconNameCode> customAgents = new ArrayList<>();
        customAgents.add(new SectionSeparator(R.drawable.ic_action_add_to_queue_black, LSMobileApplication.getContext().getString(R.string.local_agents),""));
        SectionSeparatorAdapter customAgentsSeparatorAdapter = new SectionSeparatorAdapter(getActivity(), 0, customAgents);
        ArrayList<IconNameCode> agents = new ArrayList<>();
        agents.add(new SectionSeparator(R.drawable.ic_action_important_black, LSMobileApplication.getContext().getString(R.string.agents),""));
        SectionSeparatorAdapter agentsSeparatorAdapter = new SectionSeparatorAdapter(getActivity(), 0, agents);

        // MergeAdapter concatenates in insertion order: local header, adapter2, agents header,
        // adapter. Positions passed to onSelect count across this merged list, header rows
        // included.
        MergeAdapter mAdapter = new MergeAdapter();
        mAdapter.addAdapter(customAgentsSeparatorAdapter);
        mAdapter.addAdapter(adapter2);
        mAdapter.addAdapter(agentsSeparatorAdapter);
        mAdapter.addAdapter(adapter);

        list.setAdapter(mAdapter);

        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // Surrounding spaces are dropped before storing the search text. reloadData runs
                // on every edit, even one that leaves the trimmed text unchanged.
                searchString = searchText.getText().toString().trim();
                reloadData();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView < ? > parent, View view,int position, long id){
                onSelect(parent, view, position, id);
            }
        });
    }

    @Override
    protected Cursor getCursorForSearch(String srchStr) {
        // Main agent source; getCursorForSearch2 below queries the locally added agents instead.
        return AgentsDataSource.search(srchStr);
    }

    @Override
    protected Cursor getCursorForSearch2(String searchString) {
        return CustomAgentsDataSource.search(searchString);
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_agents);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_list_search;
    }

}
