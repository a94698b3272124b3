/*
 * Lists the models of one make, given by the subclass through getMake, with a search field that
 * narrows them: each edit stores the trimmed text in searchString and calls reloadData, and
 * getCursorForSearch queries by both the text and the make. The list, field, adapter and search
 * string used here are not declared in this class, and row taps go to onSelect.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.adapters.VehicleModelAdapter;
import com.solrelia.lsmobile.apps.common.datasources.VehiculeDataSource;
import com.solrelia.lsmobile.global.LSMobileApplication;

import net.sqlcipher.Cursor;

public abstract class VehicleModelFragment extends ListCursorFragment {
	
	/**
	 * Read on every query, so the make can differ between reloads if the subclass changes its
	 * answer.
	 */
	protected abstract String getMake();

	@Override
	protected void setupView(View view) {
		list = (ListView)view.findViewById(R.id.resultsList);
		searchText = (EditText)view.findViewById(R.id.searchText);
		
		adapter = new VehicleModelAdapter(getActivity(), null, 0);
		adapter.setSearchString(this.searchString);
		list.setAdapter(adapter);
		registerAdapter(adapter);

		/* Listeners */
		searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so "  golf " and "golf" give the same query.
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
		return VehiculeDataSource.searchModelByMake(tofind, getMake());
	}
	
	@Override
	public String getTitle() {
		return LSMobileApplication.i18n(R.string.title_vehicle_model);
	}

    @Override
    protected int getLayout() {
        return R.layout.fragment_list_search;
    }
}
