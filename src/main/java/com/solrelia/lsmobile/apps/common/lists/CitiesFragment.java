/*
 * Shows a searchable city list with focus placed on the search box. Each edit stores the trimmed
 * text and reloads, and the query used depends on the length of the text.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.adapters.CitiesAdapter;
import com.solrelia.lsmobile.apps.common.datasources.CitiesDataSource;
import com.solrelia.lsmobile.global.LSMobileApplication;

public abstract class CitiesFragment extends ListCursorNormalFragment {

	@Override
	protected void setupView(View v) {
		list = v.findViewById(R.id.resultsList);
		searchText = v.findViewById(R.id.searchText);
		placeFocusOn(searchText);
		adapter = new CitiesAdapter(getActivity(), null, 0);
		adapter.setSearchString(searchString);
		list.setAdapter(adapter);
		registerAdapter(adapter);
		
		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				searchString = searchText.getText().toString().trim();
				reloadData();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

		});

		list.setOnItemClickListener((parent, view, position, id) -> {
			onSelect(parent, view, position, id);
		});
	}

	@Override
	protected Cursor getCursorForSearch(String srchStr) {
		Cursor c;
		// A trimmed length of 1 to 3 uses searchStrict, longer text uses search, and empty or
		// blank text yields a null cursor. Example: "Nic" goes to searchStrict, "Nice" goes to
		// search, and "  " gives null.
		if((srchStr.trim().length() >= 1) && (srchStr.trim().length() <= 3))
			c = CitiesDataSource.searchStrict(srchStr);
		else if(srchStr.trim().length() > 3)
			c = CitiesDataSource.search(srchStr);
		else 
			c = null;

		return c;
	}

	@Override
	public String getTitle() {
		return LSMobileApplication.i18n(R.string.title_cities);
	}
	
	@Override
	protected int getLayout() { return R.layout.fragment_list_search ; }
	
}
