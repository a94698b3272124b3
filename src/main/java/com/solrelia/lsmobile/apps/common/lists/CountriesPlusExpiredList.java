/*
 * Builds the same two-mode country picker, but its full list is Countries.ALL_PLUS_EXPIRED instead
 * of the plain country list. While the search box is empty, a merged view with a favorites block
 * and an all-entries block, each under a header, is shown. Typing filters the full adapter and
 * shows it alone. Selection handling is left to the subclass's onSelect.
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

public abstract class CountriesPlusExpiredList extends ListFragment {

    /* UI elements */
    private ListView list;
    private EditText searchText;

    /* Adapters */
    private IconNameCodeAdapter adapter;

    @Override
    protected void setupView(View view) {
        list = (ListView) view.findViewById(R.id.resultsList);
        searchText = (EditText) view.findViewById(R.id.searchText);
        // Text present at setup time is applied straight away, both as the filter and to choose
        // the first adapter.
        String searchString = searchText.getText().toString().trim();

        // This is the only adapter that gets filtered. The favorites block below stays complete
        // while searching.
        adapter = new IconNameCodeAdapter(getActivity(), 0, Countries.ALL_PLUS_EXPIRED);
        // activate the search
        adapter.getFilter().filter(searchString);

        // Held only as a local, so subclasses cannot reach the favorites adapter of this list.
        IconNameCodeAdapter favoritesAdapter = new IconNameCodeAdapter(getActivity(), 0, Countries.FAVORITES);
        List<IconNameCode> separator1 = new ArrayList<IconNameCode>();
        separator1.add(new SectionSeparator(R.drawable.ic_favorites, LSMobileApplication.getContext().getString(R.string.favorites), String.valueOf(Countries.FAVORITES.size())));
        SectionSeparatorAdapter myheader = new SectionSeparatorAdapter(getActivity(), 0, separator1);

        List<IconNameCode> separator2 = new ArrayList<IconNameCode>();
        // The header count is the size of ALL_PLUS_EXPIRED, so it includes expired entries and
        // ignores the current filter.
        separator2.add(new SectionSeparator(R.drawable.ic_all_results, LSMobileApplication.getContext().getString(R.string.all_countries), String.valueOf(Countries.ALL_PLUS_EXPIRED.size())));
        SectionSeparatorAdapter allheader = new SectionSeparatorAdapter(getActivity(), 0, separator2);

        // Each header adapter wraps a one-element list, so with five favorites the first full-list
        // entry sits at index 7: header 0, favorites 1 to 5, second header 6.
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
                // Filtering runs on every change, including when the text becomes empty. That
                // empty-text filter sets what the merged view's full-list section shows.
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

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions refer to whichever adapter the list holds at tap time, merged or
                // filtered.
                CountriesPlusExpiredList.this.onSelect(parent, view, position, id);
            }
        });
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.title_countries);
    }

    @Override
    protected int getLayout() {
        // This layout must define both resultsList and searchText.
        return R.layout.fragment_list_search;
    }

}
