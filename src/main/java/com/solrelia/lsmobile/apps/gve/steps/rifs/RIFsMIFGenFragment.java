/*
 * Runs the final GVe step: it asks for a smart-card login, generates the MIF through
 * RIFsGenerationService, and then starts a sync. After LoginActivity returns RESULT_OK,
 * generateMif registers a broadcast receiver and only then starts the service. The receiver turns
 * each progress broadcast into new status text or an error popup. The final-status broadcast leads
 * to syncMif, which watches SyncStatus until the sync state is SUCCESS and then shows the success
 * popup. Every popup calls next() when it is dismissed, and onDestroy releases whichever receivers
 * were created.
 */
package com.solrelia.lsmobile.apps.gve.steps.rifs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrelia.longform.utils.FontManager;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.LoginActivity;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.gve.rifs.utils.RIFsGenerationService;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.sync.SyncStatus;

import java.util.Objects;

public class RIFsMIFGenFragment extends BaseFragment
{
    /**
     * Request code that links the LoginActivity result back to this fragment in onActivityResult.
     */
    private static final int REQUEST_SIGN = 2;

    private TextView mStatusText;
    private BroadcastReceiver receiver;
    private SyncStatus.BroadcastReceiver mSyncReceiver;

    @Override
    public int getLayout() {
        return R.layout.gve_confirmation;
    }

    @Override
    public void setupView(View view) {


        // attribute view
        mStatusText = (TextView) view.findViewById(R.id.status);

        // The login is launched as soon as the view is set up, so generation can only start once
        // the login has returned a result.
        final Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("softwareContext", "lsmobile-context-gve");
        intent.putExtra("submit", true);
        intent.putExtra("forceSmartCard", true);
        intent.putExtra("forceLogout", false);
        startActivityForResult(intent, REQUEST_SIGN);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case REQUEST_SIGN:

                // Any result other than RESULT_OK leaves generation unstarted and the screen in
                // place, since canGoBack returns false.
                if (resultCode != Activity.RESULT_OK)
                    return;
                generateMif();
                break;
        }
    }

    // no possibility to return before being done with MIF process
    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Released at destroy, not at pause, so a broadcast sent while the screen is off still
        // arrives. The receiver exists only after generateMif.
        if (getContext() != null && receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }

        // Set only once syncMif has run, so a screen that never reached the sync skips this
        // unregister.
        if (mSyncReceiver != null) {
            SyncService.getSyncStatus().unregisterReceiver(getContext(), mSyncReceiver);
        }
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_mif_generation);
    }

    @Override
    public boolean hideNavigationBar() {
        return true;
    }

    private void generateMif() {
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();

                // The receiver lives until onDestroy, so a broadcast can arrive when the fragment
                // is no longer attached, and getString would then throw.
                if (!isAdded()) {
                    return;
                }

                if (action.equals("MIF_GENERATION_BROADCAST_RECEIVER")) {
                    // A false flag means generation failed and shows the error popup; true moves
                    // the status text on to the server status-change phase.
                    if (!intent.getExtras().getBoolean("mif_generation_key")) {
                        displayPopup(getContext(), getString(R.string.rif_error_popup_title), getString(R.string.rif_error_generation));
                    } else {
                        mStatusText.setText(getString(R.string.rif_change_status_server));
                    }

                } else if (action.equals("SET_RIF_STATUS_OK_BROADCAST_RECEIVER")) {
                    mStatusText.setText(getString(R.string.rif_save_mif));

                } else if (action.equals("SET_RIF_STATUS_ERR_BROADCAST_RECEIVER")) {
                    // Includes the HTTP return string from the broadcast, so the agent sees why
                    // the server refused the status change.
                    displayPopup(getContext(), getString(R.string.rif_error_popup_title), getString(R.string.rif_error_server_set_status, intent.getExtras().getString("set_rif_status_key_http_ret")));

                } else if (action.equals("FINAL_STATUS_BROADCAST_RECEIVER")) {
                    // finished
                    syncMif();

                } else if (action.equals("FINAL_STATUS_ERR_BROADCAST_RECEIVER")) {
                    displayPopup(getContext(), getString(R.string.rif_error_popup_title), getString(R.string.rif_error_generation));
                }
            }
        };
        // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app, and the actions matched
        // come from the service's own filter.
        getContext().registerReceiver(receiver, RIFsGenerationService.getFilter(), Context.RECEIVER_NOT_EXPORTED);

        // launch generate task
        getContext().startService(new Intent(getContext(), RIFsGenerationService.class));
        mStatusText.setText(getString(R.string.rif_generating_mif));
    }

    private void syncMif() {
        // The sync is started before its status receiver is registered, with the status text
        // switched to "sync in progress".
        getContext().startService(SyncService.startSyncIntent(getContext(), 2));
        mStatusText.setText(getString(R.string.rif_sync_in_progress));

        mSyncReceiver = new SyncStatus.BroadcastReceiver() {
            @Override
            public void onGlobalChange(final SyncStatus status) {

                if (!isAdded()) {
                    return;
                }

                // Only SUCCESS is acted on, so any other state leaves the "sync in progress" text
                // shown; the receiver removes itself so the success popup appears once.
                if (status.getState() == SyncStatus.State.SUCCESS) {
                    successPopup();
                    mStatusText.setText(getString(R.string.rif_sync_finished));
                    SyncService.getSyncStatus().unregisterReceiver(getContext(), mSyncReceiver);
                }
            }
        };

        SyncService.getSyncStatus().registerReceiver(getContext(), mSyncReceiver);
    }

    private void displayPopup(Context context, String title, String message) {
        // next() is tied to dismissal, which the button also causes, so any way of closing the
        // popup moves on once.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .setOnDismissListener(dialog -> next())
                .show();
    }

    private void successPopup() {

        View body = LayoutInflater.from(getContext()).inflate(R.layout.popup_rif_success, null);
        TextView message = body.findViewById(R.id.message);
        message.setText(getString(R.string.rif_success_popup_message));
        TextView fontAwesomeIcon = body.findViewById(R.id.check_icon);
        // requireNonNull throws if the fragment is detached, which the isAdded check in the caller
        // rules out.
        fontAwesomeIcon.setTypeface(FontManager.getTypeface(Objects.requireNonNull(getContext()), "icones_font_awesome_solid.otf"));

        // launch popup
        new AlertDialog.Builder(getContext())
                .setView(body)
                .setPositiveButton("OK", null)
                .setOnDismissListener(dialog -> next())
                .show();
    }
}
