/*
 * Step that shows the FPS amounts and validity dates. Values come from a precontrol with valid
 * fine values, from the last response kept in this fragment, or from an FPSFineValues request
 * started on resume or by swipe-to-refresh. getFpsData writes a response into the FPS model fields
 * bound to the read-only widgets, records significant rights in FPSTickets, sets the
 * HasZeroFineValues and min-amount flags, and shows an error for the first problem found. The
 * request's onPreExecute clears those same four fields so no stale amounts show while waiting.
 */
package com.solrelia.lsmobile.apps.fps.steps.fps;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrelia.longform.widgets.FormAmountAuto;
import com.solrelia.longform.widgets.FormDateTimeReadOnly;
import com.solrelia.longform.widgets.WidgetZone;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.FPSBaseFragment;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelControl;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.models.FPSTickets;
import com.solrelia.lsmobile.apps.fps.precontrols.models.PrecontrolModel;
import com.solrelia.lsmobile.apps.fps.utils.FPSDate;
import com.solrelia.lsmobile.apps.fps.utils.FPSPrice;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSFineValuesResponse;
import com.solrelia.lsmobile.apps.fps.utils.http.network.FPSFineValues;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.RFC3339Date;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.network.TicketConfig;
import com.solrelia.lsmobile.utils.logs.Logs;

/**
 * Affiche le resultats des appels au server
 * permet de calculer le montant du fps
 */

public class FPSCalculation extends FPSBaseFragment {

    private SwipeRefreshLayout mSwipe;
    private TextView errorMsg;
    private LinearLayout wait;
    private LinearLayout results;
    private FormDateTimeReadOnly dateHeureConstatation;
    private FormDateTimeReadOnly dateHeureFinValidite;
    private FormDateTimeReadOnly dateHeureFinValiditeMin;
    private FormAmountAuto montantFps;
    private FormAmountAuto montantMin;
    private WidgetZone zones;
    /**
     * Read once when the fragment is created; it indexes the cached zone list directly, -1 meaning
     * no zone.
     */
    private int zoneFilteredIndex = Settings.GVs.LAST_ZONE_ID.value(-1);
    /**
     * Last successful response; kept so onResume can redisplay it without a new request.
     */
    private FPSFineValuesResponse mFpsFineValuesResponse;
    private String mProviderName;

    TextView txtErr;
    FPSTickets tickets = FPSModelProvider.getInstance().getTickets();
    FPSFineValuesFPS fineValues;

    @Override
    public void setupView(View rootView) {
        zones = (WidgetZone) rootView.findViewById(R.id.zone);
        dateHeureConstatation = (FormDateTimeReadOnly) rootView.findViewById(R.id.dateHeureConstatation);
        txtErr = (TextView) rootView.findViewById(R.id.txtErr);
        results = (LinearLayout) rootView.findViewById(R.id.results);
        wait = (LinearLayout) rootView.findViewById(R.id.wait);
        mSwipe = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);

        dateHeureFinValidite = (FormDateTimeReadOnly) rootView.findViewById(R.id.dateHeureFinValidite);
        dateHeureFinValiditeMin = (FormDateTimeReadOnly) rootView.findViewById(R.id.dateHeureFinValiditeMontantMin);
        montantFps = (FormAmountAuto) rootView.findViewById(R.id.montantFps);
        montantMin = (FormAmountAuto) rootView.findViewById(R.id.montantFpsMin);
        errorMsg = (TextView) rootView.findViewById(R.id.txtError);

        // -1 means no zone was selected
        if( zoneFilteredIndex >= 0 && tickets.getZonesList().size() > 0 && tickets.getZonesList().size() > zoneFilteredIndex){
            zones.setIconColor(tickets.getZonesList().get(zoneFilteredIndex).getColor());
            zones.setZoneName(tickets.getZonesList().get(zoneFilteredIndex).getName());
        } else{
            // Reached for -1, an empty cache or an index past the list end, e.g. saved 3 with
            // three zones; the grey no-zone label is shown.
            zones.setIconColor(getResources().getColor(R.color.LightGrey));
            zones.setZoneName(getResources().getString(R.string.no_zone));
        }

        // The widgets are bound to the FPS model children that getFpsData and onPreExecute write
        // to, so setting a child updates its widget.
        dateHeureConstatation.setFieldWrapper(FPSModelProvider.getInstance().getFps().getChildWrapper("DateConstatation"));
        ModelWrapper fps = FPSModelProvider.getInstance().getFps();
        dateHeureFinValidite.setFieldWrapper(fps.getChildWrapper("EndParking"));
        dateHeureFinValiditeMin.setFieldWrapper(fps.getChildWrapper("EndReducedFine"));
        montantFps.setFieldWrapper(fps.getChildWrapper("MontantFps"));
        montantMin.setFieldWrapper(fps.getChildWrapper("MontantFpsMin"));

        // A swipe starts a fresh request through getFpsCalculation.
        mSwipe.setOnRefreshListener(refresh);

    }


    private SwipeRefreshLayout.OnRefreshListener refresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getFpsCalculation();
        }
    };

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.entered_fps);
    }

    protected void getFpsCalculation() {
        // Any unfinished earlier request, pending or running, is cancelled first; a cancelled
        // AsyncTask skips onPostExecute, so only the newest result is applied.
        if (fineValues != null && fineValues.getStatus() != AsyncTask.Status.FINISHED) {
            fineValues.cancel(true);
        }
        fineValues = new FPSFineValuesFPS();
        fineValues.execute();
    }

    private class FPSFineValuesFPS extends FPSFineValues {

        @Override
        protected void onPreExecute() {
            txtErr.setVisibility(View.GONE);
            results.setVisibility(View.GONE);
            wait.setVisibility(View.VISIBLE);

            ModelWrapper fps = FPSModelProvider.getInstance().getFps();
            fps.getChildWrapper("MontantFps").set(null);
            fps.getChildWrapper("MontantFpsMin").set(null);
            fps.getChildWrapper("EndParking").set(null);
            fps.getChildWrapper("EndReducedFine").set(null);
        }

        @Override
        protected void onPostExecute(Object fps) {
            mSwipe.setRefreshing(false);
            Integer code = getResponseCode();
            // Only an FPSFineValuesResponse replaces the kept response; any other result leaves
            // the earlier one, which is then shown again.
            if( fps instanceof FPSFineValuesResponse ) {
                mFpsFineValuesResponse = (FPSFineValuesResponse) fps;
            }
            wait.setVisibility(View.GONE);

            if( mFpsFineValuesResponse != null ) {
                results.setVisibility(View.VISIBLE);
                mProviderName = mFpsFineValuesResponse.providerName;
                getFpsData(mFpsFineValuesResponse);
            } else {
                txtErr.setVisibility(View.VISIBLE);
            }

            Context context = FPSCalculation.this.getContext();
            // Code 0 reports a network error; 2xx codes other than 200 report the code itself; 300
            // or more add the FNMS error text built from getFnmsErrorCodes. These messages appear
            // even when a kept response is displayed.
            if (code == 0) {
                Logs.showErrorMessage(context, FPSCalculation.this.getString(R.string.server_log, getProviderName(context)), FPSCalculation.this.getString(R.string.error_network));
            } else if (code < 300 && code != 200) {
                Logs.showErrorMessage(context, FPSCalculation.this.getString(R.string.server_log, getProviderName(context)), FPSCalculation.this.getString(R.string.wrong_return_http_code, code+""));
            } else if (code >= 300) {
                Logs.showErrorMessage(context, FPSCalculation.this.getString(R.string.server_log, getProviderName(context)), FPSCalculation.this.getString(R.string.impossible_calculate_fps)+"\n"+getErrorStringFnms(context, getFnmsErrorCodes()));
            }
        }
    }

    /**
     * Copies one response into the model and picks the single error to show; it is reused for
     * precontrol, kept and fresh responses alike.
     */
    private void getFpsData(FPSFineValuesResponse fps) {

        ModelWrapper fpsWrapper = FPSModelProvider.getInstance().getFps();

        ((PathStepperActivity)getActivity()).enableNavigationBar(true);

        hideErrorMsg();

        if (fps.finePrice != null) {
            // The full price is clamped at zero and below, the reduced price only below zero; e.g.
            // -5 shows 0, and 0 shows 0 either way.
            if (fps.finePrice <= 0) {
                fpsWrapper.getChildWrapper("MontantFps").set(FPSPrice.fpsFormatToAmountWithoutCurrency(0));
            } else {
                fpsWrapper.getChildWrapper("MontantFps").set(FPSPrice.fpsFormatToAmountWithoutCurrency(fps.finePrice));
            }
        }

        if (fps.reducedFinePrice != null) {
            if (fps.reducedFinePrice < 0) {
                fpsWrapper.getChildWrapper("MontantFpsMin").set(FPSPrice.fpsFormatToAmountWithoutCurrency(0));
            } else {
                fpsWrapper.getChildWrapper("MontantFpsMin").set(FPSPrice.fpsFormatToAmountWithoutCurrency(fps.reducedFinePrice));
            }
        }

        // A parse failure is only logged; if the validity date fails, the reduced date after it is
        // not set.
        try {
            if (fps.validityDatetime != null) {
                fpsWrapper.getChildWrapper("EndParking").set(FPSDate.stringDateWithTimezone(RFC3339Date.parseRFC3339Date(fps.validityDatetime)));
            }
            if (fps.reducedDatetime != null) {
                fpsWrapper.getChildWrapper("EndReducedFine").set(FPSDate.stringDateWithTimezone(RFC3339Date.parseRFC3339Date(fps.reducedDatetime)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fps.significantRights != null) {
            tickets.setFineValuesReturnTickets(fps.significantRights);
        }

        // The reduced-fine widgets are hidden only when both the reduced date and price are
        // absent.
        if (fps.reducedDatetime == null && fps.reducedFinePrice == null) {
            dateHeureFinValiditeMin.setVisibility(View.GONE);
            montantMin.setVisibility(View.GONE);
        } else {
            dateHeureFinValiditeMin.setVisibility(View.VISIBLE);
            montantMin.setVisibility(View.VISIBLE);
        }

        String providerName = this.mProviderName;
        if (providerName == null) {
            providerName = "FPS";
        }

        // Both flags are reset first so a refresh does not keep flags from an earlier response.
        FPSModelControl.getInstance().getData().getChildWrapper("HasZeroFineValues").set(false);
        FPSModelProvider.getInstance().setMinAmountDetected(false);

        // Only the first matching case applies; e.g. price 40, validity set, reduced date set and
        // reduced price 35 raise no error and mark a minimum amount, while a reduced price of 40
        // marks nothing.
        if (fps.finePrice == null) {
            showErrorMsg(getString(R.string.missing_amount, providerName));
            FPSModelControl.getInstance().getData().getChildWrapper("HasZeroFineValues").set(true);
        } else if (fps.finePrice <= 0) {
            ((PathStepperActivity)getActivity()).enableNavigationBar(false);
            showErrorMsg(getString(R.string.fps_amount_zero));
            FPSModelControl.getInstance().getData().getChildWrapper("HasZeroFineValues").set(true);
        } else if (fps.validityDatetime == null) {
            showErrorMsg(getString(R.string.missing_end_validity_date, providerName));
        } else if (fps.reducedDatetime == null && fps.reducedFinePrice != null) {
            showErrorMsg(getString(R.string.missing_reduced_datetime, providerName));
        } else if (fps.reducedDatetime != null && fps.reducedFinePrice == null) {
            showErrorMsg(getString(R.string.missing_min_amount, providerName));
        } else if (fps.reducedDatetime != null && fps.reducedFinePrice != null && fps.finePrice!= null && !fps.reducedFinePrice.equals(fps.finePrice) ) {
            FPSModelProvider.getInstance().setMinAmountDetected(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only a running request is cancelled here, whereas getFpsCalculation cancels any
        // unfinished one.
        if (fineValues != null && fineValues.getStatus() == AsyncTask.Status.RUNNING) {
            fineValues.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Valid precontrol fine values take priority and skip the request; this branch does not
        // change the wait and results visibility.
        if(FPSModelProvider.getInstance().getPrecontrol() != null){
            PrecontrolModel precontrol = FPSModelProvider.getInstance().getPrecontrol();
            if(precontrol.isFineValuesValid()){
                getFpsData(precontrol.fineValues);
                return;
            }
        }
        // A kept response is redisplayed on resume; a request is made only when none exists yet.
        if (mFpsFineValuesResponse != null) {
            wait.setVisibility(View.GONE);
            results.setVisibility(View.VISIBLE);
            getFpsData(mFpsFineValuesResponse);
        } else {
            getFpsCalculation();
        }
    }

    private void showErrorMsg(final String error) {
        errorMsg.setText(error);
        errorMsg.setVisibility(View.VISIBLE);
    }

    private void hideErrorMsg() {
        errorMsg.setVisibility(View.GONE);
    }


    @Override
    public int getLayout() {
        return R.layout.gvs_fps_calculation;
    }

}
