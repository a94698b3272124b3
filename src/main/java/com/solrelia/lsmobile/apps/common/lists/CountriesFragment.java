/*
 * Shows a country picker with a search box. While the box is empty, the list shows a favorites
 * section and an all-countries section, each under a header row. Once text is entered, it shows
 * only the filtered full list. setupView builds both views once; a text listener then re-filters
 * the shared adapter and swaps which view the list shows. Taps go to the subclass's onSelect.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.solrelia.countriesregions.Countries;
import com.solrelia.longform.adapters.IconNameCodeAdapter;
import com.solrelia.longform.adapters.SectionSeparatorAdapter;
import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.helpers.SectionSeparator;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.LSMobileApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class CountriesFragment extends ListFragment {

    /* UI elements */
    protected ListView list;
    protected EditText searchText;

    /* Adapters */
    protected IconNameCodeAdapter adapter;
    /**
     * Kept for subclasses; it holds Countries.FAVORITES and no filter is ever applied to it in
     * this class.
     */
    protected IconNameCodeAdapter favoritesAdapter;

    @Override
    protected void setupView(View view) {
        list = (ListView) view.findViewById(R.id.resultsList);
        searchText = (EditText) view.findViewById(R.id.searchText);
        // Any text already in the box when setup runs decides both the first filter and which
        // adapter is shown first.
        String searchString = searchText.getText().toString().trim();

        adapter = new IconNameCodeAdapter(getActivity(), 0, Countries.ALL);
        // activate the search
        adapter.getFilter().filter(searchString);

        favoritesAdapter = new IconNameCodeAdapter(getActivity(), 0, Countries.FAVORITES);
        List<IconNameCode> separator1 = new ArrayList<IconNameCode>();
        // The count shown in the header is the size of the whole FAVORITES list, not of any
        // filtered result.
        separator1.add(new SectionSeparator(R.drawable.ic_favorites, LSMobileApplication.getContext().getString(R.string.favorites), String.valueOf(Countries.FAVORITES.size())));
        SectionSeparatorAdapter myheader = new SectionSeparatorAdapter(getActivity(), 0, separator1);

        List<IconNameCode> separator2 = new ArrayList<IconNameCode>();
        separator2.add(new SectionSeparator(R.drawable.ic_all_results, LSMobileApplication.getContext().getString(R.string.all_countries), String.valueOf(Countries.ALL.size())));
        SectionSeparatorAdapter allheader = new SectionSeparatorAdapter(getActivity(), 0, separator2);

        // Rows appear in the order added: favorites header, favorites, all-countries header, then
        // the filterable adapter. With three favorites and one row per header, index 4 is the
        // second header and index 5 is the first country. Positions therefore mean different
        // things in the merged view and in the filtered adapter alone.
        final MergeAdapter mergeAdapter = new MergeAdapter();

        mergeAdapter.addAdapter(myheader);
        mergeAdapter.addAdapter(favoritesAdapter);

        mergeAdapter.addAdapter(allheader);
        mergeAdapter.addAdapter(this.adapter);

        if(searchString.isEmpty()) {
            list.setAdapter(mergeAdapter);
        } else {
            list.setAdapter(adapter);
        }

        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This adapter object also sits inside the merged view, so whatever the empty-text
                // filter leaves is what the all-countries section shows after the box is cleared.
                adapter.getFilter().filter(s.toString().trim());
                // Toggle the adapter if there's a search or not
                if(s.toString().trim().isEmpty()) {
                    list.setAdapter(mergeAdapter);
                } else {
                    list.setAdapter(adapter);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // setup Item Selection
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // The position passed on is relative to the adapter set at tap time, with header rows
            // counted when the merged view is shown.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountriesFragment.this.onSelect(parent, view, position, id);
            }
        });
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.title_countries);
    }

    @Override
    protected int getLayout() {
        // The layout must contain the resultsList and searchText views looked up in setupView.
        return R.layout.fragment_list_search;
    }

}
