/*
 * Lists vehicle makes with a favorites section: a MergeAdapter stacks a favorites header, the
 * favorites cursor, an all-makes header and the search cursor, and is shown while the search text
 * is empty; otherwise only the filtered adapter is shown. Each edit stores the trimmed text and
 * calls reloadData, which closes and replaces both cursors and chooses the adapter again. onStop
 * detaches and closes any open cursor, so each cursor lives from one reload until the next reload
 * or stop.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.solrelia.longform.adapters.SectionSeparatorAdapter;
import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.helpers.SectionSeparator;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.adapters.VehicleMakeAdapter;
import com.solrelia.lsmobile.apps.common.datasources.VehiculeDataSource;
import com.solrelia.lsmobile.global.LSMobileApplication;

import java.util.ArrayList;

import net.sqlcipher.Cursor;

public abstract class VehicleMakeFragment extends ListCursorFragment {

    /**
     * These private fields are the ones setupView, reloadData and onStop use; the two cursors are
     * opened and closed only in this class.
     */
    private ListView list;
    private VehicleMakeAdapter adapter;
    private VehicleMakeAdapter favoritesAdapter;
    private MergeAdapter mergeAdapter;
    /**
     * Starts empty, so the first setupView shows the merged favorites-plus-all view.
     */
    private String searchString="";
    private EditText searchText;
    private Cursor cursorAll;
    private Cursor cursorFavorites;

    @Override
    protected void setupView(View view) {
        list = (ListView) view.findViewById(R.id.resultsList);
        searchText = (EditText) view.findViewById(R.id.searchText);

        //adapter
        adapter = new VehicleMakeAdapter(getActivity(), null, 0);
        adapter.setSearchString(searchString);
        favoritesAdapter = new VehicleMakeAdapter(getActivity(), null, 0);
        ArrayList<IconNameCode> favoritesSeparator = new ArrayList<>();
        favoritesSeparator.add(new SectionSeparator(R.drawable.ic_favorites,
                LSMobileApplication.getContext().getString(R.string.favorites), ""));
        // Each separator list holds exactly one SectionSeparator, with an empty code.
        SectionSeparatorAdapter favoritesSeparatorAdapter = new SectionSeparatorAdapter(getActivity(), 0, favoritesSeparator);

        ArrayList<IconNameCode> allSeparator = new ArrayList<>();
        allSeparator.add(new SectionSeparator(R.drawable.ic_all_results,
                LSMobileApplication.getContext().getString(R.string.all_makes), ""));
        SectionSeparatorAdapter allSeparatorAdapter = new SectionSeparatorAdapter(getActivity(), 0, allSeparator);

        mergeAdapter = new MergeAdapter();
        mergeAdapter.addAdapter(favoritesSeparatorAdapter);
        mergeAdapter.addAdapter(favoritesAdapter);
        mergeAdapter.addAdapter(allSeparatorAdapter);
        // Positions passed to onSelect count the header rows: with one row per separator item and
        // n favorites, position 0 is the favorites header, 1 to n are favorites and n+1 is the
        // all-makes header. While a search is active, position 0 is the first matching make.
        mergeAdapter.addAdapter(adapter);

        if (searchString.isEmpty())
            list.setAdapter(mergeAdapter);
        else
            list.setAdapter(adapter);

        //listeners
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                searchString = searchText.getText().toString().trim();
                reloadData();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSelect(parent, view, position, id);
            }
        });
    }

    @Override
    protected void reloadData() {
        // The previous cursor is closed before the new query, so repeated edits do not leave old
        // cursors open.
        if (cursorAll != null)
            cursorAll.close();
        cursorAll = getCursorForSearch(searchString);
        adapter.changeCursor(cursorAll);
        if (cursorFavorites != null)
            cursorFavorites.close();
        // Favorites are queried again on every reload, whatever the search text.
        cursorFavorites = VehiculeDataSource.getMakeFavorites();
        favoritesAdapter.changeCursor(cursorFavorites);
        // The adapter is chosen again on each reload, so clearing the search restores the
        // favorites view and typing hides it.
        if (searchString.isEmpty())
            list.setAdapter(mergeAdapter);
        else
            list.setAdapter(adapter);
    }

    @Override
    protected Cursor getCursorForSearch(String searchString) {
        return VehiculeDataSource.searchMake(searchString);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches the cursor from its adapter before closing it, so the adapter no longer holds
        // the closed cursor.
        if (cursorAll != null) {
            adapter.changeCursor(null);
            cursorAll.close();
        }
        if (cursorFavorites != null) {
            favoritesAdapter.changeCursor(null);
            cursorFavorites.close();
        }
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.title_vehicle_make);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_list_search;
    }
}
