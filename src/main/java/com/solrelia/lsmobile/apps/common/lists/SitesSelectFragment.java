/*
 * Shows every site in a plain list with no search field, using SitesSelectAdapter, and hands row
 * taps to the subclass's onSelect.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.adapters.SitesSelectAdapter;
import com.solrelia.lsmobile.apps.common.datasources.SitesDataSource;
import com.solrelia.lsmobile.global.LSMobileApplication;

public abstract class SitesSelectFragment extends ListCursorNormalFragment {
	
	@Override
	protected void setupView(View view) {
		list = (ListView)view.findViewById(R.id.resultsList);

		/* Adapters */
		adapter = new SitesSelectAdapter(getActivity(), null, 0);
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
	protected Cursor getCursorForSearch(String tofind) {
		// tofind is ignored, so any search text, empty or not, yields the full site list.
		return SitesDataSource.selectAll();
	}
	
	@Override
	public String getTitle() {
		return LSMobileApplication.i18n(R.string.title_sites);
	}

    @Override
    protected int getLayout() {
        // The layout without a search field, matching that no searchText is looked up in
        // setupView.
        return R.layout.fragment_list;
    }
}
