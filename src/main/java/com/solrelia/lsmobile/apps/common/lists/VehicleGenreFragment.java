/*
 * Lists vehicle genres from NatInf.getEnumGenreVehicleWithIcon in an IconNameCodeAdapter with a
 * fixed-size icon row and forwards row taps to onSelect; the list is built once in setupView and
 * never filtered.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrelia.longform.adapters.IconNameCodeAdapter;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.global.LSMobileApplication;

public abstract class VehicleGenreFragment extends ListFragment {

	private ListView list;
	private IconNameCodeAdapter adapter;

	@Override
  	protected void setupView(View view) {
		list = (ListView)view.findViewById(R.id.resultsList);
		
		// The genre list is fetched once here; this class does not request it again afterwards.
		adapter = new IconNameCodeAdapter(getActivity(), R.layout.row_icon_name_code_fixed_size, NatInf.getEnumGenreVehicleWithIcon());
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
  		return LSMobileApplication.i18n(R.string.vehicle_genre);
  	}

    @Override
    protected int getLayout() {
        return R.layout.fragment_list;
    }
}
