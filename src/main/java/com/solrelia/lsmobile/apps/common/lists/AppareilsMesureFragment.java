/*
 * Lists measuring devices for the current infraction's category in one merged ListView: locally
 * added devices first, then the main ones, each under a header. setupView first derives the
 * category from the infraction's TypeInfraction code, then builds and registers two adapters. Both
 * search hooks filter by that category, so setupView must run before any search for the filter to
 * apply. Search edits store the trimmed text and call reloadData, and row clicks go to onSelect.
 */
package com.solrelia.lsmobile.apps.common.lists;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.solrelia.longform.adapters.SectionSeparatorAdapter;
import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.helpers.SectionSeparator;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.adapters.AppareilsMesureAdapter;
import com.solrelia.lsmobile.apps.common.datasources.AppareilsMesureDataSourceNew;
import com.solrelia.lsmobile.apps.common.datasources.CustomAppareilsMesureDataSource;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

import java.util.ArrayList;

import net.sqlcipher.Cursor;

public abstract class AppareilsMesureFragment extends ListCursorFragment {

    /**
     * Category label passed to both data sources; it stays empty when the code is neither VIT nor
     * ALC.
     */
    protected String category = "";
    /**
     * Raw TypeInfraction code, read from the GVe model provider in setupView.
     */
    protected String categoryCode;

    @Override
    protected void setupView(View v) {

        GVeModelProvider provider = GVeModelProvider.getInstance();
        // Example: code "VIT" gives category "Vitesse" and "ALC" gives "Alcool". Any other code,
        // including null, leaves category at "".
        categoryCode = provider.getInfraction().getChildWrapper("TypeInfraction").getString();
        if ("VIT".equals(categoryCode)) category = "Vitesse";
        else if ("ALC".equals(categoryCode)) category = "Alcool";

        list = v.findViewById(R.id.resultsList);
        searchText = v.findViewById(R.id.searchText);
        // Both adapters start without a cursor and are registered with the superclass.
        adapter = new AppareilsMesureAdapter(getActivity(), null, 0);
        adapter.setSearchString(searchString);
        registerAdapter(adapter);
        adapter2 = new AppareilsMesureAdapter(getActivity(), null, 0);
        adapter2.setSearchString(searchString);
        registerAdapter(adapter2);

        ArrayList<IconNameCode> customAppareils = new ArrayList<>();
        customAppareils.add(new SectionSeparator(R.drawable.ic_action_add_to_queue_black, LSMobileApplication.getContext().getString(R.string.local_measuring_devices),""));
        SectionSeparatorAdapter customAppareilsSeparatorAdapter = new SectionSeparatorAdapter(getActivity(), 0, customAppareils);
        ArrayList<IconNameCode> appareils = new ArrayList<>();
        appareils.add(new SectionSeparator(R.drawable.ic_action_important_black, LSMobileApplication.getContext().getString(R.string.measurement_device),""));
        SectionSeparatorAdapter appareilsSeparatorAdapter = new SectionSeparatorAdapter(getActivity(), 0, appareils);

        // Merged order: local devices header, adapter2, devices header, adapter. onSelect receives
        // positions in this combined list, header rows included.
        MergeAdapter mAdapter = new MergeAdapter();
        mAdapter.addAdapter(customAppareilsSeparatorAdapter);
        mAdapter.addAdapter(adapter2);
        mAdapter.addAdapter(appareilsSeparatorAdapter);
        mAdapter.addAdapter(adapter);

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

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView < ? > parent, View view,int position, long id){
                onSelect(parent, view, position, id);
            }
        });
    }

    @Override
    protected Cursor getCursorForSearch(String searchStr) {
        // Main device source, filtered by the category set in setupView; getCursorForSearch2
        // applies the same category to locally added devices.
        return AppareilsMesureDataSourceNew.searchByCategory(category, searchStr);
    }

    @Override
    protected Cursor getCursorForSearch2(String searchString) {
        return CustomAppareilsMesureDataSource.searchByCategory(category, searchString);
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_appareil_controle);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_list_search_cards;
    }
}
