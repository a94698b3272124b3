/*
 * Searchable list of saved vehicle records. setupView must run first: it builds the adapter, wires
 * the search box and routes row taps to the hosting FVe activity. After that, each edit of the
 * search text, each delete from a row menu and each resume requeries FVeDataSource.search with the
 * trimmed search text and swaps the result into the adapter. When the adapter holds no rows, an
 * inflated placeholder takes the list's place.
 */
package com.solrelia.lsmobile.apps.fve.lists;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.common.datasources.FVeDataSource;
import com.solrelia.lsmobile.apps.common.lists.ListFragment;
import com.solrelia.lsmobile.apps.fve.FVe;
import com.solrelia.lsmobile.apps.fve.adapters.FVeAdapter;

public class FVeListFragment extends ListFragment {

    private ListView list;
    private EditText searchText;

    private FVeAdapter adapter;
    /**
     * Trimmed search text; it starts empty and is kept between queries, so deletes and resumes
     * reuse the current filter.
     */
    private String searchString = "";

    /**
     * Called by FVeAdapter from a row's delete menu; it removes the record and then requeries so
     * the row disappears.
     */
    public void delete(Integer id, String mid) {
        FVeDataSource.delete(id, mid);

        reloadData();
    }

    /**
     * Detaches the old cursor from the adapter before closing it, so the list never reads a closed
     * cursor. It then installs a fresh search result and passes the filter on to the adapter. It
     * needs the adapter created in setupView.
     */
    private void reloadData() {
        Cursor cursor = adapter.getCursor();
        if (cursor != null) {
            adapter.changeCursor(null);
            cursor.close();
        }

        adapter.changeCursor(FVeDataSource.search(searchString));
        adapter.setSearchString(searchString);
    }

    public static final FVeListFragment newInstance(Bundle newBundle) {
        FVeListFragment f = new FVeListFragment();
        f.setArguments(newBundle);

        return f;
    }

    public static final FVeListFragment newInstance() {
        FVeListFragment f = new FVeListFragment();
        return f;
    }

    @Override
    protected void setupView(View rootView) {
        list = (ListView) rootView.findViewById(R.id.resultsList);
        searchText = (EditText) rootView.findViewById(R.id.searchText);

        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change runs a new query; surrounding spaces are trimmed, so "  ab "
                // searches for "ab".
                searchString = searchText.getText().toString().trim();
                reloadData();
            }
        });

        // Starts with no cursor; rows appear once onResume or a search supplies one.
        adapter = new FVeAdapter(getActivity(), null, 0, this);
        adapter.setSearchString(searchString);

        list.setAdapter(adapter);
        registerAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSelect(parent, view, position, id);
            }
        });
    }

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        // Items are sqlcipher cursors positioned on the tapped row; its data column and _id go to
        // the activity, which must be an FVe, to open the record.
        net.sqlcipher.Cursor cursor = (net.sqlcipher.Cursor) parent.getItemAtPosition(position);
        String data = cursor.getString(cursor.getColumnIndex("data"));
        Integer _id = cursor.getInt(cursor.getColumnIndex("_id"));

        ((FVe) getActivity()).openExisting(_id, data);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Queries only while the activity reports a valid session; otherwise the adapter keeps
        // whatever cursor it already had.
        if (((AbstractLSMobileActivity) getActivity()).hasValidSession()) {
            adapter.changeCursor(FVeDataSource.search(searchString));
        }
    }

    protected void createNew() {
        ((FVe) getActivity()).createNew();
    }

    protected View createViewForEmptyList() {
        // Inflated without a parent, so the layout params from the XML are dropped; full-size
        // params are set explicitly instead.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.list_placeholder_empty, null);
        emptyView.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));

        return emptyView;
    }

    protected void setEmptyView(View emptyView) {
        ((ViewGroup) list.getParent()).addView(emptyView);
        list.setEmptyView(emptyView);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_list_search_cards;
    }
}
