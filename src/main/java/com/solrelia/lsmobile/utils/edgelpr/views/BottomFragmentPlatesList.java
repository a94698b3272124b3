/*
 * Shows the proposed plates passed in its arguments and reports the user's choice to an
 * OnPlateSelectedListener. A tap in the list comes through PlatesPropositionAdapter and is
 * reported with fromPropositions true. The manual-search button reports the adapter's first item
 * with fromPropositions false. The GVS flag only selects the button label.
 */
package com.solrelia.lsmobile.utils.edgelpr.views;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solrelia.longform.widgets.FormButtonLAPI;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.common.adapters.PlatesPropositionAdapter;

import java.util.List;

public class BottomFragmentPlatesList extends BaseFragment {

    public static final String PLATES_KEY = "plates";
    public static final String IS_GVS_KEY = "is_gvs";

    private ListView plates;
    private FormButtonLAPI btManualSearch;

    private List<String> platesList;
    private PlatesPropositionAdapter mAdapter;
    private boolean mIsGvs;

    private OnPlateSelectedListener mOnPlateSelectedListener;


    @Override
    public void setupView(View view) {
        plates = (ListView) view.findViewById(R.id.plates);
        btManualSearch = (FormButtonLAPI) view.findViewById(R.id.btManualSearch);
        btManualSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads item 0 of the adapter, so the manual search sends the first proposed
                // plate.
                String plate = (String) plates.getAdapter().getItem(0);
                if (mOnPlateSelectedListener != null) {
                    mOnPlateSelectedListener.onPlateSelected(plate, false);
                }
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, platesList stays null and the button shows the non-GVS label.
            platesList = bundle.getStringArrayList(PLATES_KEY);
            mIsGvs = bundle.getBoolean(IS_GVS_KEY);
        }

        if (mIsGvs) {
            btManualSearch.setText(getString(R.string.bt_lapi_manual_search_gvs));
        } else {
            btManualSearch.setText(getString(R.string.bt_lapi_manual_search_other));
        }

        initPlateList();
    }

    private void initPlateList() {
        mAdapter = new PlatesPropositionAdapter(getContext(), PlatesPropositionAdapter.PlatesPropositionApp.GVE, platesList);
        mAdapter.setOnPlateSelectedListener(new PlatesPropositionAdapter.OnPlateSelectedListener() {
            @Override
            public void onPlateSelected(String plate) {
                if (mOnPlateSelectedListener != null) {
                    mOnPlateSelectedListener.onPlateSelected(plate, true);
                }
            }
        });
        plates.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initPlateList runs in setupView and again here, so each resume builds a fresh adapter
        // over the same list and replaces the previous one.
        initPlateList();
    }

    @Override
    public int getLayout() {
        return R.layout.plates_propositions;
    }

    public void setOnPropositionsClickListener(OnPlateSelectedListener listener) {
        mOnPlateSelectedListener = listener;
    }

    public interface OnPlateSelectedListener {

        void onPlateSelected(String plate, boolean fromPropositions);
    }
}
