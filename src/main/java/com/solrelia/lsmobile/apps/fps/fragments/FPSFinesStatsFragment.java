package com.solrelia.lsmobile.apps.fps.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.widgets.WidgetStartEndTime;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.FPSBaseFragment;
import com.solrelia.lsmobile.apps.common.datasources.ControlsDataSource;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.utils.FPSDate;
import com.solrelia.lsmobile.utils.activity.models.ControlsModel;
import com.solrelia.lsmobile.utils.activity.models.ControlsModelDataSearch;
import com.solrelia.lsmobile.utils.activity.models.ControlsModelSearch;
import com.solrelia.lsmobile.utils.activity.models.ControlsModelSearchBody;
import com.solrelia.lsmobile.utils.activity.network.GetStats;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FPSFinesStatsFragment extends FPSBaseFragment {

    public int getLayout() {
       return R.layout.fragment_fines_stats;
    }

    /**
     * Les controles effectués.
     */
    private List<ControlsModel> mFpsDone = new ArrayList<ControlsModel>();

    /**
     * Les controles annulés
     */
    private List<ControlsModel> mFpsCancelled = new ArrayList<ControlsModel>();

    private LinearLayout layout;
    private LinearLayout waitingLayout;
    private LinearLayout mMoyLayout;
    private TextView mMoyenne;
    private TextView mNbFpsDone;
    private TextView mNbFpsCancelled;
    private TextView mTxtNoControl;
    private WidgetStartEndTime mStartEnd;
    private GetActivityFpsDone getActivityFpsDone;
    private GetActivityFpsCancelled getActivityFpsCancelled;
    private int mCounter=0;

    @Override
    public void setupView (View view) {

        mStartEnd = (WidgetStartEndTime) view.findViewById(R.id.startEnd);
        mMoyLayout = (LinearLayout) view.findViewById(R.id.layoutMoy);
        mNbFpsDone = (TextView) view.findViewById(R.id.nbFpsDone);
        mMoyenne = (TextView) view.findViewById(R.id.moyenne);
        mNbFpsCancelled = (TextView) view.findViewById(R.id.nbFpsCancelled);
        mTxtNoControl = (TextView) view.findViewById(R.id.noControl);
        waitingLayout = (LinearLayout) view.findViewById(R.id.waitingLayout);
        layout = (LinearLayout) view.findViewById(R.id.layout);

        // Both searches start every time the view is set up. Nothing is displayed until both
        // results have arrived.
        getActivityFpsDone = new GetActivityFpsDone(getSearchFpsDone());
        getActivityFpsDone.execute();

        getActivityFpsCancelled = new GetActivityFpsCancelled(getSearchFpsCancelled());
        getActivityFpsCancelled.execute();

    }

    /**
     * Affiche les informations sur les controles effectués.
     */
    private void displayData(){
        // Called only after both searches have finished. It replaces the waiting layout with the
        // results.
        layout.setVisibility(View.VISIBLE);
        waitingLayout.setVisibility(View.GONE);

        /**
         * Les controles effectués et annulés.
         */
        Integer nbFpsDone = mFpsDone.size();
        Integer nbFpsCancelled = mFpsCancelled.size();

        /**
         * Le nombre moyen de controles effectués.
         */
        Double moyenneControls = ControlsDataSource.getCtrlPerHour(mFpsDone);

        /**
         * Si l'on a pas effectuais aucuns controles.
         */
        if (nbFpsDone == 0 &&  nbFpsCancelled == 0) {

            /**
             * On masque les informations sur le temps.
             */
            mStartEnd.setVisibility(View.GONE);

            /**
             * On informe à l'utilisateur que l'on a pas effectuais de controles.
             */
            mTxtNoControl.setVisibility(View.VISIBLE);

            /**
             * Aucun controles n'a été effectué et, nous ne pouvons pas calculer la moyenne des controles effectués.
             */
            mMoyLayout.setVisibility(View.GONE);

            /**
             * On arrête les traitements ici.
             */
            return;
        }

        /**
         * On attribue le texte au champs correspondant.
         */
        mNbFpsDone.setText(String.valueOf(nbFpsDone));
        mNbFpsCancelled.setText(String.valueOf(nbFpsCancelled));
        // The average is filled whenever any control exists. For example, with 0 done and 3
        // cancelled the counters read 0 and 3, the average is still set, and the start/end times
        // are hidden because they come only from the done list.
        mMoyenne.setText(String.valueOf(moyenneControls));

        /**
         * Si aucune amende n'a été effectuée.
         */
        if (nbFpsDone == 0) {

            /**
             * On masque les informations sur le temps.
             */
            mStartEnd.setVisibility(View.GONE);

            /**
             * On arrête les traitements ici.
             */
            return;
        }

        /**
         * L'heure du premier controle.
         */
        Date heureFirstCtrl = ControlsDataSource.getHourFirstCtrl(mFpsDone);

        /**
         * Si l'heure est différent de NULL.
         */
        if (heureFirstCtrl != null) {

            /**
             * On affiche l'heure récuperé.
             */
            mStartEnd.setStartTime(FormatDate.dateToHourMinuteString(heureFirstCtrl));

        }

        /**
         * L'heure du dernier controle.
         */
        Date heureLastCtrl = ControlsDataSource.getHourLastCtrl(mFpsDone);

        /**
         * Si l'heure est différent de NULL.
         */
        if (heureLastCtrl != null) {

            /**
             * On affiche l'heure récuperé.
             */
            mStartEnd.setEndTime(FormatDate.dateToHourMinuteString(heureLastCtrl));

        }


        // Start, end and duration are each set only when their value is non-null, independently of
        // one another.
        String heureControl = ControlsDataSource.getDeltaTime(mFpsDone);

        if (heureControl != null) {

            mStartEnd.setDuration(heureControl);

        }
    }

    /**
     * @return Un object ControlsModelSearch pour récupérer les activités des amendes effectués.
     */
    private ControlsModelSearch getSearchFpsDone() {

        /**
         * Un tableau contenant les dates.
         */
        List<String> rangeDate = FPSDate.getRangeDateToday();

        /**
         * L'object qui sera à envoyer au server.
         */
        ControlsModelSearch object = new ControlsModelSearch();

        /**
         * L'identifiant de l'agent qui a été déclaré dans le server.
         */
        object.agentId = FPSModelProvider.getInstance().getAgent().getChildWrapper("Identifiant").getString();

        /**
         * Contexte de la requête.
         */
        object.context = "gvs.control";

        /**
         * La dâte de la requête (Aujourd'hui)
         * La date du premier jour.
         */
        object.dateFrom = rangeDate.get(0);


        /**
         * La dâte de la requête (Aujourd'hui).
         * La date du dernier jour.
         */
        object.dateTo = rangeDate.get(1);

        /**
         * Les informations déclarées par l'agent.
         * Les amendes effectués.
         */
        object.data = new ControlsModelDataSearch("FPS_DONE");
        // Only the done search also sets the state through setFpsState. The cancelled search
        // relies on the constructor value alone.
        object.data.setFpsState("FPS_DONE");

        /**
         * On retourne l'objet.
         */
        return object;
    }

    /**
     * @return Un object ControlsModelSearch pour récupérer les activités des amendes annulés.
     */
    private ControlsModelSearch getSearchFpsCancelled() {

        /**
         * Un tableau contenant les dates.
         */
        List<String> rangeDate = FPSDate.getRangeDateToday();

        /**
         * L'object qui sera à envoyer au server.
         */
        ControlsModelSearch object = new ControlsModelSearch();

        /**
         * L'identifiant de l'agent qui a été déclaré dans le server.
         */
        object.agentId = FPSModelProvider.getInstance().getAgent().getChildWrapper("Identifiant").getString();

        /**
         * Contexte de la requête.
         */
        object.context = "gvs.control";

        /**
         * La dâte de la requête (Aujourd'hui)
         * La date du premier jour.
         */
        object.dateFrom = rangeDate.get(0);


        /**
         * La dâte de la requête (Aujourd'hui).
         * La date du dernier jour.
         */
        object.dateTo = rangeDate.get(1);

        /**
         * Les informations déclarées par l'agent.
         * Les amendes annulées.
         */
        object.data = new ControlsModelDataSearch("FPS_CANCELLED");

        /**
         * On retourne l'objet.
         */
        return object;
    }

    /**
     * Récupère les activités des amendes qui ont été effectués.
     */
    private class GetActivityFpsDone extends GetStats {

        public GetActivityFpsDone (ControlsModelSearch object) {
            super(object);
        }

        @Override
        public void onPreExecute() {

            layout.setVisibility(View.GONE);
            waitingLayout.setVisibility(View.VISIBLE);
            // mCounter counts searches still outstanding. Both execute() calls in setupView run
            // onPreExecute immediately on the UI thread, so the counter reaches 2 before either
            // onPostExecute runs, also on the UI thread. Sequence: 0, 1, 2, then 1 after the first
            // result and 0 after the second, which triggers displayData.
            mCounter++;

        }

        @Override
        public void onPostExecute (Object object) {

            mCounter--;

            // The screen may have been left before the request returned: getString would then
            // fail, so the result is dropped.
            if (!isAdded()) {
                return;
            }

            // The code is read through the field getActivityFpsDone, which holds this same task
            // because setupView assigns it before calling execute().
            Integer isResponseCodeOk = getActivityFpsDone.getResponseCode();

            if (isResponseCodeOk == null || !(getActivityFpsDone.getResponseCode().equals(200) || getActivityFpsDone.getResponseCode().equals(204))) {

                // This text is seen only when both lists end up empty, because displayData shows
                // mTxtNoControl in that case alone.
                mTxtNoControl.setText(getString(R.string.gvs_error_getting_stats));

            }

            // The body is used whenever a code was received and it is not 204. A 204 leaves
            // mFpsDone unchanged. A non-null matches list replaces the previous one.
            if (getActivityFpsDone.getResponseCode() != null && !getActivityFpsDone.getResponseCode().equals(204)) {

                if (object != null) {

                    /**
                     * On attribue l'activité recu du server à la variable local
                     */
                    ControlsModelSearchBody activity = (ControlsModelSearchBody) object;
                    if (activity != null) {

                        /**
                         * Si on a reçu des analyses depuis le server.
                         */
                        if (activity.matches != null) {

                            mFpsDone = activity.matches;
                        }

                    }
                }
            }

            /**
             * Si les deux méthodes asychrones sont terminés nous affichons les controles.
             */
            if (mCounter <= 0) {
                displayData();
            }

        }
    }

    /**
     * Récupère les activités des amendes qui ont été annulés.
     */
    private class GetActivityFpsCancelled extends GetStats {

        public GetActivityFpsCancelled (ControlsModelSearch object) {
            super(object);
        }

        @Override
        public void onPreExecute() {
            layout.setVisibility(View.GONE);
            waitingLayout.setVisibility(View.VISIBLE);
            mCounter++;
        }

        @Override
        public void onPostExecute (Object object) {

            mCounter--;

            // The screen may have been left before the request returned: getString would then
            // fail, so the result is dropped.
            if (!isAdded()) {
                return;
            }

            // As for the done search, the code is read through the field that setupView assigned
            // to this same task before execute().
            Integer isResponseCodeOk = getActivityFpsCancelled.getResponseCode();

            if (isResponseCodeOk == null || !(getActivityFpsCancelled.getResponseCode().equals(200) || getActivityFpsCancelled.getResponseCode().equals(204))) {

                mTxtNoControl.setText(getString(R.string.gvs_error_getting_stats));

            }

            // A 204, or no code at all, leaves mFpsCancelled unchanged.
            if (getActivityFpsCancelled.getResponseCode() != null && !getActivityFpsCancelled.getResponseCode().equals(204)) {

                if (object != null) {
                    /**
                     * On attribue l'activité recu du server à la variable local
                     */
                    ControlsModelSearchBody activity = (ControlsModelSearchBody) object;
                    if (activity != null) {
                        /**
                         * Si on a reçu des analyses depuis le server.
                         */
                        if (activity.matches != null) {
                            mFpsCancelled = activity.matches;
                        }
                    }
                }
            }

            /**
             * Si les deux méthodes asychrones sont terminés nous affichons les controles.
             */
            if (mCounter <= 0) {
                displayData();
            }

        }
    }

}
