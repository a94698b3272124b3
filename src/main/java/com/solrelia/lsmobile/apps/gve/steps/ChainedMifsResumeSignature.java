/*
 * Shows the signing summary for every chained MIF entry, with an entry counted as signed when its
 * "signatures" map has exactly two items. Tapping an unsigned entry loads
 * `ContrevenantSignatureFragment` with that position and chained mode on. Tapping a signed one
 * only shows a toast. The navigation bar stays hidden until every entry is signed, and back
 * navigation is always refused. The displayed models are read once from
 * `Settings.GVe.CHAINED_MIFS` when the view is set up.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.common.datasources.ChainedMifsDataSource;
import com.solrelia.lsmobile.apps.gve.chainedmif.ChainedMIFsAdapter;
import com.solrelia.lsmobile.apps.gve.chainedmif.MIFModel;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.recyclerView.ItemClickSupport;

import java.util.ArrayList;
import java.util.Map;

public class ChainedMifsResumeSignature extends BaseFragment {

    /**
     * Display models are built once in configureRecyclerView from the chained list and are not
     * refreshed when signatures change afterwards.
     */
    private ArrayList<MIFModel> mifModelList = new ArrayList<>();
    private RecyclerView recyclerView;
    private Button signChainedMifBtn;
    private Button newInfractionBtn;

    @Override
    protected void setupView(View rootView) {
        TextView title = rootView.findViewById(R.id.title_chained_mifs);
        signChainedMifBtn = rootView.findViewById(R.id.btn_sign_chained_mifs);
        newInfractionBtn = rootView.findViewById(R.id.btn_new_chained_mif);
        recyclerView = rootView.findViewById(R.id.chained_mifs_recyclerView);
        // Both action buttons of the shared layout are hidden here; only the list and the title
        // are used.
        signChainedMifBtn.setVisibility(View.GONE);
        newInfractionBtn.setVisibility(View.GONE);
        title.setText(R.string.chained_mif_resume_information);
        configureRecyclerView();
        configureOnClickRecyclerView();
        // Empties the chained data source on entry; the agent signature step later adds its own
        // "summary" entry.
        ChainedMifsDataSource.delete();
    }

    private void configureRecyclerView() {
        fillMIFs();
        // The adapter callback has to return a value, so it runs the click handling and returns
        // null.
        ChainedMIFsAdapter adapter = new ChainedMIFsAdapter(mifModelList, (Integer position) -> {
            adapterOnClick(position);
            return null;
        }, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void fillMIFs() {
        for (int i = 0; i < Settings.GVe.CHAINED_MIFS.size(); i++) {
            String natInfCode = Settings.GVe.CHAINED_MIFS.get(i).get("natInfCode").toString();
            String natInfDescription = Settings.GVe.CHAINED_MIFS.get(i).get("natInfDescription").toString();
            // Signed means exactly two stored signature files: an entry with one file shows as
            // unsigned.
            Boolean isSigned = ((Map) Settings.GVe.CHAINED_MIFS.get(i).get("signatures")).size() == 2;
            MIFModel mifModel = new MIFModel(natInfCode, natInfDescription, isSigned);
            mifModelList.add(mifModel);
        }
    }

    private void adapterOnClick(int position) {
        Bundle bundle = setBundle(position);
        // A signed entry only shows an information toast; an unsigned one opens the signature flow
        // for that position.
        if (((Map) Settings.GVe.CHAINED_MIFS.get(position).get("signatures")).size() == 2) {
            Toast.makeText(getContext(), getString(R.string.chained_mifs_message_information),
                    Toast.LENGTH_LONG).show();
        } else {
            loadFragment(ContrevenantSignatureFragment.class, bundle);
        }
    }

    private void configureOnClickRecyclerView() {
        ItemClickSupport.addTo(recyclerView, R.layout.gve_chained_mifs_items)
                .setOnItemClickListener((recyclerView, position, v) -> {
                    Bundle bundle = setBundle(position);
                    if (((Map) Settings.GVe.CHAINED_MIFS.get(position).get("signatures")).size() == 2) {
                        Toast.makeText(getContext(), getString(R.string.chained_mifs_message_information),
                                Toast.LENGTH_LONG).show();
                    } else {
                        loadFragment(ContrevenantSignatureFragment.class, bundle);
                    }
                });
    }

    /**
     * The signature fragments read the "position" key to find their chained entry and
     * "isChainedMifs" to switch into chained mode.
     */
    private Bundle setBundle(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putBoolean("isChainedMifs", true);
        return bundle;
    }

    /**
     * Counts entries whose signature map is non-null with exactly two items and compares the count
     * with the list size. For example, three entries with two signed return false, and an empty
     * list returns true.
     */
    private boolean isAllMifsSigned(){
        int sizeMifsList = Settings.GVe.CHAINED_MIFS.size();
        int undersignedMifs = 0;
        for (int i = 0; i < sizeMifsList; i ++) {
            Map mifSignatureMap = (Map) Settings.GVe.CHAINED_MIFS.get(i).get("signatures");
            if (mifSignatureMap != null && mifSignatureMap.size() == 2){
                undersignedMifs ++;
            }
        }
        return sizeMifsList == undersignedMifs;
    }

    /**
     * Collects the indices of entries whose signature map holds exactly two items, in list order.
     */
    private ArrayList<Integer> getSignedMifs() {
        ArrayList<Integer> signedMifs = new ArrayList<>();
        for (int i = 0; i < Settings.GVe.CHAINED_MIFS.size(); i ++) {
            Map mifSignatureMap = (Map) Settings.GVe.CHAINED_MIFS.get(i).get("signatures");
            if (mifSignatureMap != null && mifSignatureMap.size() == 2){
                signedMifs.add(i);
            }
        }
        return signedMifs;
    }

    @Override
    public boolean hideNavigationBar() { return !isAllMifsSigned(); }

    @Override
    public String getTitle() { return LSMobileApplication.i18n(R.string.chained_mifs_fragment_signature); }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_camera).setVisible(false);
        // Hides the NATINF group, and hides the chained-MIFs action whenever the chain has
        // entries.
        if (menu != null) {
            menu.setGroupVisible(R.id.menu_gve_pv_natinf_group, false);
        }
        MenuItem actionChainedMifs = menu.findItem(R.id.action_chained_mifs);
        if (actionChainedMifs != null && !Settings.GVe.CHAINED_MIFS.isEmpty()) {
            actionChainedMifs.setVisible(false);
        }
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    protected int getLayout() { return R.layout.gve_chained_mifs; }
}
