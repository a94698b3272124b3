/*
 * Shows one of three lists from FPSModelProvider's tickets model (the tickets list, the FPS values
 * or the paper tickets), chosen by the "mode" argument that setupView reads. A load goes through
 * getAllTickets whenever the page becomes visible to the user, when it resumes while visible, and
 * on swipe-to-refresh. getAllTickets hides the list and the message, shows the progress bar, and
 * then hands off to the loader for the current mode. Each loader either puts a copy of the
 * provider's current list into a new FPSTicketCheckerAdapter or shows a mode-specific empty
 * message when the list is null or empty.
 */
package com.solrelia.lsmobile.apps.fps.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.FPSBaseFragment;
import com.solrelia.lsmobile.apps.fps.adapters.FPSTicketCheckerAdapter;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.models.FPSPaperTicketModel;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.network.TicketChecker;
import com.solrelia.lsmobile.network.TicketConfig;

import java.util.ArrayList;
import java.util.List;

public class FPSTicketsRecapFragment extends FPSBaseFragment {

    private ListView fpsList;
    private SwipeRefreshLayout swipe;
    private TextView textMessage;
    private ProgressBar progressBar;

    /**
     * Zero matches none of the MODE_ constants. Until setupView reads the arguments, or when no
     * "mode" was passed, getAllTickets only toggles visibility and loads nothing.
     */
    private int mMode = 0;
    private String mTitle = "";
    /**
     * Holds the last value given to setUserVisibleHint, so that onResume reloads only a page the
     * user is currently looking at.
     */
    private boolean isVisible = false;
    /**
     * Read once, when the fragment object is created, so every adapter built here uses that
     * snapshot of the zone config even after a refresh.
     */
    private TicketConfig.TicketConfigResult mZones = FPSModelProvider.getInstance().getTickets().getConfigResult();
    private List<TicketChecker.Ticket> mTicketsList = new ArrayList<>();
    private List<FPSRoot> mFpsList = new ArrayList<>();
    private List<FPSPaperTicketModel> mPaperTicketsList = new ArrayList<>();

    /**
     * Values expected in the "mode" argument; 0 or any other number leaves the list unloaded.
     */
    public static int MODE_TICKETS = 1;
    public static int MODE_FINES   = 2;
    public static int MODE_MANUAL  = 3;

    @Override
    public int getLayout() {
        return R.layout.gvs_fps_done_fragment;
    }

    @Override
    public void setupView(View view) {
        // Arguments are optional; without them mode stays 0 and the title stays empty.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            mMode = arguments.getInt("mode", 0);
            mTitle = arguments.getString("title", "");
        }

        fpsList     = view.findViewById(R.id.fps_list);
        swipe       = view.findViewById(R.id.swipe_container);
        textMessage = view.findViewById(R.id.noFps);
        progressBar = view.findViewById(R.id.progressBar);

        // getAllTickets returns before setRefreshing(false) runs, so the swipe spinner is cleared
        // right after the list is rebuilt.
        swipe.setOnRefreshListener(() -> {
            getAllTickets();
            swipe.setRefreshing(false);
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isVisible) {
            getAllTickets();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleUser) {
        super.setUserVisibleHint(isVisibleUser);
        isVisible = isVisibleUser;

        // This can arrive before setupView. In that case mMode is still 0 and the views are null,
        // so getAllTickets only runs its guarded visibility calls and reaches no loader.
        if (isVisible) {
            getAllTickets();
        }
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    /**
     * Only these three view calls are null-checked; the loaders below use the views directly and
     * are reached only with a nonzero mode, which is set in setupView after the views are found.
     */
    private void getAllTickets() {
        if (fpsList != null) {
            fpsList.setVisibility(View.GONE);
        }
        if (textMessage != null) {
            textMessage.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (mMode == MODE_TICKETS) {
            getTickets();
        } else if (mMode == MODE_FINES) {
            getFines();
        } else if (mMode == MODE_MANUAL) {
            getAppTickets();
        }
    }

    private void getTickets() {
        progressBar.setVisibility(View.GONE);
        mTicketsList = FPSModelProvider.getInstance().getTickets().getTicketsList();

        if (mTicketsList == null || mTicketsList.isEmpty()) {
            textMessage.setText(getString(R.string.no_ticket));
            textMessage.setVisibility(View.VISIBLE);
            fpsList.setVisibility(View.GONE);
        } else {
            // The adapter gets its own copy, so later adds or removes on the provider's list do
            // not change what is shown until the next load.
            List<TicketChecker.Ticket> list = new ArrayList<>(mTicketsList);
            // Tickets pass 0 as the resource, while paper tickets pass a row layout; every mode
            // passes the zone config and LAST_ZONE_ID with -1 as the default.
            FPSTicketCheckerAdapter adapter = new FPSTicketCheckerAdapter(
                getContext(),
                0,
                list,
                mZones,
                Settings.GVs.LAST_ZONE_ID.value(-1));

            fpsList.setAdapter(adapter);
            textMessage.setVisibility(View.GONE);
            fpsList.setVisibility(View.VISIBLE);
        }
    }

    private void getFines() {
        progressBar.setVisibility(View.GONE);
        mFpsList = FPSModelProvider.getInstance().getTickets().getFpsValues();

        if (mFpsList == null || mFpsList.isEmpty()) {
            textMessage.setText(getString(R.string.no_fps_details));
            textMessage.setVisibility(View.VISIBLE);
            fpsList.setVisibility(View.GONE);
        } else {
            // Fine values use the same adapter class and the same 0 resource as tickets; they
            // differ only in element type and in the empty message.
            List<FPSRoot> list = new ArrayList<>(mFpsList);
            FPSTicketCheckerAdapter adapter = new FPSTicketCheckerAdapter(
                getContext(),
                0,
                list,
                mZones,
                Settings.GVs.LAST_ZONE_ID.value(-1));

            fpsList.setAdapter(adapter);
            textMessage.setVisibility(View.GONE);
            fpsList.setVisibility(View.VISIBLE);
        }
    }

    private void getAppTickets() {
        progressBar.setVisibility(View.GONE);
        mPaperTicketsList = FPSModelProvider.getInstance().getTickets().getPaperTickets();

        if (mPaperTicketsList == null || mPaperTicketsList.isEmpty()) {
            textMessage.setText(getString(R.string.no_paper_ticket));
            textMessage.setVisibility(View.VISIBLE);
            fpsList.setVisibility(View.GONE);
        } else {
            List<FPSPaperTicketModel> list = new ArrayList<>(mPaperTicketsList);
            // Only this mode gives the adapter an explicit row layout.
            FPSTicketCheckerAdapter adapter = new FPSTicketCheckerAdapter(
                getContext(),
                R.layout.row_fps_and_ticket_paper,
                list,
                mZones,
                Settings.GVs.LAST_ZONE_ID.value(-1));

            fpsList.setAdapter(adapter);
            textMessage.setVisibility(View.GONE);
            fpsList.setVisibility(View.VISIBLE);
        }
    }
}
