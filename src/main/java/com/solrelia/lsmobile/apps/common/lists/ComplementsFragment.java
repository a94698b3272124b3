/*
 * Shows the hard-coded complement enumeration in a plain ListView through an EnumAdapter, with no
 * search, and forwards each row click to onSelect.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.adapters.EnumAdapter;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.LSMobileApplication;

public abstract class ComplementsFragment extends ListFragment {
	
	private ListView list;
	private EnumAdapter adapter;
	
	@Override
	protected void setupView(View v) {
		list = v.findViewById(R.id.resultsList);
		adapter = new EnumAdapter(getActivity(), HardCodedEnums.enumComplement);
		// Rows show only the labels; the entries' codes are hidden.
		adapter.showCode(false);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick (AdapterView < ? > parent, View view,int position, long id){
				onSelect(parent, view, position, id);
			}
		});
	}

	@Override
	public String getTitle() {
		return LSMobileApplication.i18n(R.string.title_complements);
	}
	
	@Override
	protected int getLayout() { return R.layout.fragment_list ; }
	
}
