/*
 * Base fragment that shows every infraction kind from InfractionKinds.ALL in a two-column grid and
 * hands the code of a tapped kind to the subclass through onSelect. setupView wires the layout
 * manager, the span rule, the adapter and the touch listener in one pass. The span lookup and the
 * adapter read the same list, so their positions line up.
 */
package com.solrelia.lsmobile.apps.utils.recycler;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrelia.countriesregions.InfractionKinds;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.lists.ListFragment;
import com.solrelia.lsmobile.global.LSMobileApplication;

public abstract class InfractionKindFragment extends ListFragment {

    private static final String TAG = "InfractionKindFragment";

    private InfractionKindAdapter adapter;

    /**
     * Setup view.
     *
     * @param view
     *          Layout root view.
     */
    @Override
    protected void setupView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);
        // The entry whose code is "ALL" spans both columns and takes a full row, while each other
        // kind fills one of the two columns.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(InfractionKinds.ALL.get(position).getCode().equals("ALL")) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Passing 0 as the row layout makes the adapter use its default card layout.
        adapter = new InfractionKindAdapter(getActivity(),0, InfractionKinds.ALL);
        recyclerView.setAdapter(adapter);
        // The tapped position indexes the adapter's list, and only that kind's code string is
        // passed on to onSelect.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), (view1, position) -> onSelect(adapter.getItem(position).getCode())));
    }

    /**
     * Get fragment title.
     *
     * @return Title of the fragment as a string.
     */
    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.title_infraction_kind);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_recycler_view;
    }

    public void setOnItemClickListener(){

    }


    /**
     * Called with the code of the tapped infraction kind, and subclasses decide what selecting it
     * does.
     */
    protected abstract void onSelect(String code);
}
