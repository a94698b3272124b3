/*
 * Shows the hard-coded enumNaturePIIconNameCode entries from HardCodedEnums in a list using the
 * fixed-size icon row layout, and forwards row taps to onSelect; no search text or reload applies.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.adapters.IconNameCodeAdapter;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.LSMobileApplication;

public abstract class TypeId extends ListFragment {

	/**
	 * Private, so subclasses see the list only through the parent argument given to onSelect.
	 */
	private ListView list;
	private IconNameCodeAdapter adapter;

	@Override
  	protected void setupView(View view) {
		list=(ListView)view.findViewById(R.id.resultsList);
		// The data is a static set, so the adapter is built once and never replaced.
		adapter=new IconNameCodeAdapter(getActivity(), R.layout.row_icon_name_code_fixed_size, HardCodedEnums.enumNaturePIIconNameCode);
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
  		return LSMobileApplication.i18n(R.string.title_type_id);
  	}

    @Override
    protected int getLayout() {
        return R.layout.fragment_list;
    }
}
