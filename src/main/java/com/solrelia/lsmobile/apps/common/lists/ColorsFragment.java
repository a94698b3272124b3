/*
 * Shows the fixed Colors.ALL entries in a plain ListView through an IconNameCodeAdapter, with no
 * search, and forwards each row click to onSelect.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrelia.countriesregions.Colors;
import com.solrelia.longform.adapters.IconNameCodeAdapter;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.LSMobileApplication;

public abstract class ColorsFragment extends ListFragment {
	
	private ListView list;
	private IconNameCodeAdapter adapter;
	
	@Override
	protected void setupView(View v) {
		list = v.findViewById(R.id.resultsList);
		adapter = new IconNameCodeAdapter(getActivity(), 0, Colors.ALL);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick (AdapterView < ? > parent, View view,int position, long id){
				// Position and id come straight from IconNameCodeAdapter, since it is the list's
				// only adapter and there are no header rows.
				onSelect(parent, view, position, id);
			}
		});
	}

	@Override
	public String getTitle() {
		return LSMobileApplication.i18n(R.string.title_colors);
	}
	
	@Override
	protected int getLayout() { return R.layout.fragment_list ; }
	
}
