/*
 * Drives the final signing and saving of GVe records. It opens LoginActivity for a smart-card PIN
 * as soon as the view is built, and on a successful result runs either the single-record save task
 * or the chained-records save task. A successful save is then either sent through SyncService,
 * with a broadcast receiver waiting for the outcome, or reported directly as unsynchronised.
 * Errors from the task, or exceptions captured by the SignatureExceptionCatcher during signing,
 * show a popup offering to cancel or to retry the login. The receiver is kept in a field so it can
 * be re-registered on resume and unregistered on pause, and the global exception handler is
 * restored on destroy.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.solrelia.longform.utils.FontManager;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.LoginActivity;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.common.datasources.GVeDataSource;
import com.solrelia.lsmobile.apps.gve.GVeSaveTaskWithChainedMifs;
import com.solrelia.lsmobile.apps.gve.GveSaveTask;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.MessengerUtils;
import com.solrelia.lsmobile.apps.utils.SignatureExceptionCatcher;
import com.solrelia.lsmobile.global.AuthenticationType;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.sync.SyncStatus;

public class MifGenerationFragment extends BaseFragment {
    private static final String TAG = "MifGenerationFragment";
    /**
     * Request code shared by startActivityForResult and onActivityResult to recognise the return
     * from the signing login.
     */
    private static final int REQUEST_SIGN = 2;
    private TextView mTextView;
    private SyncStatus.BroadcastReceiver receiver;
    /**
     * Captures exceptions raised during signing; its recorded exception is checked after each save
     * and cleared once shown.
     */
    private final SignatureExceptionCatcher exceptionCatcher = new SignatureExceptionCatcher();

    @Override
    protected void setupView(View view) {
        mTextView = view.findViewById(R.id.status);
        // Signing starts immediately, so this screen has no idle state: it waits for the login
        // result.
        openLoginActivityForResult();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Context switching is disabled on every activity result, whatever its request or result
        // code, unless the repository version setting equals "NC".
        if (!Settings.LSMobile.REPOSITORY_VERSION.value().equals("NC")) {
            Settings.LSMobile.IS_SWITCH_CONTEXT_ENABLED.setValue(false);
        }

        if (requestCode == REQUEST_SIGN) {
            if (resultCode == Activity.RESULT_OK) {
                // The catcher is armed before the save, so exceptions thrown while signing and
                // saving are recorded and examined in onPostExecute.
                exceptionCatcher.handleSignatureException();
                this.saveMif();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Any result other than OK or CANCELED is ignored, leaving the screen waiting.
                cancel();
            }
        }
    }

    private void saveMif() {
        executeGveTask();
    }

    private void executeGveTask() {
        // A non-empty CHAINED_MIFS list selects the batch save; otherwise only the current record
        // is saved.
        if (Settings.GVe.CHAINED_MIFS.size() != 0) {
            launchGveSaveTaskWithChainedMifs();
        } else {
            launchGveSaveTask();
        }
    }

    private void launchGveSaveTask() {
        new GveSaveTask() {
            @Override
            protected void onPostExecute(final Exception exception) {
                // The task completes asynchronously; if the fragment is no longer attached,
                // touching views or resources would fail, so the result is dropped.
                if (!isAdded()) return;
                if (exception != null) {
                    launchPopup(exception);
                } else if (exceptionCatcher.getUncaughtException() != null) {
                    // When signing raised an exception that the task itself did not report, the
                    // record already marked as sent for this mid is deleted before the error is
                    // shown, so it is not left behind as sent.
                    GVeDataSource.deleteSent(getMid());
                    launchPopup(exceptionCatcher.getUncaughtException());
                    exceptionCatcher.setUncaughtException(null);
                } else {
                    // Single-photo state is reset only on a successful save.
                    Settings.GVe.HAS_SINGLE_PHOTO = false;

                    // In hosted mode the record is pushed to the cloud and the outcome arrives
                    // through the receiver; otherwise the sync popup is shown at once with the
                    // failure message.
                    if (MessengerUtils.isHosted()) {
                        if (Session.getInstance().getAuthenticationType() == AuthenticationType.NFC_CARD)
                            mTextView.setText(R.string.not_remove_nfc);
                        else
                            mTextView.setText(getString(R.string.gve_mif_sync));
                        sendMif(getMid());
                    } else
                        synchronisationPopup(false);

                    Settings.GVe.HAS_SINGLE_PHOTO_CANCELLATION = true;
                }
            }
        }.execute();
    }

    /**
     * OK abandons the process through cancel(); the retry button reopens the signing login,
     * restarting the whole sign-and-save cycle.
     */
    private void launchPopup(Exception exception) {
        new AlertDialog.Builder(getActivity())
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(R.string.gve_title_mif_generation_failed)
                .setCancelable(false)
                .setMessage(exception.getLocalizedMessage())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> cancel())
                .setNegativeButton(getResources().getString(R.string.gve_mifs_retry_send), (dialog, which) -> openLoginActivityForResult())
                .show();
    }

    private void openLoginActivityForResult() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // These extras request a forced smart-card login on the GVe context, checking that the
        // same card is presented, with no logout and a custom PIN prompt and icon.
        intent.putExtra("softwareContext",  "lsmobile-context-gve");
        intent.putExtra("submit", true);
        intent.putExtra("forceSmartCard", true);
        intent.putExtra("forceLogout", false);
        intent.putExtra("check_same_card", true);
        intent.putExtra("login_activity.personalized_login_text", getString(R.string.validation_verbalisation_enter_pin));
        intent.putExtra("login_activity.personalized_login_icon", R.drawable.ic_validate_verbalization);
        startActivityForResult(intent, REQUEST_SIGN);
    }

    private void launchGveSaveTaskWithChainedMifs() {
        // The chained-signature flag is cleared before the batch task starts.
        Settings.GVe.CHAINED_MIFS_SIGNATURE.setValue(false);
        new GVeSaveTaskWithChainedMifs() {
            @Override
            protected void onPostExecute(final Exception exception) {
                if (!isAdded()) return;
                if (exception != null) {
                    launchPopup(exception);
                } else if (exceptionCatcher.getUncaughtException() != null) {
                    // Unlike the single-record path, no sent record is deleted here before showing
                    // the signing exception.
                    launchPopup(exceptionCatcher.getUncaughtException());
                    exceptionCatcher.setUncaughtException(null);
                } else {
                    if (MessengerUtils.isHosted()) {
                        if (Session.getInstance().getAuthenticationType() == AuthenticationType.NFC_CARD)
                            mTextView.setText(R.string.not_remove_nfc);
                        else
                            mTextView.setText(getString(R.string.gve_mifs_sync));
                        // A null mid is passed for chained records, whereas the single path passes
                        // the current record's mid.
                        sendMif(null);
                    } else
                        synchronisationPopup(false);

                    Settings.GVe.HAS_SINGLE_PHOTO_CANCELLATION = true;
                }
            }
        }.execute();
    }

    private void sendMif(String mid) {
        // The sync service is started before the receiver is registered.
        getContext().startService(SyncService.startSyncMifCloud(getContext(), mid));
        // Kept in a field so onResume and onPause can register and unregister the same instance;
        // the isAdded guard drops results arriving after detach.
        receiver = new SyncStatus.BroadcastReceiver() {
            @Override
            public void onStatusReceived(boolean success) {
                if (!isAdded()) return;
                synchronisationPopup(success);
            }
        };
        SyncService.getSyncStatus().registerReceiver(getActivity().getApplicationContext(), receiver);
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_title_mif_generation);
    }

    @Override
    protected int getLayout() {
        return R.layout.gve_confirmation;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The camera action and the NatInf menu group are hidden on this screen.
        menu.findItem(R.id.action_camera).setVisible(false);
        if (menu != null)
            menu.setGroupVisible(R.id.menu_gve_pv_natinf_group, false);
        MenuItem item = menu.findItem(R.id.action_chained_mifs);
        // The chained-records action is hidden while chained records are pending.
        if (item != null && !Settings.GVe.CHAINED_MIFS.isEmpty()) {
            item.setVisible(false);
        }
    }

    @Override
    public boolean canGoBack() {
        // Back navigation is blocked so the user cannot leave mid-signature or mid-save.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only registered once sendMif has created a receiver, so a sync result arriving while
        // paused is still picked up on return.
        if (receiver != null)
            SyncService.getSyncStatus().registerReceiver(getActivity().getApplicationContext(), receiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiver != null)
            SyncService.getSyncStatus().unregisterReceiver(getContext(), receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands exception handling back to the global handler that the catcher replaced while
        // signing.
        exceptionCatcher.setBackGlobalExceptionHandler();
    }

    private void synchronisationPopup(boolean isSuccess) {
        // The same popup serves both outcomes; only the message differs.
        String message = getString(isSuccess ? R.string.gve_message_mif_sync_success : R.string.gve_message_mif_sync_failed);
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.popup_rif_success, null);
        TextView message_success = layout.findViewById(R.id.message);
        message_success.setText(message);
        TextView textView = layout.findViewById(R.id.check_icon);
        Typeface iconFont = FontManager.getTypeface(requireContext(), "icones_font_awesome_solid.otf");
        textView.setTypeface(iconFont);

        new AlertDialog.Builder(getContext())
                .setView(layout)
                .setPositiveButton("OK", (dialog, which) -> {
                    // After a chained batch the pending list, per-record providers, the current
                    // model and the signature files are cleared so the next entry starts empty.
                    if (!Settings.GVe.CHAINED_MIFS.isEmpty()) {
                        Settings.GVe.CHAINED_MIFS.clear();
                        Settings.GVe.CHAINED_MODEL_PROVIDER.clear();
                        GVeModelProvider.getInstance().reset();
                        Settings.GVe.SIGNATURE_FILE_MAP.clear();
                        Settings.GVe.HAS_CHAINED_MIFS_CANCELLATION = true;
                    }
                    Settings.GVe.HAS_SINGLE_PHOTO = false;
                    Settings.GVe.HAS_SINGLE_PHOTO_CANCELLATION = true;
                    next();
                })
                .setOnCancelListener(dialog -> next())
                .show();
    }

    @Override
    public boolean hideNavigationBar() {
        return true;
    }
}
