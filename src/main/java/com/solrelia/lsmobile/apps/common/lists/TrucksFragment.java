/*
 * Shows the fixed Trucks.ALL list through an IconNameCodeAdapter with the row_truck layout and
 * forwards row taps to onSelect; nothing is searched or reloaded.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrelia.countriesregions.Trucks;
import com.solrelia.longform.adapters.IconNameCodeAdapter;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.LSMobileApplication;

public abstract class TrucksFragment extends ListFragment {

	/**
	 * Protected, unlike the matching fields in the other fixed-list fragments here, so subclasses
	 * can reach the list and adapter.
	 */
	protected ListView list;
	protected IconNameCodeAdapter adapter;

	@Override
  	protected void setupView(View view) {
		list = (ListView)view.findViewById(R.id.resultsList);
		
		adapter = new IconNameCodeAdapter(getActivity(), R.layout.row_truck, Trucks.ALL);
		list.setAdapter(adapter);

		/* Listeners */
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onSelect(parent, view, position, id);
			} });
  	}

	@Override
  	public String getTitle() {
  		return LSMobileApplication.i18n(R.string.title_trucks);
  	}

    @Override
    protected int getLayout() {
        return R.layout.fragment_list;
    }
}
