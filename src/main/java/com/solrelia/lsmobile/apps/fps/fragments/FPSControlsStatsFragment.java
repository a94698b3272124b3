/*
 * Shows an agent's statistics for today's controls: a pie chart of outcomes, start and end times,
 * duration, total count and average per hour. setupView finds the views, titles the chart with the
 * agent identifier and starts a GetActivity request built from today's date range. onPostExecute
 * then reads the response code and result, replaces mAllAgentControls with the returned matches
 * and fills the widgets from that list. The views found in setupView are shared with the inner
 * request class, so setupView must run before the request completes.
 */
package com.solrelia.lsmobile.apps.fps.fragments;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.utils.FontManager;
import com.solrelia.longform.widgets.WidgetPieChart;
import com.solrelia.longform.widgets.WidgetStartEndTime;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.FPSBaseFragment;
import com.solrelia.lsmobile.apps.common.datasources.ControlsDataSource;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.utils.FPSDate;
import com.solrelia.lsmobile.utils.activity.models.ControlsFpsModel;
import com.solrelia.lsmobile.utils.activity.models.ControlsModel;
import com.solrelia.lsmobile.utils.activity.models.ControlsModelSearch;
import com.solrelia.lsmobile.utils.activity.models.ControlsModelSearchBody;
import com.solrelia.lsmobile.utils.activity.network.GetStats;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FPSControlsStatsFragment extends FPSBaseFragment {

    /**
     * Starts empty and is only replaced by a non-null matches list from a parsed response, so
     * failed or empty requests count as zero controls.
     */
    private List<ControlsModel> mAllAgentControls = new ArrayList<>(); //List of search controls

    private WidgetPieChart mPieChart;
    private WidgetStartEndTime mStartEnd;
    private TextView mNbCtrl;
    private TextView mMoyenne;
    private TextView mTxtNoControl;
    private LinearLayout mMoyLayout;
    private LinearLayout layout;
    private LinearLayout waitingLayout;

    /**
     * Kept so onPostExecute can read the response code of this same request.
     */
    private FPSControlsStatsFragment.GetActivity getActivity;


    @Override
    public int getLayout() {
        return R.layout.fragment_controls_stats;
    }

    //Setup the view.
    @Override
    public void setupView(View rootView) {
        this.mPieChart = rootView.findViewById(R.id.chart1);
        this.mStartEnd = rootView.findViewById(R.id.startEnd);
        this.mMoyLayout = rootView.findViewById(R.id.layoutMoy);
        this.mNbCtrl = rootView.findViewById(R.id.nbCtrl);
        this.mMoyenne = rootView.findViewById(R.id.moyenne);
        this.mTxtNoControl = rootView.findViewById(R.id.noControl);
        this.waitingLayout = rootView.findViewById(R.id.waitingLayout);
        this.layout = rootView.findViewById(R.id.layout);

        // The agent identifier is read from the Identifiant child of the agent model;
        // getSearchBody reads it again for the request.
        String agentId = FPSModelProvider.getInstance().getAgent().getChildWrapper("Identifiant").getString();

        this.mPieChart.setTitle(getAgentIdTitle(agentId));

        Typeface font = FontManager.getTypeface(getContext(), "icones_font_awesome_solid.otf");

        this.mPieChart.setTitleTypeface(font);

        // Searches the agent's controls of the day.
        this.getActivity = new FPSControlsStatsFragment.GetActivity(this.getSearchBody());
        // The request runs asynchronously: onPreExecute hides the stats layout behind the waiting
        // layout until onPostExecute swaps them back.
        this.getActivity.execute();
    }

    // Gets the agent id string.
    private SpannableString getAgentIdTitle(String agentId){
        String stringAgentId = this.getString(R.string.user)+"\n\n"+agentId;

        SpannableString spanString = new SpannableString(stringAgentId);
        // Scales only the character at index 2 of the title to 30% of its normal size.
        spanString.setSpan(new RelativeSizeSpan(0.3f), 2,3, 0); // set size

        return spanString;
    }

    // Gets the number of positive controls.
    private Integer getPositiveControls(List<ControlsModel> allCtrls) {
        Integer nbCtrl = 0;

        for(ControlsModel model : allCtrls){

            // Entries with null data are skipped; the others are cast to ControlsFpsModel and
            // counted when controlState equals CONTROL_OK exactly.
            if(model.data != null && ((ControlsFpsModel) model.data).controlState.equals("CONTROL_OK")){
                nbCtrl++;
            }

        }

        return nbCtrl;
    }

    // Gets the number of negative controls.
    private Integer getNegativeControls(List<ControlsModel> allCtrls) {
        Integer nbCtrl = 0;

        for(ControlsModel model : allCtrls){

            // Same scan as getPositiveControls, matching CONTROL_NOK.
            if(model.data != null && ((ControlsFpsModel) model.data).controlState.equals("CONTROL_NOK")){
                nbCtrl++;
            }

        }

        return nbCtrl;
    }

    // Gets the number of initiated controls.
    private Integer getInitiatedControls(List<ControlsModel> allCtrls) {
        Integer nbCtrl = 0;

        for(ControlsModel model : allCtrls){

            // Same scan, matching CONTROL_INITIATED.
            if(model.data != null && ((ControlsFpsModel) model.data).controlState.equals("CONTROL_INITIATED")){
                nbCtrl++;
            }

        }

        return nbCtrl;
    }

    // Gets the search body
    private ControlsModelSearch getSearchBody(){
        // Index 0 of the range is used as the start and index 1 as the end, so the list must hold
        // at least two entries.
        List<String> rangeDate = FPSDate.getRangeDateToday();
        ControlsModelSearch body = new ControlsModelSearch();

        body.agentId = FPSModelProvider.getInstance().getAgent().getChildWrapper("Identifiant").getString();
        // Restricts the search to the gvs.control context for this agent.
        body.context = "gvs.control";
        body.dateFrom = rangeDate.get(0);
        body.dateTo = rangeDate.get(1);

        return body;
    }

    // Network connection to search controls.
    private class GetActivity extends GetStats {
        public GetActivity(ControlsModelSearch modelSearch){
            super(modelSearch);
        }

        @Override
        public void onPreExecute() {
            layout.setVisibility(View.GONE);
            waitingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Object result) {
            // The screen may have been left before the request returned: getString and
            // getContext would then fail, so the result is dropped.
            if (!isAdded()) {
                return;
            }

            layout.setVisibility(View.VISIBLE);
            waitingLayout.setVisibility(View.GONE);

            // A missing code or any code other than 200 and 204 sets the error text, but
            // processing continues. When the list is still empty, all three counts are then 0, and
            // the branch below shows mTxtNoControl carrying this error message.
            if (getActivity.getResponseCode() == null ||
                    (
                            getActivity.getResponseCode() != null &&
                                    !getActivity.getResponseCode().equals(200)
                                    && !getActivity.getResponseCode().equals(204)
                    )) {
                mTxtNoControl.setText(getString(R.string.gvs_error_getting_stats));
            }

            // Only codes other than 204 with a non-null result are parsed. For example, code 204
            // leaves the list untouched, and if it is empty the no-control view keeps its existing
            // text.
            if (getActivity.getResponseCode() != null &&
                    !getActivity.getResponseCode().equals(204) && result != null) {

                ControlsModelSearchBody controlsModelSearchBody = (ControlsModelSearchBody) result;

                if (controlsModelSearchBody != null) {
                    if (controlsModelSearchBody.matches != null) {
                        // A null matches field keeps the previous list rather than clearing it.
                        mAllAgentControls = controlsModelSearchBody.matches;
                    }
                }
            }

            // Only these three states are charted; controls with other states or null data are
            // left out of the chart but are still counted in the total below.
            Integer nbPositiveCtrl = getPositiveControls(mAllAgentControls);
            Integer nbNegativeCtrl = getNegativeControls(mAllAgentControls);
            Integer nbInitialisedCtrl = getInitiatedControls(mAllAgentControls);

            List<String> labels = new ArrayList<>();
            List<Integer> counts = new ArrayList<>();
            ArrayList<Integer> colors = new ArrayList<>();

            // No FPS control in the list ?
            if ((nbPositiveCtrl == 0) &&
                    (nbNegativeCtrl == 0) &&
                    (nbInitialisedCtrl == 0)) {

                // With no charted control the stats widgets are hidden, and the method returns
                // before any time, count or average is set.
                mPieChart.setVisibility(View.GONE);
                mStartEnd.setVisibility(View.GONE);
                mMoyLayout.setVisibility(View.GONE);
                mTxtNoControl.setVisibility(View.VISIBLE);

                return;
            }

            // Positive controls ?
            if (nbPositiveCtrl != 0) {
                // Slices are added in a fixed order and only when non-zero, so labels, counts and
                // colors stay aligned by index. For example, 3 CONTROL_OK, 0 CONTROL_NOK and 2
                // CONTROL_INITIATED give the labels FPS and Non terminés, with counts 3 and 2 and
                // the RedCtrlNeg and OragenCtrlotFinished colors.
                labels.add("FPS");
                counts.add(nbPositiveCtrl);
                colors.add(getContext().getColor(R.color.RedCtrlNeg));
            }

            if (nbNegativeCtrl != 0) {
                labels.add("En règle");
                counts.add(nbNegativeCtrl);
                colors.add(getContext().getColor(R.color.GreenCtrlPos));
            }

            if (nbInitialisedCtrl != 0) {
                labels.add("Non terminés");
                counts.add(nbInitialisedCtrl);
                colors.add(getContext().getColor(R.color.OragenCtrlotFinished));
            }

            // Updates the view.
            mPieChart.setData(labels, counts, colors);

            // Start time
            Date myDate = ControlsDataSource.getHourFirstCtrl(mAllAgentControls);
            // Each widget is first reset to a dash, so a null date leaves a placeholder instead of
            // a previous value.
            mStartEnd.setStartTime("-");

            if (myDate != null) {
                mStartEnd.setStartTime(FormatDate.dateToHourMinuteString(myDate));
            }

            // End time
            myDate = ControlsDataSource.getHourLastCtrl(mAllAgentControls);
            mStartEnd.setEndTime("-");

            if (myDate != null) {
                mStartEnd.setEndTime(FormatDate.dateToHourMinuteString(myDate));
            }

            // Duration
            String deltaTime = ControlsDataSource.getDeltaTime(mAllAgentControls);
            mStartEnd.setDuration("-");

            // getInitiatedControls never returns null, so the dash is always replaced by the value
            // from getDeltaTime.
            if (nbInitialisedCtrl != null) {
                mStartEnd.setDuration(deltaTime);
            }

            // Number of controls
            int totalCount = mAllAgentControls.size();
            // The total is the size of the whole matches list, not the sum of the charted slices.
            mNbCtrl.setText("-");

            if (totalCount > 0) {
                mNbCtrl.setText(String.valueOf(totalCount));
            }

            // Average controls per hour
            Double moy = ControlsDataSource.getCtrlPerHour(mAllAgentControls);
            mMoyenne.setText("-");

            // Only a positive average is shown, printed by String.valueOf without rounding.
            if (moy > 0) {
                mMoyenne.setText(String.valueOf(moy));
            }

        }
    }
}
