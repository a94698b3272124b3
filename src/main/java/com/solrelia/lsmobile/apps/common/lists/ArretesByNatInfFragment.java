/*
 * Lists arrêtés in three sections within one merged ListView: local, from AGC, and municipal. Rows
 * in the local section can be deleted or edited through ArreteManager. deleteArrete removes a
 * local arrêté, refreshes the local adapter and notifies the user. editArrete swaps this
 * fragment's container content for an ArreteEdition screen. setupView creates three adapters, and
 * only the second receives this fragment as its manager. It also wires the search box to
 * reloadData and row clicks to onSelect.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.commonsware.cwac.merge.MergeAdapter;
import com.solrelia.longform.adapters.SectionSeparatorAdapter;
import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.helpers.SectionSeparator;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.arretes.ArreteEdition;
import com.solrelia.lsmobile.apps.arretes.ArreteManager;
import com.solrelia.lsmobile.apps.common.adapters.ArretesByNatInfAdapter;
import com.solrelia.lsmobile.apps.common.datasources.CustomArreteDataSource;
import com.solrelia.lsmobile.global.LSMobileApplication;

import java.util.ArrayList;

import net.sqlcipher.Cursor;

public abstract class ArretesByNatInfFragment extends ListCursorFragment implements ArreteManager {

    @Override
    public void deleteArrete(String referenceno) {
        // After deletion the local adapter gets every local arrêté from selectAll, not a result
        // filtered by the current search text; that holds until the next reload.
        CustomArreteDataSource.deleteArrete(referenceno);
        Cursor localArretes = CustomArreteDataSource.selectAll();
        adapter2.changeCursor(localArretes);
        Toast.makeText(getContext(), "Arrêté n° " + referenceno + " supprimé", Toast.LENGTH_LONG).show();
        Log.i(getTag(), "Arrêté n ° " + referenceno + " supprimé");
    }

    @Override
    public void editArrete(String referenceNo, String startDate, int type) {
        // Replaces whatever fills this fragment's parent container and adds the swap to the back
        // stack, so Back returns to the list. The fragment must be attached and have a view,
        // because getActivity and getView are dereferenced here.
        ArreteEdition arreteEditionFragment = new ArreteEdition(referenceNo, startDate, type);
        getActivity().getSupportFragmentManager().beginTransaction().replace(((ViewGroup) getView().getParent()).getId(), arreteEditionFragment).addToBackStack(null).commit();
    }

    @Override
    protected void setupView(View v) {
        list = v.findViewById(R.id.resultsList);
        searchText = v.findViewById(R.id.searchText);
        // adapter serves the AGC section; it and adapter3 use the short constructor, without a
        // manager.
        adapter = new ArretesByNatInfAdapter(getActivity(), null, 0);
        adapter.setSearchString(searchString);
        registerAdapter(adapter);

        // The extra arguments pass a flag and this fragment as ArreteManager to the local-section
        // adapter, which is the one deleteArrete refreshes.
        adapter2 = new ArretesByNatInfAdapter(getActivity(), null, 0, true, this);
        adapter2.setSearchString(searchString);
        registerAdapter(adapter2);

        adapter3 = new ArretesByNatInfAdapter(getActivity(), null, 0);
        adapter3.setSearchString(searchString);
        registerAdapter(adapter3);

        ArrayList<IconNameCode> listLocalArretes = new ArrayList<>();
        listLocalArretes.add(new SectionSeparator(R.drawable.ic_action_add_to_queue_black, LSMobileApplication.getContext().getString(R.string.local_bylaws),""));
        SectionSeparatorAdapter localArretesSeparatorAdapter = new SectionSeparatorAdapter(getActivity(), 0, listLocalArretes);

        ArrayList<IconNameCode> listAGCArretes = new ArrayList<>();
        listAGCArretes.add(new SectionSeparator(R.drawable.ic_action_important_black, LSMobileApplication.getContext().getString(R.string.bylaws_from_agc),""));
        SectionSeparatorAdapter AGCArretesSeparatorAdapter = new SectionSeparatorAdapter(getActivity(), 0, listAGCArretes);

        ArrayList<IconNameCode> listMunicipalArretes = new ArrayList<>();
        listMunicipalArretes.add(new SectionSeparator(R.drawable.ic_action_person_black, LSMobileApplication.getContext().getString(R.string.bylaws_from_municipol),""));
        SectionSeparatorAdapter MunicipalArretesSeparatorAdapter = new SectionSeparatorAdapter(getActivity(), 0, listMunicipalArretes);

        // Merged order: local header, adapter2, AGC header, adapter, municipal header, adapter3.
        // Click positions count across all six parts, headers included.
        MergeAdapter mAdapter = new MergeAdapter();
        mAdapter.addAdapter(localArretesSeparatorAdapter);
        mAdapter.addAdapter(adapter2);
        mAdapter.addAdapter(AGCArretesSeparatorAdapter);
        mAdapter.addAdapter(adapter);
        mAdapter.addAdapter(MunicipalArretesSeparatorAdapter);
        mAdapter.addAdapter(adapter3);
        list.setAdapter(mAdapter);


        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // The stored search text is trimmed, and reloadData runs after every edit.
                searchString = searchText.getText().toString().trim();
                reloadData();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

        });

        list.setOnItemClickListener((parent, view, position, id) -> {
            onSelect(parent, view, position, id);
        });

    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.title_arretes);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_list_search_cards;
    }

}
