/*
 * Lists street number complements from a cursor with StreetsNumberComplementsAdapter and forwards
 * row taps to onSelect. No getCursorForSearch is overridden here, so the query comes from the
 * inherited or a subclass implementation.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.adapters.StreetsNumberComplementsAdapter;
import com.solrelia.lsmobile.global.LSMobileApplication;

public abstract class StreetNumberComplementsFragment extends ListCursorFragment {
	
	@Override
	protected void setupView(View view) {
		list = (ListView)view.findViewById(R.id.resultsList);

		/* Adapters */
		adapter = new StreetsNumberComplementsAdapter(getActivity(), null, 0);
		// The adapter gets the inherited searchString even though this layout has no search field
		// to change it.
		adapter.setSearchString(this.searchString);
		list.setAdapter(adapter);
		registerAdapter(adapter);

		/* Listeners */
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onSelect(parent, view, position, id);
			} });
	}

	@Override
	public String getTitle() {
		return LSMobileApplication.i18n(R.string.title_street_number_complment);
	}

	@Override
	protected boolean allowUserEnteredData() {
		return true;
	}

    @Override
    protected int getLayout() {
        return R.layout.fragment_list;
    }
}
