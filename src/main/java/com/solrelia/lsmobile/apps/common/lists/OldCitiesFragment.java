/*
 * Lets the user search cities, including old ones, with the query re-run against the database on
 * each edit of the search box. The adapter starts empty. ListCursorNormalFragment fills it through
 * reloadData on resume when the session is valid, and again after every text change. Taps go to
 * the subclass's onSelect.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.adapters.CitiesAdapter;
import com.solrelia.lsmobile.apps.common.datasources.CitiesDataSource;
import com.solrelia.lsmobile.global.LSMobileApplication;

public abstract class OldCitiesFragment extends ListCursorNormalFragment {

	@Override
	protected void setupView(View view) {
		list = (ListView) view.findViewById(R.id.resultsList);
		searchText = (EditText) view.findViewById(R.id.searchText);

		placeFocusOn(searchText);

		// No cursor yet; the first query only happens on resume or after typing.
		adapter = new CitiesAdapter(getActivity(), null, 0);
		adapter.setSearchString(searchString);
		list.setAdapter(adapter);
		registerAdapter(adapter);

		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// searchString starts as an empty string in the parent class, so the first reload
				// before any typing searches with no filter text.
				searchString = searchText.getText().toString().trim();
				reloadData();
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		
		list.setOnItemClickListener((parent, view1, position, id) ->
				onSelect(parent, view1, position, id));


	}

	@Override
	protected Cursor getCursorForSearch(String searchString) {
		// Every search queries old and new cities together; there is no way here to ask for just
		// one kind.
		return CitiesDataSource.searchOldAndNewCities(searchString);
	}

	@Override
	public String getTitle() {
		return LSMobileApplication.i18n(R.string.title_cities);
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_list_search;
	}

}
