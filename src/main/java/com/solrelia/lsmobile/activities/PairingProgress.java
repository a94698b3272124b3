package com.solrelia.lsmobile.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.databinding.ActivityPairingQrCodeBinding;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.sync.SyncStatus;
import com.solrelia.lsmobile.sync.SyncStep;

import java.net.URL;

/**
 * Follows a pairing run by SyncService: one SyncWidget per step, and answers the requests the
 * steps put up (device identifier to show, PIN to type), which the service waits for. Once paired,
 * it returns to the launcher entry below it.
 */
public class PairingProgress extends AbstractLSMobileActivity {
    /** Extra: true to follow the advanced (QR code) pairing, false for the URL and ticket one. */
    public static final String ADVANCED = "advanced";

    private ActivityPairingQrCodeBinding binding;
    private boolean advanced;
    private SyncStatus status;
    private SyncStatus.BroadcastReceiver receiver;
    /** Set once this pairing is seen processing or refreshed, so the state of an earlier run is not taken for it. */
    private boolean running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPairingQrCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        advanced = getIntent().getBooleanExtra(ADVANCED, false);
        status = advanced ? SyncService.getAdvPairingStatus() : SyncService.getPairingStatus();
        receiver = new SyncStatus.BroadcastReceiver() {
            @Override
            public void onRefresh() {
                binding.listItem.removeAllViews();
                super.onRefresh();
                // The service refreshes the status when it starts this run, which may be over
                // before this broadcast is handled.
                running = true;
            }

            @Override
            public void onStepChange(int index, SyncStatus.SyncStepStatus step) {
                while (binding.listItem.getChildCount() <= index) {
                    binding.listItem.addView(new SyncWidget(PairingProgress.this, null));
                }
                SyncWidget stepView = (SyncWidget) binding.listItem.getChildAt(index);
                stepView.setStatus(step.getState());
                stepView.setText(step.getMessage());
                stepView.setDetails(step.getError());

                SyncStep.Request request = step.getRequest();
                if (request != null && request.take()) {
                    answer(request);
                }
            }

            @Override
            public void onGlobalChange(SyncStatus status) {
                getSupportActionBar().setTitle(status.getMessage());
                if (status.getState() == SyncStatus.State.PROCESSING) {
                    running = true;
                } else if (running && status.getState() == SyncStatus.State.SUCCESS) {
                    onPaired();
                }
            }
        };
    }

    private void answer(SyncStep.Request request) {
        if (request instanceof SyncStep.Request.PairingDeviceID) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.pairing_device_id)
                    .setMessage(((SyncStep.Request.PairingDeviceID) request).getDeviceId())
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
        request.executeOnActivity(this);
    }

    private void onPaired() {
        if (advanced) {
            URL repository = Settings.LSMobile.REPOADMIN_URL.value();
            if (repository != null) {
                Settings.LSMobile.REPOADMIN_INPUT_URL.setValue(repository);
            }
        }
        Settings.LSMobile.LAST_PAIRING_NEW_REPO.setValue(!"NC".equals(Settings.LSMobile.REPOSITORY_VERSION.value()));
        if (isTaskRoot()) {
            startActivity(new Intent(this, SyncActivity.class));
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        status.registerReceiver(this, receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        status.unregisterReceiver(this, receiver);
    }
}
