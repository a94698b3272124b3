/*
 * Lists French departements in a favorites section and a full section, each under a header row,
 * while the search box is empty. Once text is entered, it switches to the filtered full list.
 * Unlike the country pickers this class is concrete, and its onSelect does nothing, so taps have
 * no effect unless a subclass overrides it. The text listener filters the shared adapter and picks
 * the view on each change.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.solrelia.countriesregions.Departements;
import com.solrelia.longform.adapters.IconNameCodeAdapter;
import com.solrelia.longform.adapters.SectionSeparatorAdapter;
import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.helpers.SectionSeparator;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.LSMobileApplication;

import java.util.ArrayList;
import java.util.List;

public class DepartementFragment extends ListFragment {

    /* UI elements */
    private ListView list;
    private EditText searchText;

    /* Adapters */
    private IconNameCodeAdapter adapter;

    @Override
    protected void setupView(View view) {
        list = (ListView) view.findViewById(R.id.resultsList);
        searchText = (EditText) view.findViewById(R.id.searchText);
        // Sets the raw input type to number, which asks the keyboard for digit entry without
        // changing how the text is shown.
        searchText.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        // No filter is run during setup, so any text already in the box has no effect until it
        // next changes.
        adapter = new IconNameCodeAdapter(getActivity(), 0, Departements.ALL);
        // Set here first; the merged view with headers replaces it below while the text is empty.
        list.setAdapter(adapter);

        // Favorites live in a separate, unfiltered adapter held only in this method.
        IconNameCodeAdapter favoritesAdapter = new IconNameCodeAdapter(getActivity(), 0, Departements.FAVORITES);
        List<IconNameCode> separator1 = new ArrayList<IconNameCode>();
        separator1.add(new SectionSeparator(R.drawable.ic_favorites, LSMobileApplication.getContext().getString(R.string.favorites), String.valueOf(Departements.FAVORITES.size())));
        SectionSeparatorAdapter myheader = new SectionSeparatorAdapter(getActivity(), 0, separator1);

        List<IconNameCode> separator2 = new ArrayList<IconNameCode>();
        // The header shows the total number of departements in ALL, not how many match the search.
        separator2.add(new SectionSeparator(R.drawable.ic_all_results, LSMobileApplication.getContext().getString(R.string.all_departments), String.valueOf(Departements.ALL.size())));
        SectionSeparatorAdapter allheader = new SectionSeparatorAdapter(getActivity(), 0, separator2);

        final MergeAdapter mergeAdapter = new MergeAdapter();

        mergeAdapter.addAdapter(myheader);
        mergeAdapter.addAdapter(favoritesAdapter);

        mergeAdapter.addAdapter(allheader);
        mergeAdapter.addAdapter(this.adapter);
        // The merged view is always installed at setup, even if the box already holds text.
        list.setAdapter(mergeAdapter);

        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same adapter is part of the merged view, so the filter applied when the box
                // empties decides what its full-list section shows.
                adapter.getFilter().filter(s.toString().trim());
                if(s.toString().trim().isEmpty()) {
                    // Empty or whitespace-only text, which trims to empty, brings back the headers
                    // and favorites.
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
                // With the empty onSelect below, this call does nothing unless a subclass
                // overrides it.
                DepartementFragment.this.onSelect(parent, view, position, id);
            }
        });
    }

    /**
     * We're selecting a departement. allow these to override the default method
     */
    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public String getTitle() {
        // The title uses its own departements string rather than the countries title.
        return LSMobileApplication.i18n(R.string.title_departements);
    }

    @Override
    protected int getLayout() {
        // The layout must provide resultsList and searchText for setupView.
        return R.layout.fragment_list_search;
    }

}
