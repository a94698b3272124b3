/*
 * Shows the device identity and current settings, lets the agent choose an authentication mode,
 * optionally reads an NFC card, then saves the typed URN and service URLs and starts pairing in
 * SyncService. The standard path checks the repository URL and ticket and starts pairing at once;
 * the quick path opens a QR scanner and sends its payload as an advanced pairing. Either way the
 * activity hands over to PairingProgress and finishes.
 */
package com.solrelia.lsmobile.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.blikoon.qrcodescanner.QrCodeActivity;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.databinding.ActivityPairingBinding;
import com.solrelia.lsmobile.databinding.ActivityPairingHelpBinding;
import com.solrelia.lsmobile.global.AuthenticationType;
import com.solrelia.lsmobile.global.LSMobileException;
import com.solrelia.lsmobile.global.PairingData;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.security.SmartCard;
import com.solrelia.lsmobile.security.carddetection.NfcDetectorInfo;
import com.solrelia.lsmobile.security.carddetection.SmartCardDetector;
import com.solrelia.lsmobile.sync.SyncService;

import java.net.URL;

/**
 * Pairs the device with the repository: from the repository URL and ticket typed here, or from the
 * QR code of the repository (advanced pairing). The agent first chooses how he authenticates; with
 * an NFC card, the card is read here so that its key is sent. PairingProgress follows the pairing.
 */
public class PairingActivity extends AbstractLSMobileActivity {
    /**
     * Request code matched in onActivityResult to recognise the scanner's answer.
     */
    private static final int REQUEST_QR_SCAN = 1;
    /** Result extra of the QR code scanner. */
    private static final String QR_SCAN_RESULT = "com.blikoon.qrcodescanner.got_qr_scan_relult";

    private ActivityPairingBinding binding;
    /**
     * Which button started the flow; read later by startPairing once authentication is settled.
     */
    private boolean quickPairing;
    /**
     * True only while a card is expected: set after the NFC choice, cleared on each new choice and
     * once a card is taken, and set again when reading fails so another tap can retry.
     */
    private boolean waitingForNfcCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPairingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.txtDeviceBrand.setText(Settings.Device.BRAND.value());
        binding.txtDeviceModel.setText(Settings.Device.MODEL.value());
        String serial = Settings.Device.SERIAL.value();
        binding.txtDeviceSerial.setText(serial);
        binding.deviceSerial.setText(serial);

        String reason = PairingData.getAdminInterventionRequiredReason();
        binding.txtAdminInterventionReason.setText(reason);
        binding.txtAdminInterventionReason.setVisibility(reason != null ? View.VISIBLE : View.GONE);

        URL repository = Settings.LSMobile.REPOADMIN_INPUT_URL.value();
        // The null check avoids calling toString on an unset repository URL.
        binding.txtRepo.setText(repository != null ? repository.toString() : "");
        binding.txtURN.setText(Settings.LSMobile.URN.value());
        binding.txtSrv.setText(Settings.LSMobile.HOST_URL_SERVICES.value(""));
        binding.txtCity.setText(Settings.LSMobile.CITY_URL_SERVICES.value(""));

        binding.btnPairing.setOnClickListener(v -> chooseAuthentication(false));
        binding.btnQuickPairing.setOnClickListener(v -> chooseAuthentication(true));
    }

    private void chooseAuthentication(boolean quick) {
        quickPairing = quick;
        // Reset so a card tapped before the new choice is made is ignored.
        waitingForNfcCard = false;
        DialogChooseConnectionMode.newInstance(false, NfcDetectorInfo.hasNfcDetector(this), DialogChooseConnectionMode.Activities.PAIRING)
                .show(getSupportFragmentManager(), "DialogFragment");
    }

    /** Called by DialogChooseConnectionMode once the agent has chosen how he authenticates. */
    public void authentificationChose(AuthenticationType authenticationType) {
        // Clears card data saved by an earlier attempt before any mode is applied, so it is not
        // reused.
        SmartCardDetector.getInstance().deletePublicKeyAndUidSavedData();
        if (authenticationType == AuthenticationType.NFC_CARD) {
            waitingForNfcCard = true;
            Toast.makeText(this, R.string.session_approach_nfc, Toast.LENGTH_LONG).show();
        } else {
            startPairing();
        }
    }

    /** Reads the NFC card's UID and key, which the pairing sends to the repository. */
    @Override
    public void onNfcFound(Tag tag) {
        super.onNfcFound(tag);
        // Tags tapped while no card is expected are only passed to the base class.
        if (!waitingForNfcCard) {
            return;
        }
        // Cleared at once so a second tap during the read does not start another reader thread.
        waitingForNfcCard = false;
        // The card is read off the UI thread; startPairing and the toasts go back through
        // runOnUiThread because they touch views.
        new Thread(() -> {
            SmartCard.notifyRemoved();
            SmartCard card = SmartCard.get(this);
            try {
                if (!card.isValid()) {
                    // An unreadable card is reported through the same catch as the other reader
                    // errors.
                    throw SmartCard.getLastConnectError();
                }
                SmartCardDetector.getInstance().setPublicKeyAndUidFromNfc(card.getUid(), card.getCertificate().getPublicKey());
                runOnUiThread(this::startPairing);
            } catch (LSMobileException e) {
                runOnUiThread(() -> {
                    // Re-armed so the agent can tap the card again after the error toast.
                    waitingForNfcCard = true;
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                });
            }
        }).start();
    }

    private static String text(EditText field) {
        // Trimmed, so a field holding only spaces counts as empty.
        return field.getText().toString().trim();
    }

    private void startPairing() {
        String urn = text(binding.txtURN);
        // An empty URN keeps the stored one, whereas both service URLs are always overwritten,
        // even with an empty string.
        if (!urn.isEmpty()) {
            Settings.LSMobile.URN.setValue(urn);
        }
        Settings.LSMobile.HOST_URL_SERVICES.setRawValue(text(binding.txtSrv));
        Settings.LSMobile.CITY_URL_SERVICES.setRawValue(text(binding.txtCity));

        // The settings above are saved before this branch, so the quick path keeps them even if
        // the scan is cancelled.
        if (quickPairing) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.pairing_quick_title)
                    .setView(ActivityPairingHelpBinding.inflate(getLayoutInflater()).getRoot())
                    .setPositiveButton(R.string.pairing_scan, (dialog, which) ->
                            startActivityForResult(new Intent(this, QrCodeActivity.class), REQUEST_QR_SCAN))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return;
        }

        String url = text(binding.txtRepo);
        String ticket = text(binding.txtTicket);
        try {
            // Stored before the ticket is checked, so a valid URL is kept even when the ticket is
            // missing; an IllegalStateException is treated as an invalid URL.
            Settings.LSMobile.REPOADMIN_INPUT_URL.setRawValueChecked(url);
        } catch (IllegalStateException e) {
            binding.txtRepo.setError(getString(R.string.pairing_err_url));
            return;
        }
        if (ticket.isEmpty()) {
            binding.txtTicket.setError(getString(R.string.pairing_err_ticket));
            return;
        }
        startService(SyncService.startPairingIntent(this, url, ticket));
        // false makes PairingProgress follow the URL and ticket pairing status.
        followPairing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, or one without data or payload, leaves this screen open with nothing
        // started.
        if (requestCode == REQUEST_QR_SCAN && resultCode == RESULT_OK && data != null) {
            String payload = data.getStringExtra(QR_SCAN_RESULT);
            if (payload != null) {
                startService(SyncService.startAdvancedPairingIntent(this, payload));
                followPairing(true);
            }
        }
    }

    private void followPairing(boolean advanced) {
        // finish removes this screen, so it is not kept below PairingProgress.
        startActivity(new Intent(this, PairingProgress.class).putExtra(PairingProgress.ADVANCED, advanced));
        finish();
    }
}
