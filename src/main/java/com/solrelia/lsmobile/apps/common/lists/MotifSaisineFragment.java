/*
 * Shows the fixed list of seizure reasons from HardCodedEnums.enumMotifSaisine, with no search box
 * or section headers. A tap is passed straight to the subclass's onSelect.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.adapters.EnumAdapter;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.LSMobileApplication;

public abstract class MotifSaisineFragment  extends ListFragment {

    /* UI elements */
    private ListView list;

    /* Adapters */
    private EnumAdapter adapter;

    @Override
    protected void setupView(View view) {
        list = (ListView) view.findViewById(R.id.resultsList);

        // The entries come from a static enum table, so the list never changes while the screen is
        // open.
        adapter = new EnumAdapter(getActivity(), HardCodedEnums.enumMotifSaisine);

        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Since this adapter has no header rows, the position indexes the enum list
                // directly.
                onSelect(parent, view, position, id);
            }
        });
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.title_motif_saisine);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_list;
    }

    @Override
    protected boolean showNatInfCodeInActionBar() {
        // Returning false turns this inherited display flag off for this screen only.
        return false;
    }

}
