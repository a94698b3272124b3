/*
 * Shows a searchable list of sites backed by a cursor: setupView binds the list and search field
 * to a SitesAdapter, each edit of the field stores the trimmed text in searchString and calls
 * reloadData, and getCursorForSearch chooses between every site and a filtered query. Row taps go
 * to onSelect, which subclasses supply.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.adapters.SitesAdapter;
import com.solrelia.lsmobile.apps.common.datasources.SitesDataSource;
import com.solrelia.lsmobile.global.LSMobileApplication;

public abstract class SitesFragment extends ListCursorNormalFragment {

	@Override
	protected void setupView(View view) {
		list = (ListView)view.findViewById(R.id.resultsList);
		searchText = (EditText)view.findViewById(R.id.searchText);
		placeFocusOn(searchText);

		/* Adapters */
		adapter = new SitesAdapter(getActivity(), null, 0);
		// The adapter gets the searchString held when the view is built; later edits change the
		// field and reload, not this call.
		adapter.setSearchString(this.searchString);
		list.setAdapter(adapter);
		registerAdapter(adapter);

		/* Listeners */
		searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so that spaces typed around a word do not change the query.
                searchString = searchText.getText().toString().trim();
                reloadData();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onSelect(parent, view, position, id);
			} });
	}

	@Override
	protected Cursor getCursorForSearch(String tofind) {
		// tofind must be non-null because trim is called on it; "   " trims to length 0 and
		// returns every site, while "rue" goes to SitesDataSource.search as given.
		if (tofind.trim().length()==0)
			return SitesDataSource.selectAll();
		else
			return SitesDataSource.search(tofind);
	}

	@Override
	public String getTitle() {
		return LSMobileApplication.i18n(R.string.title_sites);
	}

    @Override
    protected int getLayout() {
        return R.layout.fragment_list_search;
    }
}
