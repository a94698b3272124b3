/*
 * Shows the fixed list of driver's licence categories from HardCodedEnums.enumCategoriePermis.
 * There is no search box and there are no header rows, so tap positions index that list directly.
 * Subclasses decide what a selection does.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.view.View;
import android.widget.ListView;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.adapters.EnumAdapter;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.LSMobileApplication;

public abstract class DriverLicenseTypeFragment extends ListFragment {

    /* UI elements */
    private ListView list;

    /* Adapters */
    private EnumAdapter adapter;

    @Override
    protected void setupView(View view) {
        list = (ListView) view.findViewById(R.id.resultsList);

        adapter = new EnumAdapter(getActivity(), HardCodedEnums.enumCategoriePermis);

        list.setAdapter(adapter);

        // Positions reach onSelect unchanged, since the enum adapter is the list's only adapter.
        list.setOnItemClickListener((parent, view1, position, id) ->
                onSelect(parent, view1, position, id)
        );
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.title_drivers_license);
    }

    @Override
    protected int getLayout() {
        // Plain list layout; only resultsList is looked up.
        return R.layout.fragment_list;
    }

}
