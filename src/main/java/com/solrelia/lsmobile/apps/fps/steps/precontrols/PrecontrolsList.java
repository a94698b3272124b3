/*
 * Lists the precontrols still to be handled and opens a selected one as a new FPS. Each resume
 * starts a refresh that first sends the status changes stored locally and, only when none are
 * pending, fetches the list; otherwise the last request of the batch triggers another refresh. A
 * tap fetches the precontrol's images, then CheckPrecontrol converts it in the background, opening
 * NewFPSActivity on success or offering to cancel it on the server on failure. The tasks pass data
 * through the shared fields mSelectedPrecontrol, mImages, mError and mAlertDialog, and onPause
 * cancels the running list, image and status tasks.
 */
package com.solrelia.lsmobile.apps.fps.steps.precontrols;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.common.datasources.FPSDataSource;
import com.solrelia.lsmobile.apps.fps.NewFPSActivity;
import com.solrelia.lsmobile.apps.fps.adapters.PrecontrolsAdapter;
import com.solrelia.lsmobile.apps.fps.precontrols.models.GetPrecontrolsImgReqModel;
import com.solrelia.lsmobile.apps.fps.precontrols.models.GetPrecontrolsImgRespModel;
import com.solrelia.lsmobile.apps.fps.precontrols.models.GetPrecontrolsRespModel;
import com.solrelia.lsmobile.apps.fps.precontrols.models.PrecontrolModel;
import com.solrelia.lsmobile.apps.fps.precontrols.models.SetPrecontrolStatusReqModel;
import com.solrelia.lsmobile.apps.fps.precontrols.network.GetPrecontrolImages;
import com.solrelia.lsmobile.apps.fps.precontrols.network.GetPrecontrols;
import com.solrelia.lsmobile.apps.fps.precontrols.network.SetPrecontrolStatus;
import com.solrelia.lsmobile.apps.fps.precontrols.utils.PrecontrolToFps;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.utils.logs.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity shows a list of precontrol
 */
public class PrecontrolsList extends AbstractLSMobileActivity
{
    private SwipeRefreshLayout mSwipe;
    private ListView mPrecontrolsList;
    private TextView mTextMessage;
    /**
     * Images of the selected precontrol: cleared when an image request is built, filled on a
     * successful response, then read by CheckPrecontrol on its background thread.
     */
    private List<GetPrecontrolsImgRespModel.PrecontrolImg> mImages;
    /**
     * Error text from a failed conversion, written in doInBackground and shown in the cancel
     * dialog.
     */
    private String mError;

    /**
     * Waiting popup shared by image loading and checking; displayPopup replaces it and both
     * onPostExecute methods dismiss it, while status requests keep their own dialog.
     */
    private AlertDialog mAlertDialog;
    private CheckPrecontrol mCheckPrecontrol;
    /**
     * Set on item tap and read later by the image request, the conversion and cancelPrecontrol.
     */
    private PrecontrolModel mSelectedPrecontrol;
    private GetPrecontrolsRequest mPrecontrolsRequest;
    private GetPrecontrolImagesRequest mPrecontrolsImgRequest;
    private SetPrecontrolStatusRequest mSetPrecontrolStatus;

    /**
     * A refresh sends pending status changes first; the list itself is fetched only when none are
     * pending, or after the last of them completes.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            setPrecontrolStatus();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAccessRequirements(new AccessRequirements(getString(R.string.access_to_gvs), "lsmobile-context-gvs", false));
        setContentView(R.layout.precontrols_list_fragment);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mPrecontrolsList = (ListView) findViewById(R.id.precontrols_list);
        mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mTextMessage = (TextView) findViewById(R.id.txt_no_precontrols);
        mTextMessage.setVisibility(View.GONE);

        mSwipe.setOnRefreshListener(mRefresh);
        mPrecontrolsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap while the previous one's images or check are still running is ignored, so
                // the selection they read stays the same.
                if ((mPrecontrolsImgRequest != null && mPrecontrolsImgRequest.getStatus() == AsyncTask.Status.RUNNING)
                        || (mCheckPrecontrol != null && mCheckPrecontrol.getStatus() == AsyncTask.Status.RUNNING)) {
                    return;
                }
                // Kept in a field because the image request, the check and the cancel all read it
                // after this handler returns.
                mSelectedPrecontrol = (PrecontrolModel) parent.getAdapter().getItem(position);
                getPrecontrolsImgRequest();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen resubmits pending statuses and reloads the list.
        getPrecontrolsRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelled AsyncTasks get onCancelled instead of onPostExecute, so their dialogs and list
        // updates do not run after the pause.
        stopRequests();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Ask for refreshing the precontrol list.
     */
    private void getPrecontrolsRefresh() {
        // Null before onCreate has bound the views; setRefreshing only shows the spinner and does
        // not fire the listener, so onRefresh is called directly.
        if (mSwipe != null) {
            mSwipe.setRefreshing(true);
            mRefresh.onRefresh();
        }
    }

    /**
     * Stop all running requests
     */
    private void stopRequests() {
        mSwipe.setRefreshing(false);

        if (mPrecontrolsRequest != null && mPrecontrolsRequest.getStatus() == AsyncTask.Status.RUNNING) {
            mPrecontrolsRequest.cancel(true);
        }

        if (mPrecontrolsImgRequest != null && mPrecontrolsImgRequest.getStatus() == AsyncTask.Status.RUNNING) {
            mPrecontrolsImgRequest.cancel(true);
        }

        if (mSetPrecontrolStatus != null && mSetPrecontrolStatus.getStatus() == AsyncTask.Status.RUNNING) {
            mSetPrecontrolStatus.cancel(true);
        }
    }

    /**
     * Get precontrols list
     */
    private void getPrecontrolsRequest() {
        // A list fetch that is already running is left to finish instead of starting a second one.
        if (mPrecontrolsRequest != null && mPrecontrolsRequest.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }

        mPrecontrolsRequest = new GetPrecontrolsRequest();
        mPrecontrolsRequest.execute();
    }

    /**
     * Get precontrol images
     */
    private void getPrecontrolsImgRequest() {
        // A tap while images are still loading is ignored.
        if (mPrecontrolsImgRequest != null && mPrecontrolsImgRequest.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }

        GetPrecontrolsImgReqModel request = new GetPrecontrolsImgReqModel();

        // Only the tap handler calls this, after it has set mSelectedPrecontrol.
        request.id = mSelectedPrecontrol.id;
        request.agentId = Session.getInstance().getMatricule();

        mPrecontrolsImgRequest = new GetPrecontrolImagesRequest(request);
        mPrecontrolsImgRequest.execute();
    }

    /**
     * Ask the server to validate / reject OK / NOK precontrol
     */
    private void setPrecontrolStatus() {
        // Status changes recorded locally and not yet sent to the server.
        List<SetPrecontrolStatusReqModel> toProcess = FPSDataSource.getPrecontrolsToChangeStatus();

        if (toProcess != null && toProcess.size() > 0) {
            // One request per pending change; only the one built at i == count - 1 refreshes when
            // it finishes, e.g. with 3 pending, the third, and the field keeps only that last
            // request.
            int count = toProcess.size();
            for (int i = 0; i < count; ++i) {
                boolean isLast = (i == count - 1);
                mSetPrecontrolStatus = new SetPrecontrolStatusRequest(toProcess.get(i), isLast, R.string.precontrols_set_status_title,
                        R.string.precontrols_set_status_validated, R.string.precontrols_cannot_update);
                mSetPrecontrolStatus.execute();
            }
        }
        else {
            // Nothing pending, so the list is fetched straight away.
            getPrecontrolsRequest();
        }
    }

    /**
     * Ask the server to cancel the selected precontrol
     */
    private void cancelPrecontrol() {
        SetPrecontrolStatusReqModel request = new SetPrecontrolStatusReqModel();
        request.id = mSelectedPrecontrol.id;
        request.agentId = Session.getInstance().getMatricule();
        request.status = "CANCELLED";
        // The four-argument constructor leaves mIsLast false, so no list refresh follows the
        // cancel.
        mSetPrecontrolStatus = new SetPrecontrolStatusRequest(request, R.string.precontrols_cancelling, R.string.precontrols_delete_title,
                R.string.precontrols_cannot_delete);
        mSetPrecontrolStatus.execute();
    }

    private class GetPrecontrolImagesRequest extends GetPrecontrolImages
    {
        public GetPrecontrolImagesRequest(GetPrecontrolsImgReqModel reqModel) {
            super(reqModel);
            // Cleared at construction so images from an earlier selection never reach the next
            // conversion.
            mImages = null;
        }

        @Override
        public void onPreExecute() {
            displayPopup(getString(R.string.precontrols_getting_images));
        }

        @Override
        public void onPostExecute(Object precontrolsImg) {
            mAlertDialog.dismiss();
            mSwipe.setRefreshing(false);

            Integer respCode = getResponseCode();
            // Any result that is not the expected model, including null, becomes null.
            GetPrecontrolsImgRespModel respModel = (precontrolsImg instanceof GetPrecontrolsImgRespModel) ? (GetPrecontrolsImgRespModel) precontrolsImg : null;

            // Server error/connexion problems
            if (respCode == 0) {
                Logs.showErrorMessage(PrecontrolsList.this, getString(R.string.precontrols_alert_title_error), getString(R.string.precontrols_network_error));
                return;
            }

            // 204 counts as success with no images: mImages stays null and the check still runs.
            if (respCode != 200 && respCode != 204) {
                Logs.showErrorMessage(PrecontrolsList.this, getString(R.string.precontrols_alert_title_error),
                        getString(R.string.precontrols_error_getting_images, respCode));
                return;
            }

            if (respModel != null) {
                mImages = respModel.images;
            }

            // The conversion starts only after the images are known, since it reads mImages.
            mCheckPrecontrol = new CheckPrecontrol();
            mCheckPrecontrol.execute();
        }
    }

    private class SetPrecontrolStatusRequest extends SetPrecontrolStatus
    {
        /**
         * Sends one status change behind its own waiting dialog; the waiting, title and error
         * texts are resource ids given by the caller.
         */
        private boolean mIsLast = false;
        private int mWaitingMsg;
        private int mTitle;
        private int mErrorMsg;

        private String mId;
        private String mStatus;
        /**
         * Separate from the activity's mAlertDialog, so each request in a batch dismisses only its
         * own dialog.
         */
        private AlertDialog mAlertDialog;

        public SetPrecontrolStatusRequest(SetPrecontrolStatusReqModel reqModel, int message, int title, int errorMsg) {
            super(reqModel);
            mId = reqModel.id;
            mStatus = reqModel.status;

            mWaitingMsg = message;
            mTitle = title;
            mErrorMsg = errorMsg;
        }

        /**
         * Used for the batch of pending changes; isLast marks the request that refreshes the list.
         */
        public SetPrecontrolStatusRequest(SetPrecontrolStatusReqModel reqModel, boolean isLast, int message, int title, int cannotAcceptMsg) {
            this(reqModel, message, title, cannotAcceptMsg);
            mIsLast = isLast;
        }

        @Override
        public void onPreExecute() {
            View view = getLayoutInflater().inflate(R.layout.precontrols_waiting_layout, null);
            TextView text = (TextView) view.findViewById(R.id.text_to_show);
            text.setText(mWaitingMsg);

            mAlertDialog = new AlertDialog.Builder(PrecontrolsList.this).setView(view).show();
        }

        @Override
        public void onPostExecute(Object response) {
            mAlertDialog.dismiss();

            Integer respCode = getResponseCode();
            // Any code other than 200 shows an error formatted with the precontrol id, and the
            // steps below still run.
            if (respCode != 200) {
                Logs.showErrorMessage(PrecontrolsList.this, PrecontrolsList.this.getString(mTitle),
                        PrecontrolsList.this.getString(mErrorMsg, String.valueOf(mId)));
            }

            // Checked whatever the response code was; only VALIDATED changes update the local
            // record, to OK, while CANCELLED leaves it unchanged.
            if (mStatus.equals("VALIDATED")) {
                FPSDataSource.setPrecontrolStatus(mId, "OK");
            }

            // The follow-up refresh re-reads the pending changes before it fetches the list.
            if (mIsLast) {
                getPrecontrolsRefresh();
            }
        }
    }

    /**
     * Display precontrol list
     */
    private class GetPrecontrolsRequest extends GetPrecontrols
    {
        /**
         * Both views are hidden while loading; every path of onPostExecute shows exactly one of
         * them again.
         */
        @Override
        public void onPreExecute() {
            mPrecontrolsList.setVisibility(View.GONE);
            mTextMessage.setVisibility(View.GONE);
        }

        @Override
        public void onPostExecute(Object precontrolsResp) {
            mSwipe.setRefreshing(false);

            Integer respCode = getResponseCode();
            GetPrecontrolsRespModel respModel = (precontrolsResp instanceof GetPrecontrolsRespModel) ? (GetPrecontrolsRespModel) precontrolsResp : null;

            // Server error/connexion problems
            if (respCode == 0) {
                Logs.showErrorMessage(PrecontrolsList.this, getString(R.string.precontrols_alert_title_error), getString(R.string.precontrols_network_error));
                mTextMessage.setText(getString(R.string.precontrols_network_error));
                mTextMessage.setVisibility(View.VISIBLE);
                return;
            }

            // 204 means no precontrols, so it is checked before the generic non-200 error.
            if (respCode == 204) {
                mTextMessage.setText(getString(R.string.precontrols_no_precontrol));
                mTextMessage.setVisibility(View.VISIBLE);
                return;
            }

            if (respCode != 200) {
                Logs.showErrorMessage(PrecontrolsList.this, getString(R.string.precontrols_alert_title_error), getString(R.string.precontrols_error_getting, respCode));
                mTextMessage.setText(getString(R.string.precontrols_error_getting, respCode));
                mTextMessage.setVisibility(View.VISIBLE);
                return;
            }


            // A 200 without a usable list is treated as a bad server response.
            if (respModel == null || respModel.precontrols == null || respModel.precontrols.size() < 1) {
                mTextMessage.setText(getString(R.string.precontrols_error_server_response));
                mTextMessage.setVisibility(View.VISIBLE);
                return;
            }

            // Precontrols already treated locally are left out; if all of them are, the list is
            // shown empty and the message stays hidden.
            List<PrecontrolModel> precontrols = new ArrayList<>();
            for (PrecontrolModel p : respModel.precontrols) {
                if (!FPSDataSource.isPrecontrolTreated(p.id)) {
                    precontrols.add(p);
                }
            }

            mPrecontrolsList.setVisibility(View.VISIBLE);
            PrecontrolsAdapter adapter = new PrecontrolsAdapter(PrecontrolsList.this, precontrols);
            mPrecontrolsList.setAdapter(adapter);
        }
    }

    /**
     * Converts the selected precontrol and its images to an FPS off the main thread; true opens
     * NewFPSActivity, false asks whether to cancel the precontrol on the server, giving the
     * converter's error.
     */
    private class CheckPrecontrol extends AsyncTask<Object, Object, Boolean>
    {
        @Override
        public void onPreExecute() {
            displayPopup(getString(R.string.precontrols_checking));
        }

        @Override
        public void onPostExecute(Boolean result) {
            mAlertDialog.dismiss();

            if (result == true) {
                Intent intent = new Intent(PrecontrolsList.this, NewFPSActivity.class);
                startActivity(intent);
            }
            else {
                new AlertDialog.Builder(PrecontrolsList.this).setTitle(getString(R.string.precontrols_not_editable))
                        .setMessage(getString(R.string.precontrols_must_be_rejected, mError))
                        .setPositiveButton(getString(R.string.precontrols_popup_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Yes sends CANCELLED for the selected precontrol; No only closes
                                // the dialog.
                                cancelPrecontrol();
                            }
                        })
                        .setNegativeButton(getString(R.string.precontrols_popup_no), null).show();
            }
        }

        @Override
        public Boolean doInBackground(Object... params) {
            // Runs on a background thread, reading mSelectedPrecontrol and mImages as left by the
            // tap and the image request.
            PrecontrolToFps p = new PrecontrolToFps(PrecontrolsList.this);
            boolean r = p.convert(mSelectedPrecontrol, mImages);
            if (r == false) {
                // Stored in a field so onPostExecute can put it in the dialog message.
                mError = p.getErrorMessage();
            }

            return r;
        }
    }

    /**
     * Dismisses any earlier popup first, so only one is left open and mAlertDialog refers to it.
     */
    private void displayPopup(String message) {
        View view = getLayoutInflater().inflate(R.layout.precontrols_waiting_layout, null);
        TextView text = (TextView) view.findViewById(R.id.text_to_show);
        text.setText(message);
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }

        mAlertDialog = new AlertDialog.Builder(PrecontrolsList.this).setView(view).show();
    }
}
