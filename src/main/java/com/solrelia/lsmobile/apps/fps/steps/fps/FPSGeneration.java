/*
 * Runs the final step of an FPS: it gets an FPS number, then sends and/or saves the FPS, reports
 * the result and moves the flow on. setupView first asks for a PIN login through LoginActivity
 * when the config is missing or requires one, otherwise it goes straight to number generation. The
 * number arrives by broadcast from the FPSNumber service, and that starts sendAndSaveFps. In
 * real-time mode the FPS is posted to the server, retried with the next number on a conflict,
 * saved locally, and sometimes followed by a precontrol status update and sync before the result
 * popup. The mSendAndSaveFps counter makes the save and the popup dismissal meet in canGoNext,
 * which then prints, updates local statuses and calls next().
 */
package com.solrelia.lsmobile.apps.fps.steps.fps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrelia.longform.utils.FontManager;
import com.solrelia.longform.widgets.WidgetAnimOk;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.LoginActivity;
import com.solrelia.lsmobile.apps.common.FPSBaseFragment;
import com.solrelia.lsmobile.apps.common.datasources.ControlsDataSource;
import com.solrelia.lsmobile.apps.common.datasources.FPSDataSource;
import com.solrelia.lsmobile.apps.common.models.GVsConfigModel;
import com.solrelia.lsmobile.apps.fps.FPS;
import com.solrelia.lsmobile.apps.fps.FPSSaveTask;
import com.solrelia.lsmobile.apps.fps.activities.FPSPrintActivity;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelControl;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.precontrols.models.SetPrecontrolStatusReqModel;
import com.solrelia.lsmobile.apps.fps.precontrols.network.SetPrecontrolStatus;
import com.solrelia.lsmobile.apps.fps.utils.FPSMessage;
import com.solrelia.lsmobile.apps.fps.utils.FPSNumber;
import com.solrelia.lsmobile.apps.fps.utils.FPSStatsService;
import com.solrelia.lsmobile.apps.fps.utils.FPSStuffMethods;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.apps.fps.utils.http.network.FPSPost;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.sync.SyncStatus;
import com.solrelia.lsmobile.utils.logs.Logs;

import java.util.Date;

public class FPSGeneration extends FPSBaseFragment {

    /**
     * Request codes that tell onActivityResult whether the result is from the login activity or
     * the print activity.
     */
    static final int REQUEST_SIGN = 2;
    static final int REQUEST_PRINT = 3;
    /**
     * Number of completion signals canGoNext still waits for: 2 in real-time mode (save done plus
     * popup dismissed), 1 otherwise (save done only).
     */
    private int mSendAndSaveFps = 0;
    /**
     * Set by sendFPS's result handling and shown by displayPopup, so they must be assigned before
     * the popup is built.
     */
    private String mMessage, mTitle;
    private TextView status;
    private BroadcastReceiver receiver;
    /**
     * Set only when the server answered 201, or when the number clashed and the same FPS was found
     * already on the server; it drives the popup icon, the precontrol status and the sent-and-ack
     * flag.
     */
    private boolean isSentAndAck = false;
    /**
     * Becomes true only when the precontrol status call returns 200; canGoNext writes it locally
     * as "OK" or "ERROR".
     */
    private boolean isPrecontrolStatusOk = false;
    private SyncStatus.BroadcastReceiver mSyncReceiver;
    /**
     * Budget for resends after a number clash: each reSentFpsWithNextNumFps call takes one, so
     * there are at most 12 resends before the error is reported.
     */
    private int maxResentFpsTries = 12;
    /**
     * Read once when the fragment is created, so a config change made after that is not seen by
     * setupView.
     */
    private GVsConfigModel mGVsConfigModel = Settings.GVs.GVS_CONFIG.value();

    @Override
    public void setupView(View view) {
        status = ((TextView) view.findViewById(R.id.status));

        // A null config is treated like one that requires a PIN, so the login is never skipped
        // because the config is missing.
        if (mGVsConfigModel == null || mGVsConfigModel.needPin()) {

            Intent signinIntent = new Intent(getActivity(), LoginActivity.class);
            // Provide the name of the LSM software context from which the activity LoginActivity has been called
            signinIntent.putExtra("softwareContext", "lsmobile-context-gvs");
            signinIntent.putExtra("forceSmartCard", true);
            signinIntent.putExtra("forceLogout", false);
            // The result comes back in onActivityResult under REQUEST_SIGN, where generation
            // starts or the step is cancelled.
            startActivityForResult(signinIntent, REQUEST_SIGN);
        } else {
            generateFps();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch(requestCode) {
            case REQUEST_SIGN:
                // Result codes other than OK and CANCELED do nothing, which leaves the step
                // waiting.
                if(resultCode == Activity.RESULT_OK) {
                    generateFps();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    cancel();
                }
                break;
            // The print activity's result is ignored because canGoNext has already called next()
            // right after starting it.
            case REQUEST_PRINT:
                // nothing to do here. Return of printFPS()
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void generateFps() {
        // The receiver is registered before the service starts so the number broadcast cannot
        // arrive before anyone is listening.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String gotFpsNumber = intent.getExtras().getString("FPS_NUMBER_GEN");

                // The number is stored even when it is null, so the provider never keeps a number
                // from an earlier run.
                FPSModelProvider.getInstance().setFpsNumber(gotFpsNumber);

                if(gotFpsNumber == null) {
                    showMessage(getString(R.string.error_fps_number));
                    forceDone();
                } else {
                    sendAndSaveFps();
                }
            }
        };
        // Registered as not exported so only this app's broadcasts reach it; onPause unregisters
        // it.
        getContext().registerReceiver(receiver, com.solrelia.lsmobile.apps.fps.utils.FPSNumber.getFilter(), Context.RECEIVER_NOT_EXPORTED);

        Intent fpsNumberIntent = new Intent(getContext(), com.solrelia.lsmobile.apps.fps.utils.FPSNumber.class);

        getContext().startService(fpsNumberIntent);
        status.setText(getString(R.string.fps_number_calculation));
    }

    private void sendFPS() {

        // A new payload is built from the current model on every call, so a resend picks up any
        // number change made before it.
        final FPSRoot fps = new FPSMessage().getFpsToSend();

        new FPSPost(fps, getContext()) {
            @Override
            protected void onPreExecute() {
                status.setText(getString(R.string.fps_sending));
            }

            @Override
            @SuppressWarnings("Duplicates")
            protected void onPostExecute(final Object result) {
                // The result is unboxed as an Integer, where 0 means a network failure and any
                // other value is the HTTP status.
                Integer code = (Integer) result;

                if (getProviderName(getContext()) != null) {
                    mTitle = getString(R.string.server_log, getProviderName(getContext()));
                } else {
                    mTitle = getString(R.string.fps_server_log);
                }
                if (code == 0) {
                    // Network error
                    mMessage = getString(R.string.error_network);
                } else if (code == 201) {
                    // Successfully sent
                    isSentAndAck = true;
                    mMessage = getString(R.string.fps_sent_success, fps.fineLegalId);
                } else if (code < 300) {
                    mMessage = getString(R.string.wrong_return_http_code, String.valueOf(code));
                } else {
                    // For 300 and above, a clash on the number is told apart from other server
                    // errors; other errors show the FNMS error text.
                    if((fpsNumberAlreadyExists()) ){
                        // Check whether the same fps is already on the server
                        if (FPSStuffMethods.isFpsAlreadyOnSfps(fps)) {
                            isSentAndAck = true;
                            mMessage = getString(R.string.fps_sent_success, fps.fineLegalId);
                        } else {
                            if (maxResentFpsTries > 0) {
                                reSentFpsWithNextNumFps();
                                // Returning here skips the save and popup for this attempt; the
                                // resend's own result handler will do them once it finishes.
                                return;
                            } else {
                                mMessage = (getString(R.string.fps_not_sent_err_code)) + "\n" + (getErrorStringFnms(getContext(), getFnmsErrorCodes()));
                                Logs.insertInfoLog("FPS NUMBER ALREADY EXISTS",
                                        "GVS", 2, FPSModelProvider.getInstance().getFpsNumLogs());
                            }
                        }

                    } else {
                        // fps number does not exist on server
                        mMessage = (getString(R.string.fps_not_sent_err_code)) + "\n" + (getErrorStringFnms(getContext(), getFnmsErrorCodes()));
                    }

                }
                // Save runs for every final outcome, success or failure; its completion is one of
                // the two signals canGoNext waits for.
                saveFPS();
                // a precontrol status update triggers a sync before the popup
                if (FPSModelProvider.getInstance().getPrecontrolId() != null) {
                    setPrecontrolStatus();
                } else {
                    displayPopup();
                }
            }
        }.execute();
    }

    /**
     * Moves to the next FPS number by raising its last three characters by one. For example, a
     * number ending in "042" gives 42, then 43 goes to FPSNumber.buildNumFps3chFromInteger, and
     * the returned text replaces the last three characters. The new number is stored in the
     * provider before sendFPS builds the next payload from it.
     */
    private void reSentFpsWithNextNumFps() {
        maxResentFpsTries -= 1;
        //set next fps number to try it
        String currentFpsNumber = FPSModelProvider.getInstance().getFpsNumber();
        final String last3NumFps = currentFpsNumber.substring(currentFpsNumber.length() - 3);
        // Assumes the last three characters are digits; a shorter number or non-digits make
        // substring or parseInt throw.
        int numFpsIn3chInteger = Integer.parseInt(last3NumFps);
        final String new3chNumFps = com.solrelia.lsmobile.apps.fps.utils.FPSNumber.buildNumFps3chFromInteger(numFpsIn3chInteger+1);
        final String newFpsNumber = currentFpsNumber.substring(0, currentFpsNumber.length() - 3).concat(new3chNumFps);
        FPSModelProvider.getInstance().setFpsNumber(newFpsNumber);
        // resend request on server
        sendFPS();
    }

    private void saveFPS() {
        new FPSSaveTask(getContext()) {
            @Override
            protected void onPreExecute() {
                status.setText(getString(R.string.fps_saving));
            }

            @Override
            protected void onPostExecute(final Boolean result) {
                // A failed save is shown, and canGoNext waits for the dialog to close so the flow
                // does not move on behind it.
                if (!result) {
                    new AlertDialog.Builder(getActivity())
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .setTitle("FPS")
                            .setMessage(getString(R.string.fps_not_saved))
                            .setPositiveButton("OK", null)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    canGoNext();
                                }
                            })
                            .show();
                } else {
                    canGoNext();
                }
            }
        }.execute();
    }

    private void sendAndSaveFps() {
        // The control end date is stamped when the number is known, before any network or save
        // work.
        FPSModelControl.getInstance().setControlEndDate(new Date());

        boolean realtime = Settings.GVs.REAL_TIME.value(false);

        if (realtime) {
            mSendAndSaveFps = 2;
            sendFPS();
        } else {
            // In offline mode sendFPS is never called, so isSentAndAck stays false and no popup is
            // shown; only the save signal is awaited.
            mSendAndSaveFps = 1;
            saveFPS();
        }
    }

    private void canGoNext() {
        // Pre-decrement: in real-time mode the first call drops 2 to 1 and returns, and the second
        // drops it to 0 and runs the rest.
        if (--mSendAndSaveFps <= 0) {
            boolean printEnabled = Settings.GVs.PRINTER_ENABLED.value(false);
            if (printEnabled) {
                // The print activity is started without waiting, and next() is called right after.
                printFPS();
            }
            if (isSentAndAck) {
                FPSDataSource.setStatusSentAndAck(FPSModelProvider.getInstance().getFpsNumber());
            }
            if (isPrecontrolStatusOk) {
                // This runs whether or not a precontrol id was set; without one the provider's id
                // (possibly null) goes to the data source.
                FPSDataSource.setPrecontrolStatus(FPSModelProvider.getInstance().getPrecontrolId(), "OK");
            } else {
                FPSDataSource.setPrecontrolStatus(FPSModelProvider.getInstance().getPrecontrolId(), "ERROR");
            }
            next();
        }
    }

    private void showMessage(String message) {
        new AlertDialog.Builder(getActivity())
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle("FPS")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.fps_generation);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the reference after unregistering keeps a later pause from unregistering the
        // same receiver twice; a number broadcast arriving after the pause is not received.
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onDestroy() {
        // Removes a sync listener that is still waiting, so a sync that ends after the fragment is
        // gone does not reach it.
        if (mSyncReceiver != null) {
            SyncService.getSyncStatus().unregisterReceiver(getContext(), mSyncReceiver);
            mSyncReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean canGoBack() {
        // Going back is blocked because the FPS may already be sent or saved.
        return false;
    }

    @Override
    public boolean hideNavigationBar(){
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    private void printFPS() {
        Intent intent = new Intent(getActivity(), FPSPrintActivity.class);

        Bundle bundle = new Bundle();
        // The print screen gets the FPS as Gson JSON built from the current model, flagged with
        // isPostFps.
        bundle.putString("fps", getFpsToString(new FPSMessage().getFpsToSend()));
        bundle.putBoolean("isPostFps", true);
        intent.putExtras(bundle);

        startActivityForResult(intent, REQUEST_PRINT);
    }

    private String getFpsToString(FPSRoot fps) {
        Gson gson = new Gson();
        String json = gson.toJson(fps);
        return json;
    }

    private void setPrecontrolStatus() {
        SetPrecontrolStatusReqModel model = new SetPrecontrolStatusReqModel();
        model.id = FPSModelProvider.getInstance().getPrecontrolId();

        // The server status follows the send outcome: VALIDATED only when acknowledged, ERROR
        // otherwise, along with the agent and the FPS number.
        if (isSentAndAck) {
            model.status = "VALIDATED";
        } else {
            model.status = "ERROR";
        }
        model.agentId = Session.getInstance().getMatricule();
        model.fineLegalId = FPSModelProvider.getInstance().getFpsNumber();

        new SetPrecontrolStatus(model) {
            @Override
            public void onPreExecute() {
                status.setText(getContext().getString(R.string.precontrols_set_status));
            }
            @Override
            public void onPostExecute(Object resultObj) {
                // Whatever the code, the sync still runs; only 200 marks the precontrol status as
                // OK.
                Integer code = getResponseCode();
                if (code == 200) {
                    isPrecontrolStatusOk = true;
                }
                syncFps();
            }
        }.execute();
    }

    private void displayPopup() {
        LayoutInflater factory = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = factory.inflate(R.layout.gvs_dialog_fps_sent, null);

        TextView title = layout.findViewById(R.id.title);
        WidgetAnimOk okWidget = layout.findViewById(R.id.widget_ok);
        TextView nokWidget = layout.findViewById(R.id.widget_nok);
        TextView textInfoFps = layout.findViewById(R.id.textInfoFps);

        nokWidget.setTypeface(FontManager.getTypeface(getContext(), "icones_font_awesome_solid.otf"));

        title.setText(mTitle);

        final ModelWrapper ctlrlData = FPSModelControl.getInstance().getData();

        // The reason type is cleared on every outcome before the FPS state is written.
        ctlrlData.getChildWrapper("ReasonType").set(null);

        if (isSentAndAck) {
            okWidget.setVisibility(View.VISIBLE);
            nokWidget.setVisibility(View.GONE);
            FPSModelControl.getInstance().getData().getChildWrapper("FpsState").set("FPS_DONE");

            // Start FPS Stats Service
            FPSStatsService.startService(getContext(), FPS.getGpsTracker());

        } else {
            okWidget.setVisibility(View.GONE);
            nokWidget.setVisibility(View.VISIBLE);
            FPSModelControl.getInstance().getData().getChildWrapper("FpsState").set("FPS_ERROR");
            // Store error control
            ControlsDataSource.add(FPSModelControl.getInstance().getControl());
        }

        // With no message the layout's own text is left in place.
        if (mMessage != null) {
            textInfoFps.setText(mMessage);
        }

        new AlertDialog.Builder(getContext())
                .setView(layout)
                .setPositiveButton("OK", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissing the popup is the second completion signal in real-time mode.
                        canGoNext();
                    }
                })
                .show();
    }

    private void syncFps() {

        // Launch a synchronization of precontrols
        Context context = getContext();

        context.startService(SyncService.startSyncPrecontrols(context, SyncService.SYNC_FPS_PRECONTROLS));
        status.setText(getContext().getString(R.string.precontrols_sync_in_progress));

        mSyncReceiver = new SyncStatus.BroadcastReceiver() {
            @Override
            public void onGlobalChange(SyncStatus syncStatus) {
                // Ignores sync changes once the fragment is detached, since the UI and context
                // calls below need it attached.
                if (!isAdded()) {
                    return;
                }
                // the status has been changed: the sync has ended, whether it succeeded or not
                if (syncStatus.getState() != SyncStatus.State.WAITING && syncStatus.getState() != SyncStatus.State.PROCESSING) {
                    displayPopup();
                    status.setText(getContext().getString(R.string.precontrols_sync_finished));
                    // Unregistering once the sync has ended keeps a later status change from
                    // showing the popup twice.
                    SyncService.getSyncStatus().unregisterReceiver(getContext(), mSyncReceiver);
                    mSyncReceiver = null;
                }
            }
        };
        // Registered after the sync service starts; the handler then waits for the next change to
        // a final state.
        SyncService.getSyncStatus().registerReceiver(getContext(), mSyncReceiver);
    }

    @Override
    protected int getLayout() {
        return R.layout.gve_confirmation;
    }

}
