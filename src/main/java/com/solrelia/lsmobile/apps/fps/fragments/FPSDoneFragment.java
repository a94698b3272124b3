package com.solrelia.lsmobile.apps.fps.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.commonsware.cwac.merge.MergeAdapter;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.FPSBaseFragment;
import com.solrelia.lsmobile.apps.common.datasources.FPSDataSource;
import com.solrelia.lsmobile.apps.fps.activities.FPSDetailsActivity;
import com.solrelia.lsmobile.apps.fps.adapters.FPSTicketCheckerAdapter;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.steps.FPSPrintTicket;
import com.solrelia.lsmobile.apps.fps.utils.FPSMessage;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSFines;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSFinesSearch;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.apps.fps.utils.http.network.FPSFinesRequest;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.network.TicketConfig;
import com.solrelia.lsmobile.utils.logs.Logs;

import java.util.ArrayList;
import java.util.List;

public class FPSDoneFragment extends FPSBaseFragment {

    /**
     * Le layout xml de cette vue.
     */
    public int getLayout() {
        return R.layout.gvs_fps_done_fragment;
    }

    /**
     * Modes possibles pour afficher les informations
     * ##TODO convertir en enum
     */
    public static int MODE_ALL = 1;
    public static int MODE_SRV = 2;
    public static int MODE_DB = 3;

    /**
     * Les interfaces graphiques.
     */
    private ListView fpsList;
    private SwipeRefreshLayout swipe;
    private TextView textMessage;
    private ProgressBar progressBar;

    /**
     * Les amendes présentes sur le server et les amendes de la base
     */
    private List<FPSRoot> fpsSfps = new ArrayList<>();
    private List<FPSRoot> fpsDb = new ArrayList<>();

    /**
     * L'asychrone task en cours
     */
    private FPSSearch asyncSearchFps;

    /**
     * Pour construire la requête de recherche des amendes
     */
    private FPSMessage fpsMessage = new FPSMessage();

    /**
     * Le mode (ALL, SRV ou DB) qui est utilisé pour les affichages.
     */
    private int mMode = 0;

    /**
     * Le titre de l'onglet
     */
    private String mTitle = "";

    /**
     * Pour ne trigger les rafraichissements que si le fragment est visible.
     */
    private boolean isVisible = false;


    /**
     * Initialise la vue
     * @param view La vue
     */
    public void setupView (final View view) {

        /**
         * On récupère le Mode dans le bundle
         */
        Bundle args = getArguments();
        if (args != null) {
            // If the "mode" argument is missing, mMode stays 0. That matches none of MODE_ALL (1),
            // MODE_SRV (2) or MODE_DB (3), so this tab then never loads anything.
            this.mMode = args.getInt("mode", 0);
            this.mTitle = args.getString("title", "");
        }

        /**
         * On récupere les interfaces graphiques
         */
        this.fpsList = (ListView) view.findViewById(R.id.fps_list);
        this.swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        this.textMessage = (TextView) view.findViewById(R.id.noFps);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        /**
         * Lorsque l'utilisateur clique sur une amende.
         */
        fpsList.setOnItemClickListener (new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id) {

                /**
                 * On récupère l'amende cliquée.
                 */
                final FPSRoot fps = (FPSRoot) parent.getAdapter().getItem(position);


                /**
                 * On récupère l'identifiant de l'agent courant.
                 */
                String curAgentId = FPSModelProvider.getInstance().getAgent().getChildWrapper("Identifiant").getString();


                // Print is offered only for a fine issued under the current agent's identifier,
                // and only when printing is enabled in settings. Otherwise the dialog lists
                // details alone.
                String[] fpsOptions;

                /**
                 * Si l'identifiant de l'agent courant est le même que celui de l'amende cliquée
                 * Et que l'impression est activée
                 */
                if (fps.agent.agentId.equals(curAgentId) && Settings.GVs.PRINTER_ENABLED.value(false)) {

                    /**
                     * On propose d'imprimer en plus des détails de l'amende
                     */
                    fpsOptions = new String[]{"Détails", "Imprimer" };


                } else {

                    /**
                     * Sinon on propose que les informations de l'amende
                     */
                    fpsOptions = new String[]{"Détails"};

                }


                /**
                 * On affiche une boite de dialogue avec les différents options possibles
                 */
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setItems(fpsOptions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index in fpsOptions, so case 1 can only occur when
                        // "Imprimer" was offered.
                        switch (which) {

                            /**
                             * Si l'utilisateur clique sur le premier choix
                             * On redirige sur l'activité Details
                             */
                            case 0:
                                fpsDetails(fps);
                                break;

                            /**
                             * Si l'utilisateur clique sur le deuxieme choix.
                             * On imprime le ticket
                             */
                            case 1:
                                printFps(fps);
                                break;
                        }
                    }
                });
                builder.create().show();
            }
        });

        /**
         * Lorsque l'on rafraichit l'écran
         */
        this.swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            // The swipe indicator is turned off as soon as the fetches are started, not when the
            // server search ends. Loading feedback for the server search comes from progressBar in
            // onPreExecute.
            @Override
            public void onRefresh() {

                /**
                 * On execute les méthodes de récupération des amendes de la base
                 */
                if (mMode == MODE_ALL || mMode == MODE_DB) {
                    getFpsFromDb();
                }

                /**
                 * Puis on execute les méthodes de récupération des amendes du serveur.
                 */
                if (mMode == MODE_ALL || mMode == MODE_SRV) {
                    // In MODE_ALL the database list is read first. getFpsFromDb only stores it
                    // there, and the merged view is built when the server task finishes, from
                    // whatever fpsDb holds at that moment.
                    getFpsFromSfps();
                }

                /**
                 * On arrête l'indicateur de rafraichissement
                 */
                swipe.setRefreshing(false);

            }
        });

    }

    /**
     * Démarre l'impression du ticket.
     * @param fps Une amende
     */
    private void printFps(final FPSRoot fps) {
        /**
         * On passe l'amende au modele provider utilisée dans l'activité d'impression
         */
        FPSModelProvider.getInstance().setFpsToPrint(fps);

        /**
         * On déclare l'intent utilisée pour l'impression
         */
        Intent intent = new Intent(getContext(), FPSPrintTicket.class);

        /**
         * Et on démarre l'activité
         */
        startActivity(intent);
    }

    /**
     * Affiche les détails de cette amende.
     * @param fps Une amende
     */
    private void fpsDetails(final FPSRoot fps) {

        /**
         * On passe l'amende au modele provider utilisée dans l'activité de détails
         */
        FPSModelProvider.getInstance().setFpsDetails(fps);

        /**
         * On déclare l'intent utilisée pour les détails
         */
        Intent intent = new Intent(getContext(), FPSDetailsActivity.class);

        /**
         * Et on démarre l'activité
         */
        startActivity(intent);

    }

    /**
     * Appelé lorsque l'utilisateur affiche cette vue.
     */
    @Override
    public void onResume() {

        super.onResume();


        // Only the visible page refreshes on resume. setUserVisibleHint covers a page that becomes
        // visible later. Both paths can fire for one showing. The running-task check in
        // getFpsFromSfps keeps that to one server search at a time, while the database read is
        // simply repeated.
        if (isVisible) {

            /**
             * On met à jour les amendes de la base
             * Si le mode courant le permet
             */
            getFpsFromDb();

            /**
             * On met à jour les amendes serveur
             * Si le mode courant le permet
             */
            getFpsFromSfps();
        }
    }

    /**
     * Appelé lorsque la visibilité du fragment pour l'utilisateur change
     * @param isVisibleToUser Si le fragment est visible par l'utilisateur
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // The flag is stored even when false, so a later onResume of a hidden page loads nothing.
        // Until setupView has read the arguments, mMode is 0 and both fetches do nothing.
        this.isVisible = isVisibleToUser;

        if (this.isVisible) {

            /**
             * On met à jour les amendes de la base
             * Si le mode courant le permet
             */
            getFpsFromDb();

            /**
             * On met à jour les amendes serveur
             * Si le mode courant le permet
             */
            getFpsFromSfps();
        }

    }

    /**
     * Le titre de l'onglet
     * @return Le titre de l'onglet.
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Récupère les amendes de la base de donnée.
     */
    private void getFpsFromDb() {

        /**
         * Si on affiche toutes les amendes du serveur et de la base.
         * Ou les amendes de la base
         */
        if (mMode == MODE_ALL || mMode == MODE_DB) {

            /**
             * Alors on récupere les amendes effectués
             */
            fpsDb = FPSDataSource.getFpsDone();

            /**
             * Si l'on affiche que les amendes de la base
             * Alors on effectue le traitement directement.
             * Sinon l'opération sera faite après la récupération des amendes sur le server.
             */
            if (mMode == MODE_DB) {
               // In MODE_DB nothing else displays the list, so it is shown right away. In MODE_ALL
               // display waits for the server result, which calls mergeFps.
               showFpsDb();
            }
        }
    }

    /**
     * Lance la tache asynchrone qui se charge de récupérer les amendes sur le server.
     */
    private void getFpsFromSfps() {

        /**
         * Si le mode courant inclut les amendes du serveur
         */
        if (mMode == MODE_ALL || mMode == MODE_SRV) {

            /**
             * Si l'asynchrone est en cours on ne la relance pas.
             */
            if (asyncSearchFps != null && asyncSearchFps.getStatus() == AsyncTask.Status.RUNNING) {
                // A search that is still running is not restarted, and its result will refresh the
                // view when it ends. A finished task is replaced by a new instance because an
                // AsyncTask can be executed only once.
                return;
            }

            /**
             * On lance la tache effectuant la recherche.
             */
            asyncSearchFps = new FPSSearch(fpsMessage.getFinesSearchByAgentId());
            asyncSearchFps.execute();
        }
    }

    /**
     * Tâche asyncrhone qui se charge de récuperer les amendes se trouvant sur le server
     */
    private class FPSSearch extends FPSFinesRequest {


        /**
         * @param fpsFinesSearch La requête
         */
        public FPSSearch (FPSFinesSearch fpsFinesSearch) {
            super(fpsFinesSearch);
        }


        /**
         * Runs on the UI thread before the request. The list stays hidden until a show or merge
         * method makes it visible again.
         */
        @Override
        public void onPreExecute() {

            /**
             * On informe à l'utilisateur du chargement visuellement.
             */
            fpsList.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            textMessage.setText(getResources().getString(R.string.searching_fps));
            textMessage.setVisibility(View.VISIBLE);

        }

        /**
         * Response code 0 means a network failure. An error is shown, the list stays hidden from
         * onPreExecute, and the method returns without touching fpsSfps. Any other code goes on to
         * display, even after an error message. A 2xx other than 200 or 204 (e.g. 201) reports an
         * unexpected code, and 300 and above report the server's error codes. When no fines come
         * back, fpsSfps keeps its previous contents, so the last server list is shown again.
         */
        @Override
        public void onPostExecute (Object fpsOject) {

            // The screen may have been left before the search returned: getString and
            // getResources would then fail, so the result is dropped.
            if (!isAdded()) {
                return;
            }

            /**
             * On récupere le code de réponse de la requête
             */
            Integer isResponseCodeOk = getResponseCode();

            /**
             * De même pour l'object.
             */
            FPSFines fines = (fpsOject instanceof FPSFines) ? (FPSFines)fpsOject : null;

            /**
             * Si le code de réponse est égale à zéro, donc une erreur réseau lors de la communication.
             */
            if (isResponseCodeOk == 0) {

                /**
                 * On informe à l'utilisateur le problème.
                 */
                Logs.showErrorMessage(getContext(), getString(R.string.server_log,getProviderName(getContext())), getResources().getString(R.string.error_network));

                /**
                 * On retire l'icon de chargement.
                 */
                progressBar.setVisibility(View.GONE);

                /**
                 * On informe à l'utilisateur qu'aucune amendes n'a été recu.
                 */
                textMessage.setText(getResources().getString(R.string.no_fps));

                /**
                 * On quitte la procédure de traitement avec une erreur.
                 */
                return;
            }


            /**
             * Si le code de réponse n'est égale à 200 ou à 204 c'est qu'il y a une erreur.
             */
            if (isResponseCodeOk < 300 && (isResponseCodeOk != 200 && isResponseCodeOk != 204)) {

                /**
                 * On informe à l'utilsiateur de cette irrégularité.
                 */
                Logs.showErrorMessage(getContext(), getString(R.string.server_log,getProviderName(getContext())), getString(R.string.wrong_return_http_code, String.valueOf(isResponseCodeOk)));


            } else {

                /**
                 * Sinon si le code de réponse est supérieur ou égal à 300.
                 */
                if (isResponseCodeOk >= 300) {

                    /**
                     * On informe à l'utilisateur, la cause de l'erreur.
                     */
                    Logs.showErrorMessage(getContext(), getString(R.string.server_log,getProviderName(getContext())), getString(R.string.impossible_get_fps) + "\n"
                            + getErrorStringFnms(getContext(), getFnmsErrorCodes()));
                }

            }

            /**
             * Si l'objet récupéré est égal à NULL, c'est qu'il n'y a pas d'amendes ou qu'il y a une erreur.
             */
            if (fines != null && fines.matches != null) {

                /**
                 * On attribue l'object récuperé à la variable local.
                 */
                fpsSfps = fines.matches;
            }

            /**
             * On affiche toutes les amendes du serveur et de la base.
             */
            if (mMode == MODE_ALL) {

                /**
                 * On merge et on affiche toutes les amendes.
                 */
                mergeFps();

            } else if (mMode == MODE_SRV) {

                /**
                 * On affiche toutes les amendes du serveur.
                 */
                showFpsSrv();

            }

        }

    }

    /**
     * Affiche les amendes du server
     */
    private void showFpsSrv() {
        try {
            if (fpsSfps.isEmpty()) {
                fpsList.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                textMessage.setText(getResources().getString(R.string.no_fps));
                textMessage.setVisibility(View.VISIBLE);
            } else {

                fpsList.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                textMessage.setVisibility(View.GONE);

                TicketConfig.TicketConfigResult config = FPSModelProvider.getInstance().getTickets().getConfigResult();
                // The adapter receives a copy of the list, so later changes to fpsSfps do not
                // alter the rows shown. Any exception in this method is only printed, leaving the
                // views as far as they had been set.
                FPSTicketCheckerAdapter adapter = new FPSTicketCheckerAdapter(getContext(), R.layout.row_fps_and_ticket_show, new ArrayList<FPSRoot>(fpsSfps), config,-1,true);

                fpsList.setAdapter(adapter);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Affiche les amendes de la base
     */
    private void showFpsDb(){
        try {
            if (fpsDb.isEmpty()) {
                fpsList.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                textMessage.setText(getResources().getString(R.string.no_fps));
                textMessage.setVisibility(View.VISIBLE);

            } else {

                fpsList.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                textMessage.setVisibility(View.GONE);

               TicketConfig.TicketConfigResult config = FPSModelProvider.getInstance().getTickets().getConfigResult();
               FPSTicketCheckerAdapter adapter = new FPSTicketCheckerAdapter(getContext(), R.layout.row_fps_and_ticket_show, new ArrayList<FPSRoot>(fpsDb), config, -1, true);
               fpsList.setAdapter(adapter);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Affiche toutes les amendes du serveur et de la base.
     */
    private void mergeFps(){
        try {
            // The "no fines" text appears only when both sources are empty. One non-empty source
            // is enough to show the list.
            if (fpsSfps.isEmpty()  &&  fpsDb.isEmpty()) {
                fpsList.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                textMessage.setText(getResources().getString(R.string.no_fps));
                textMessage.setVisibility(View.VISIBLE);

            } else {

                /*
                 * On enleve les doublons.
                 */
                List<String> fpsSfpsRefList = new ArrayList<String>();
                for (FPSRoot fps : fpsSfps) {
                    fpsSfpsRefList.add(fps.fineLegalId);
                }

                List<FPSRoot> fpsDbTmp = new ArrayList<FPSRoot>();
                for (FPSRoot fps:fpsDb) {

                    // Server fines take precedence over local ones with the same fineLegalId. Only
                    // local fines whose id is absent from the server list are kept. Example:
                    // server A, B and local B, C give rows A, B (from the server), then C.
                    // ArrayList.contains also matches null, so a local fine with no id is dropped
                    // when any server fine also has none.
                    if (!fpsSfpsRefList.contains(fps.fineLegalId)) {
                        /**
                         * On ajoute l'amende dans la liste des amendes effectués et non sychronisées.
                         */
                        fpsDbTmp.add(fps);

                    }
                }

                fpsList.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                textMessage.setVisibility(View.GONE);

                TicketConfig.TicketConfigResult config = FPSModelProvider.getInstance().getTickets().getConfigResult();
                // Server rows come first, then local-only rows. Item positions in the click
                // listener run across both adapters in that order.
                MergeAdapter mergeAdapter = new MergeAdapter();

                if (fpsSfps != null) {
                    FPSTicketCheckerAdapter fpsAdapter = new FPSTicketCheckerAdapter(getContext(), R.layout.row_fps_and_ticket_show, new ArrayList<FPSRoot>(fpsSfps), config,-1,true);
                    mergeAdapter.addAdapter(fpsAdapter);
                }


                FPSTicketCheckerAdapter fpsDBAdapter = new FPSTicketCheckerAdapter(getContext(), R.layout.row_fps_and_ticket_show, new ArrayList<FPSRoot>(fpsDbTmp), config, -1, true);
                mergeAdapter.addAdapter(fpsDBAdapter);

                fpsList.setAdapter(mergeAdapter);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
