/*
 * Manages the list of chained MIF entries kept in the static `Settings.GVe.CHAINED_MIFS`. On the
 * first setup it registers the current `GVeModelProvider` and its data as an entry, then shows the
 * list with add, sign and delete actions. Adding sets `CHAINED_MIFS_SIGNATURE` to true and
 * recomputes the stepper path. Signing sets it to false and opens `ChainedMifsResumeSignature`,
 * and tapping a row opens `ChainedMifsResumeActivity` for that position. Deleting the only
 * remaining entry cancels the whole chain by clearing the list and popping the back stack.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.chainedMifs.Utils.ChainedMifsData;
import com.solrelia.lsmobile.apps.utils.chainedMifs.Views.Activity.ChainedMifsResumeActivity;
import com.solrelia.lsmobile.apps.utils.chainedMifs.Views.RecyclerView.ChainedMifsAdapter;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.dialogs.AlertDialogUtils;
import com.solrelia.lsmobile.utils.recyclerView.ItemClickSupport;

import java.util.ArrayList;

public class ChainedMifsFragment extends BaseFragment implements ChainedMifsAdapter.Listener {
    private Button newInfractionBtn;
    private Button signChainedMifBtn;
    private ChainedMifsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView textViewInfo;
    private TextView textViewRecyclerView;
    /**
     * When the list holds exactly this many entries, deleting one means cancelling the whole chain
     * instead of removing a single row.
     */
    private static final int MINIMUM_VALUE_BEFOR_CANCELLATION = 1;
    /**
     * Guards setupView so the current model is added to the chain only until a row has been
     * opened; afterwards a new setupView call adds nothing and wires no listeners.
     */
    private boolean isActiveSaveMifs = true;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the camera action and shows the cancel group on this screen.
        menu.findItem(R.id.action_camera).setVisible(false);
        if (menu != null) {
            menu.setGroupVisible(R.id.menu_gve_pv_cancel_group, true);
        }
    }

    @Override
    protected void setupView(View view) {
        textViewInfo = view.findViewById(R.id.chained_mifs_text_info);
        textViewRecyclerView = view.findViewById(R.id.chained_mifs_recyclerView_title);
        mRecyclerView = view.findViewById(R.id.chained_mifs_recyclerView);
        newInfractionBtn = view.findViewById(R.id.btn_new_chained_mif);
        signChainedMifBtn = view.findViewById(R.id.btn_sign_chained_mifs);
        if (isActiveSaveMifs) {
            addChainedMifsToList();
            textViewInfo.setVisibility(View.GONE);
            textViewRecyclerView.setVisibility(View.VISIBLE);
            configureRecyclerView();
            configureOnClickRecyclerView();
            setOnClickListener();
            // Caps the chain at five entries: with five or more stored, the button for adding
            // another infraction is hidden.
            if (Settings.GVe.CHAINED_MIFS.size() >= 5) {
                newInfractionBtn.setVisibility(View.GONE);
            }
        }
    }

    private void setOnClickListener() {
        newInfractionBtn.setOnClickListener(view -> {
            // If every entry was deleted, the current model is added back first, so the chain is
            // never empty when the next infraction starts.
            if (Settings.GVe.CHAINED_MIFS.size() == 0) {
                addChainedMifsToList();
            }
            // The flag is set before recomputePath so the new path reflects adding another
            // infraction; the next fragment is then loaded directly.
            Settings.GVe.CHAINED_MIFS_SIGNATURE.setValue(true);
            ((PathStepperActivity) getActivity()).recomputePath();
            ((PathStepperActivity) getActivity()).forceLoadNextFragment();
        });

        signChainedMifBtn.setOnClickListener(view -> {
            // Clearing the flag switches the path back to signing before the signing summary
            // opens.
            Settings.GVe.CHAINED_MIFS_SIGNATURE.setValue(false);
            ((PathStepperActivity)getActivity()).openLinkFragment(ChainedMifsResumeSignature.class);

        });
    }

    private void configureRecyclerView() {
        mAdapter = new ChainedMifsAdapter(this, false);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Scrolls the list toward its end so the most recently added entry is in view.
        mRecyclerView.scrollToPosition(Settings.GVe.CHAINED_MIFS.size());
    }

    private void configureOnClickRecyclerView() {
        ItemClickSupport.addTo(mRecyclerView, R.layout.gve_chained_mifs_items)
                .setOnItemClickListener((recyclerView, position, v) -> {
                    // Clearing the flag before leaving keeps a later setupView from registering
                    // the current model a second time.
                    isActiveSaveMifs = false;
                    startSummary(position);
                });
    }

    private void startSummary (int position) {
        Intent intent = new Intent(getActivity(), ChainedMifsResumeActivity.class);
        // The summary activity receives the tapped index under the "POSITION" key.
        intent.putExtra("POSITION", position);
        startActivity(intent);
    }


    private void addChainedMifsToList(){
        // Adds the current provider and fills a new ChainedMifsData. Any exception is only
        // printed, so on failure the list may stay unchanged.
        try {
            Settings.GVe.CHAINED_MODEL_PROVIDER.add(GVeModelProvider.getInstance());
            ChainedMifsData dataInsert = new ChainedMifsData();
            dataInsert.setData();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void loadFragment(Class<? extends BaseFragment> fragmentClass) {
        super.loadFragment(fragmentClass);
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_chained_mifs);
    }

    @Override
    protected void forceNext() {
        super.forceNext();
    }

    @Override
    public void onClickDeleteButton(int position) {
        // With one entry left, the confirmation cancels everything: the list is cleared and the
        // back stack popped. Otherwise the tapped entry is removed, the adapter refreshed and the
        // menu badge updated. For example, deleting index 1 of three entries leaves two and the
        // icon shows "2".
        if (Settings.GVe.CHAINED_MIFS.size() == MINIMUM_VALUE_BEFOR_CANCELLATION) {
            String title = getResources().getString(R.string.cancel_pv);
            String message = getResources().getString(R.string.confirm_cancel_pv);
            String positiveButtonLabel = getResources().getString(R.string.cancel_pv);
            AlertDialogUtils.showCautionAlertDialog(getContext(), title, message, positiveButtonLabel,
                    (DialogInterface dialog, int which) -> {
                        Settings.GVe.CHAINED_MIFS.clear();
                        restartGVeActivity();
                    },
                    (DialogInterface dialog, int which) -> {
                        dialog.dismiss();
                    });
        } else {
            String natInfCode = (String) Settings.GVe.CHAINED_MIFS.get(position).get("natInfCode");
            String title = getResources().getString(R.string.chained_mifs_title_delete) + " " + natInfCode;
            String message = getResources().getString(R.string.chained_mifs_message_delete_natinf);
            String positiveButtonLabel = getResources().getString(R.string.chained_mifs_yes_message_delete);
            AlertDialogUtils.showCautionAlertDialog(getContext(), title, message, positiveButtonLabel,
                    (DialogInterface dialog, int which) -> {
                        deleteMifFromList(Settings.GVe.CHAINED_MIFS, position);
                        updateUi();
                        updateMenuItem();
                    },
                    (DialogInterface dialog, int which) -> {
                        dialog.dismiss();
                    });
        }

    }

    private void restartGVeActivity(){
        FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager != null){
            fragmentManager.popBackStackImmediate();
        }
    }

    /**
     * Removes by index, so the positions of all later entries shift down by one.
     */
    private void deleteMifFromList(ArrayList listOfNatInf, int position) {
        listOfNatInf.remove(position);
    }

    private void updateUi() { mAdapter.notifyDataSetChanged(); }

    private void updateMenuItem() {
        MenuItem actionChainedMifs = menu.findItem(R.id.action_chained_mifs);
        if (actionChainedMifs != null) {
            // Rebuilds the chained-MIFs menu icon with the current entry count drawn on it.
            actionChainedMifs.setIcon(new BitmapDrawable(getResources(), ((PathStepperActivity)requireActivity()).getChainedMifsIconWithNumber(String.valueOf(Settings.GVe.CHAINED_MIFS.size()))));
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.gve_chained_mifs;
    }

    @Override
    public boolean canGoBack() {
        // Back navigation is disabled on this screen; leaving goes through the add, sign or cancel
        // actions.
        return false;
    }

    @Override
    public boolean hideNavigationBar() {
        return true;
    }

    @Override
    public String getNameCurrentFragment(){
        // Identifies this screen to the stepper by the fixed name "chainedMifs".
        return "chainedMifs";
    }
}
