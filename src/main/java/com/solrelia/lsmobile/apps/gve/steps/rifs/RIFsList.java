/*
 * Shows the list of RIFs that the server returns for the agent's unit, lets the agent open one,
 * and rejects the RIFs that cannot be converted. A fetch runs on every resume and on every swipe,
 * and its result either fills the list through a new RIFsAdapter or shows a message in
 * mTextMessage. Tapping a row stores it in mSelectedRif and runs CheckRIF, which converts the RIF
 * in the background with RIF2MIF. A RIF that converts opens NewPVeActivity. A RIF that fails leads
 * to a confirmation dialog, then to SetRifStatus, and then to a reload. mSelectedRif and
 * mRif2MifError are the state shared by the click handler, CheckRIF, deleteRif and SetRifStatus,
 * and onPause cancels any fetch or status change that is still running.
 */
package com.solrelia.lsmobile.apps.gve.steps.rifs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.gve.NewPVeActivity;
import com.solrelia.lsmobile.apps.gve.adapters.RIFsAdapter;
import com.solrelia.lsmobile.apps.gve.rifs.models.ChangeStatusReqModel;
import com.solrelia.lsmobile.apps.gve.rifs.models.GetRifsReqModel;
import com.solrelia.lsmobile.apps.gve.rifs.models.GetRifsRespModel;
import com.solrelia.lsmobile.apps.gve.rifs.network.ChangeStatus;
import com.solrelia.lsmobile.apps.gve.rifs.network.GetRifs;
import com.solrelia.lsmobile.apps.gve.rifs.utils.RIF2MIF;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.utils.logs.Logs;

public class RIFsList extends AbstractLSMobileActivity {

    private ListView mRifsList;
    private SwipeRefreshLayout mSwipe;
    private TextView mTextMessage;

    private CheckRIF mCheckRif;
    private GetRifsToTreat mRifsReq;
    private SetRifStatus mSetRifStatus;

    private GetRifsRespModel.RifResponse mSelectedRif;
    private String mRif2MifError;

    /**
     * Used both by the swipe gesture and directly by getRifsRefresh, so a manual reload and a
     * resume reload go through the same getRifsRequest guard.
     */
    private SwipeRefreshLayout.OnRefreshListener refresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getRifsRequest();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The context string here is the same one RIFsMIFGenFragment passes to LoginActivity, so
        // the list and the generation step share one access requirement.
        setAccessRequirements(new AccessRequirements(getString(R.string.access_to_gve), "lsmobile-context-gve", true));
        setContentView(R.layout.rifs_list_fragment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mRifsList = findViewById(R.id.rifs_list);
        mSwipe = findViewById(R.id.swipe_container);
        mTextMessage = findViewById(R.id.txt_no_rifs);
        // Stays hidden until a fetch outcome (error, empty list or bad response) sets its text and
        // shows it.
        mTextMessage.setVisibility(View.GONE);

        mSwipe.setOnRefreshListener(refresh);
        mRifsList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
            {
                // Each tap overwrites the selection, and both the background conversion and a
                // later deleteRif read it, so they always act on the most recently tapped row.
                mSelectedRif = (GetRifsRespModel.RifResponse) adapter.getAdapter().getItem(position);
                mCheckRif = new CheckRIF();
                mCheckRif.execute();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means the list is fresh again after returning from
        // NewPVeActivity or after a status change.
        getRifsRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // cancel(true) on an AsyncTask skips onPostExecute and calls onCancelled instead, so a
        // paused screen gets no list update, and SetRifStatus still closes its waiting dialog.
        stopRequests();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getRifsRefresh() {
        // The spinner is turned on by hand because setRefreshing(true) does not call the refresh
        // listener itself, so the listener is also invoked here.
        if(mSwipe != null) {
            mSwipe.setRefreshing(true);
            refresh.onRefresh();
        }
    }

    private void stopRequests() {

        mSwipe.setRefreshing(false);

        // Only tasks that are still running are cancelled; a task that has finished or never
        // started is left as it is.
        if(mRifsReq != null && mRifsReq.getStatus() == AsyncTask.Status.RUNNING) {
            mRifsReq.cancel(true);
        }
        if(mSetRifStatus != null && mSetRifStatus.getStatus() == AsyncTask.Status.RUNNING) {
            mSetRifStatus.cancel(true);
        }

    }

    private void getRifsRequest() {

        // Skips a new fetch while one is running, for example when a swipe arrives during the
        // resume reload; a task that was cancelled but is still running does not block a new one.
        if(mRifsReq != null && mRifsReq.getStatus() == AsyncTask.Status.RUNNING && !mRifsReq.isCancelled()) {
            return;
        }

        // The request identifies the caller by the services UUID setting, the GVe unit code and
        // the matricule of the current session.
        GetRifsReqModel mReq = new GetRifsReqModel();
        mReq.uuid = Settings.LSMobile.SERVICES_UUID.value();
        mReq.codeService = Settings.GVe.CNT_CODEUNITE.value();
        mReq.matricule = Session.getInstance().getMatricule();

        mRifsReq = new GetRifsToTreat(mReq);
        mRifsReq.execute();
    }

    private void deleteRif() {

        ChangeStatusReqModel mReq = new ChangeStatusReqModel();
        mReq.uuid = Settings.LSMobile.SERVICES_UUID.value();
        mReq.codeService = Settings.GVe.CNT_CODEUNITE.value();
        // Relies on mSelectedRif from the last tap, which CheckRIF has just checked.
        mReq.idrifp = mSelectedRif.idrifp;
        // Sends status code 7 with the converter's error text as the message, so the server
        // receives the reason the RIF could not be converted.
        mReq.statusCode = 7;
        mReq.statusMessage = mRif2MifError;
        mReq.serviceId = mSelectedRif.providerId;
        mReq.matricule = Session.getInstance().getMatricule();

        mSetRifStatus = new SetRifStatus(mReq);
        mSetRifStatus.execute();
    }

    private class GetRifsToTreat extends GetRifs {

        public GetRifsToTreat(GetRifsReqModel reqModel) {
            super(reqModel);
        }

        @Override
        public void onPreExecute() {
            // Hides the old list and any old message while loading, so only the pull-to-refresh
            // spinner is visible.
            mRifsList.setVisibility(View.GONE);
            mTextMessage.setVisibility(View.GONE);
        }

        @Override
        public void onPostExecute(Object obj) {

            mSwipe.setRefreshing(false);
            // The code is checked before the body: 0 stops at the network branch, any value other
            // than 200 stops at the server branch, and only a 200 reaches the parsing of the body.
            Integer code = getResponseCode();
            GetRifsRespModel mResp = null;
            // If the result is not a GetRifsRespModel, mResp stays null and a 200 falls through to
            // the display-error branch.
            if(obj instanceof GetRifsRespModel) {
                mResp = (GetRifsRespModel) obj;
            }

            // network error
            if(code == 0) {
                Logs.showErrorMessage(RIFsList.this, getString(R.string.rifs_error_alert_title), getString(R.string.rif_network_error));
                mTextMessage.setText(getString(R.string.rif_network_error));
                mTextMessage.setVisibility(View.VISIBLE);
                return;
            }

            // server error
            if(code != 200) {
                Logs.showErrorMessage(RIFsList.this, getString(R.string.rifs_error_alert_title), getString(R.string.rif_error_code, code));
                mTextMessage.setText(getString(R.string.rif_error_code, code));
                mTextMessage.setVisibility(View.VISIBLE);
                return;
            }

            // success
            if (mResp != null && mResp.rifsList != null) {

                // An empty list shows the "no RIF" message and leaves the ListView hidden, as
                // onPreExecute set it.
                if (mResp.rifsList.size() < 1) {
                    mTextMessage.setText(getString(R.string.rif_no_rif_for_agent));
                    mTextMessage.setVisibility(View.VISIBLE);
                    return;
                }

                mRifsList.setVisibility(View.VISIBLE);
                // A new adapter is built on every successful fetch, replacing the previous rows.
                RIFsAdapter adapter = new RIFsAdapter(RIFsList.this, mResp.rifsList);
                mRifsList.setAdapter(adapter);

            } else {
                // error
                mTextMessage.setText(getString(R.string.rif_display_error_resp_srv));
                mTextMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs the RIF-to-MIF conversion off the UI thread while a waiting dialog covers the screen.
     */
    private class CheckRIF extends AsyncTask<Object, Object, Boolean> {

        private AlertDialog mAlertDialog;

        public void onPreExecute() {

            LayoutInflater inflater = getLayoutInflater();
            // Inflated with no parent because the AlertDialog supplies the container through
            // setView.
            View body = inflater.inflate(R.layout.rifs_waiting_layout, null);
            TextView text= body.findViewById(R.id.text_to_show);
            text.setText(R.string.rif_checking_in_progress);

            mAlertDialog = new AlertDialog.Builder(RIFsList.this)
                    .setView(body)
                    .show();
        }

        public void onPostExecute(Boolean valid) {

            // The waiting dialog is closed before either outcome, so the next screen or popup is
            // not hidden behind it.
            mAlertDialog.dismiss();

            if (valid) {
                // RIF is ok and can be treated
                Intent went = new Intent(RIFsList.this, NewPVeActivity.class);
                // The intent carries no extras; only the activity class is named.
                startActivity(went);
            } else {
                // popup to warn agent that RIF will be trashed
                new AlertDialog.Builder(RIFsList.this)
                        .setTitle(getString(R.string.rif_not_editable))
                        .setMessage(getString(R.string.rif_must_be_rejected, mRif2MifError))
                        .setPositiveButton(getString(R.string.rif_popup_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only a "yes" sends the status change; the negative button has no
                                // listener, so "no" just closes the popup and the RIF stays in the
                                // list.
                                deleteRif();
                            }
                        })
                        .setNegativeButton(getString(R.string.rif_popup_no), null)
                        .show();
            }
        }

        /**
         * mRif2MifError is written here on the worker thread and read in onPostExecute, which runs
         * after doInBackground returns, and later in deleteRif when the status is sent.
         */
        public Boolean doInBackground(Object... args) {
            RIF2MIF converter = new RIF2MIF(getResources());
            boolean validRif = converter.convert(mSelectedRif);
            mRif2MifError = converter.getErrorMessage();
            return validRif;
        }
    }

    /**
     * Sends the status change built by deleteRif, blocking the screen with a waiting dialog and
     * reloading the list when the request completes.
     */
    private class SetRifStatus extends ChangeStatus {

        private AlertDialog mAlertDialog;

        public SetRifStatus(ChangeStatusReqModel reqModel) {
            super(reqModel);
        }

        @Override
        public void onPreExecute() {
            LayoutInflater inflater = getLayoutInflater();
            View body = inflater.inflate(R.layout.rifs_waiting_layout, null);
            TextView text= body.findViewById(R.id.text_to_show);
            text.setText(R.string.rif_deleting_in_progress);

            mAlertDialog = new AlertDialog.Builder(RIFsList.this)
                    .setView(body)
                    .show();
        }

        @Override
        public void onCancelled() {
            // The list itself is reloaded by onResume.
            mAlertDialog.dismiss();
        }

        @Override
        public void onPostExecute(Object obj) {
            mAlertDialog.dismiss();

            // A code other than 200 shows an error naming the RIF's idrifp; in either case the
            // list is reloaded next.
            if(this.getResponseCode() != 200) {
                Logs.showErrorMessage(RIFsList.this, getString(R.string.rif_delete_title), getString(R.string.rif_cannot_delete, String.valueOf(mSelectedRif.idrifp)));
            }
            // Reloads after both success and failure, so a rejected RIF drops out of the list once
            // the server has applied the change.
            getRifsRefresh();
        }
    }

}
