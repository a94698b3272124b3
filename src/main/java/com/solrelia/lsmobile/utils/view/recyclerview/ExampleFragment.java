/*
 * Demo screen for LSRecyclerView. setupView finds the recycler and configures it as a list with a
 * left swipe action labelled "Coucou" in red. It seeds the list with one empty LSAddress and wires
 * click and swipe listeners that only show toasts. It then starts an address search through
 * OLDAPIManager, passing the recycler's own LSAPICallback so that the result is delivered to that
 * callback.
 */
package com.solrelia.lsmobile.utils.view.recyclerview;

import android.view.View;
import android.widget.Toast;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.utils.api.OLDAPIManager;
import com.solrelia.lsmobile.utils.api.model.LSAddress;
import com.solrelia.lsmobile.utils.listener.LSAPICallback;
import com.solrelia.lsmobile.utils.listener.OnOneClickItemListener;
import com.solrelia.lsmobile.utils.listener.SwipeClickListener;
import com.solrelia.lsmobile.utils.model.LSObject;
import com.solrelia.lsmobile.utils.recyclerView.RecyclerConfig;

import java.util.ArrayList;
import java.util.List;

public class ExampleFragment extends BaseFragment {
    @Override protected int getLayout() { return R.layout.exemple_recycler_view; }
    private List<LSObject> addresses = new ArrayList<>();

    private LSRecyclerView lsRecycler;

    @Override
    protected void setupView(View v) {
        lsRecycler = (LSRecyclerView) v.findViewById(R.id.recycler);


        addresses.add(new LSAddress());
        lsRecycler.setupRView(RecyclerConfig.INSTANCE.getListRecyclerView(), SwipeConfig.INSTANCE.getLeftSwipe("Coucou", getContext().getColor(R.color.Red)),
                addresses, onOneClickItemListener, onSwipeClickListener);

        // The callback is taken from the recycler after setupRView has configured it, and is then
        // handed to the request below.
        LSAPICallback listener = lsRecycler.getListener();

        OLDAPIManager.Companion.create().getAddress("Boulevard de l'europe", null, listener, null);


    }

    /**
     * Field initializers run when the fragment is constructed, so both listener objects exist
     * before setupView passes them to setupRView.
     */
    private OnOneClickItemListener onOneClickItemListener = new OnOneClickItemListener() {
        @Override
        public void onItemOneClick(View view, int position) {
            // Each callback reads getContext() when the click happens rather than capturing a
            // context earlier.
            Toast.makeText(getContext(), "Click on the " + position + "th items", Toast.LENGTH_SHORT).show();
        }

        @Override public void onHeaderOneClick(View view, int position) { Toast.makeText(getContext(), "Click on the header", Toast.LENGTH_SHORT).show(); }

        @Override public void onFooterOneClick(View view, int position) { Toast.makeText(getContext(), "Click on the footer", Toast.LENGTH_SHORT).show(); }

        @Override public void onOneLongClick(int position) { Toast.makeText(getContext(), "Long click on " + position, Toast.LENGTH_SHORT).show(); }
    };

    private SwipeClickListener onSwipeClickListener = new SwipeClickListener() {
        @Override
        public void onLeftClick(int position) {
            Toast.makeText(getContext(), "Left swipe click on " + position, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRightClick(int position) {
            Toast.makeText(getContext(), "Right swipe click on " + position, Toast.LENGTH_SHORT).show();
        }
    };

}
