/*
 * Lists NATINF offence codes from the database for the current case, re-querying on every edit of
 * the search box. The query depends on the path GVeModelProvider reports: normal, parking or
 * speed. setupView creates the adapter without data. ListCursorFragment's onResume calls
 * reloadData, which obtains cursors from getCursorForSearch and swaps them into the adapter. Taps
 * are routed to onSelect.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.adapters.NatInfsAdapter;
import com.solrelia.lsmobile.apps.common.datasources.NatInfsDataSource;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

import net.sqlcipher.Cursor;

public abstract class NatInfsFragment extends ListCursorFragment {

    /**
     * Read once in setupView, so a category change after setup is not seen by later searches.
     */
    protected String category;

    @Override
    protected void setupView(View view) {
        // This override does not call ListCursorFragment.setupView, so the save button setup there
        // is not applied to this screen.
        category = GVeModelProvider.getInstance().getCategory();

        list = (ListView) view.findViewById(R.id.resultsList);
        list.setChoiceMode(getChoiceMode());
        searchText = (EditText) view.findViewById(R.id.searchText);
        // Starts with no cursor; data appears once reloadData runs, on resume with a valid session
        // or after the first edit.
        adapter = new NatInfsAdapter(getActivity(), null, 0);
        adapter.setSearchString(searchString);
        list.setAdapter(adapter);
        registerAdapter(adapter);

        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit closes the previous cursor and runs a new query through reloadData.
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

        // Focus is requested again on every layout change of the search box, not just the first
        // one.
        searchText.addOnLayoutChangeListener((view1, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> searchText.requestFocus());

        list.setOnItemClickListener(this::onSelect);
    }

    @Override
    protected Cursor getCursorForSearch(String searchString) {
        if (GVeModelProvider.getInstance().isPathNormal()) {
            return NatInfsDataSource.searchByCategory(searchString, category);
        } else if (GVeModelProvider.getInstance().isPathStationnement()) {
            // The parking query takes no arguments, so the typed search has no effect on this
            // path.
            return NatInfsDataSource.searchByStationnement();
        } else if (GVeModelProvider.getInstance().isPathVitesse()) {
            // Both speed fields must hold integer text; empty or non-numeric values make parseInt
            // throw NumberFormatException.
            Integer retainedSpeed = Integer.parseInt(GVeModelProvider.getInstance().getVitesseMesure().getChildWrapper("VitesseRetenue").getString());
            Integer legalSpeed = Integer.parseInt(GVeModelProvider.getInstance().getVitesseMesure().getChildWrapper("VitesseLegaleAutorisee").getString());

            // The first argument is the excess over the limit. For example, 92 retained against 80
            // allowed passes 12 and 80.
            return NatInfsDataSource.searchBySpeed(searchString, retainedSpeed - legalSpeed, legalSpeed);
        }

        // When none of the three paths applies, the adapter gets a null cursor.
        return null;
    }

    private int getChoiceMode() {
        return ListView.CHOICE_MODE_NONE;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_natinfs;
    }

    @Override
    public boolean hideNavigationBar() {
        return true;
    }
}
