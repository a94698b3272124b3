/*
 * Shows the hard-coded enumTypeVoie values from HardCodedEnums through an EnumAdapter and forwards
 * row taps to onSelect, with no search or reload.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.adapters.EnumAdapter;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.LSMobileApplication;

public abstract class TypeVoieFragment extends ListFragment {

	/**
	 * Private fields; subclasses react to taps only through onSelect.
	 */
	private ListView list;
	private EnumAdapter adapter;

	@Override
  	protected void setupView(View view) {
		list = (ListView)view.findViewById(R.id.resultsList);
		adapter = new EnumAdapter(getActivity(), HardCodedEnums.enumTypeVoie);
		// Set before the adapter is attached to the list, so the first rows drawn already use this
		// setting.
		adapter.showCode(false);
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
  		return LSMobileApplication.i18n(R.string.title_type_voie);
  	}

    @Override
    protected int getLayout() {
        return R.layout.fragment_list;
    }
}
