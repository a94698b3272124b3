/*
 * Screen that starts the background sync service and shows each sync step as a SyncWidget row.
 * onCreate wires the sync button and builds a SyncStatus receiver. onResume registers that
 * receiver with SyncService's status and onPause unregisters it, so rows and buttons update only
 * while the screen is in front. Pressing the button checks connectivity and clears earlier FPS
 * details. It then either opens the update screen or starts the service in a mode chosen from the
 * session's access rights. The ad banner is refreshed on resume and again when the authentication
 * step succeeds.
 */
package com.solrelia.lsmobile.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.global.Updater;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.sync.SyncStatus;
import com.solrelia.lsmobile.sync.SyncStep;
import com.solrelia.lsmobile.utils.advertising.AdsMarketingHelper;
import com.solrelia.lsmobile.utils.misc.Connectivity;
import com.solrelia.lsmobile.utils.update.models.common.AdsMarketingResult;

import java.util.ArrayList;
import java.util.List;

public class SyncActivity extends AbstractLSMobileActivity {

    private Button btnSync;
    private Connectivity mConnectivity;
    /**
     * Assigned only in onResume, not in onCreate, yet both onStepChange and onCreateOptionsMenu
     * scroll it.
     */
    private ScrollView scrollSync;
    /**
     * Built in onCreate, registered in onResume and unregistered in onPause. The button handler
     * registers it again when it reports no status.
     */
    private SyncStatus.BroadcastReceiver receiver;
    private Context getContex = this;
    private TextView txtSync;
    private ImageView ads_image;
    /**
     * Hidden by showAdsMarketing unless an active campaign exists and its image decodes.
     */
    private RelativeLayout ads_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Garder l'écran allumé.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Définir les droits requis pour accéder à cette vue.
        this.setAccessRequirements(new AccessRequirements(
                getString(R.string.access_to_sync),
                "lsmobile-context-sync",
                false));

        // Instance de connectivité
        this.mConnectivity = new Connectivity(this);

        // Définir le fichier de layout associé.
        this.setContentView(R.layout.activity_sync);
        // These lookups must follow setContentView, because the views only exist once the layout
        // is inflated.
        btnSync = findViewById(R.id.btnSync);
        ads_image = findViewById(R.id.ads_image);
        ads_layout = findViewById(R.id.ads_layout);
        txtSync = findViewById(R.id.txtSync);

        // Each press runs these checks in order: receiver registration, connectivity, clearing FPS
        // details, then update, login or sync.
        this.btnSync.setOnClickListener(v -> {
            if (this.receiver.getStatus() == null) {
                SyncService.getSyncStatus().registerReceiver(this, this.receiver);
            }

            // With no Connectivity instance the network check is skipped and the press goes on.
            if (this.mConnectivity != null && !this.mConnectivity.isConnected()){
                // Gérer les cas ou l'utilisateur n'a pas accès à internet.
                new AlertDialog.Builder(this)
                        .setTitle("Attention").setMessage("Pas de connection internet")
                        .setPositiveButton("OK", null)
                        .show();
                return;
            }

            // Supprimer d'éventuelles précédentes données de synchronisation de FPS.
            FPSModelProvider.getInstance().setFpsSyncDetails(new ArrayList<>());

            // A pending update takes priority, and no sync is started from this press in that
            // case.
            if (Updater.isUpdateAvailable()) {
                this.startActivity(new Intent(SyncActivity.this, UpdateActivity.class));
            }
            else if (!Session.getInstance().isLogged()) {
                SyncActivity.this.
                        switchToActivity(SyncActivity.class);
            }
            else {
                // The three rights are read once per press and drive the mode chosen below.
                boolean loggedAsGVE = Session.getInstance().hasAccessTo("lsmobile-context-gve");
                boolean loggedAsGVS = Session.getInstance().hasAccessTo("lsmobile-context-gvs");
                // With none of the three rights, every branch that needs GVS or GVF fails, so the
                // last else starts SYNC_ALL.
                boolean loggedAsGVF = Session.getInstance().hasAccessTo("lsmobile-context-gvf");

                // The value passed to startSyncIntent depends on access rights. GVE access, or GVS
                // together with GVF, gives SYNC_ALL. GVS alone gives SYNC_GVS, and GVF alone gives
                // SYNC_GVF.
                if (loggedAsGVS && loggedAsGVF && !loggedAsGVE)
                    SyncActivity.this.startService(SyncService.startSyncIntent(SyncActivity.this, SyncService.SYNC_ALL));
                else if (loggedAsGVS && !loggedAsGVE)
                    SyncActivity.this.startService(SyncService.startSyncIntent(SyncActivity.this, SyncService.SYNC_GVS));
                else if (loggedAsGVF && !loggedAsGVE)
                    SyncActivity.this.startService(SyncService.startSyncIntent(SyncActivity.this, SyncService.SYNC_GVF));
                else
                    SyncActivity.this.startService(SyncService.startSyncIntent(SyncActivity.this, SyncService.SYNC_ALL));
            }
        });

        // Accrocher la vue intermédiaire.
        LinearLayout syncListView = this.findViewById(R.id.list_item);

        // Créer un receiver qui prendra l'action de mettre à jour la vue.
        this.receiver = new SyncStatus.BroadcastReceiver() {
            @Override
            public void onGlobalChange(SyncStatus status) {
                // The overall status decides whether the sync button and the pairing menu are
                // offered. While PROCESSING both are removed, so a second sync cannot be launched
                // from this screen.
                boolean processing = status.getState() == SyncStatus.State.PROCESSING;

                // Actualise le menu pour l'ajout ou la suppression de "Appairer".
                SyncActivity.this.invalidateOptionsMenu();
                SyncActivity.this.btnSync.setVisibility(processing ? View.GONE : View.VISIBLE);

                // The placeholder text shows only when there are no step rows, for example before
                // the first step arrives or right after onRefresh cleared the list.
                if(syncListView.getChildCount() == 0) {
                    if (txtSync != null)
                        txtSync.setVisibility(View.VISIBLE);
                } else {
                    if (txtSync != null)
                        txtSync.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRefresh() {
                // Rows are removed before calling super, so the rows rebuilt by onStepChange start
                // from an empty list.
                syncListView.removeAllViews();
                super.onRefresh();

            }

            // Prendre en compte le changement sur une étape.
            @Override
            public void onStepChange(int index, SyncStatus.SyncStepStatus step) {
                // Obtenir son widget associé.
                SyncWidget stepView = (SyncWidget) syncListView.getChildAt(index);

                // Géré le cas où il n'a pas encore été créé.
                if (stepView == null) {
                    // getChildAt returns null for an index past the last row, so a new row is
                    // created here. addView at that index needs the index to be no greater than
                    // the current row count, so steps are expected from index 0 upward.
                    stepView = new SyncWidget(SyncActivity.this, null);
                    syncListView.addView(stepView, index);
                }

                // À l'étape des utilisateurs et paramètres, supprimer le cookie d'authentification.
                if (step.getMessage().equals("Utilisateurs & paramètres")) {
                    // The check matches the step's display text, so the cookies are cleared
                    // whenever this step is reported, whatever its state.
                    Session.getInstance().setAuthenticationCookies(null);
                }

                // The banner is refreshed once authentication succeeds, in addition to the refresh
                // in onResume.
                if (step.getMessage().equals("Authentification") && step.getState() == SyncStatus.State.SUCCESS) {
                    showAdsMarketing();
                }

                // Actualiser la vue.
                stepView.setStatus(step.getState());
                stepView.setText(step.getMessage());
                // setDetails hides the details line when the step has no error text.
                stepView.setDetails(step.getError());

                // Listeners are only attached to clickable steps. The three cases are tested in
                // order, so an AUTH failure with the tap-for-info message never falls through to
                // the WARNING dialog.
                if (step.getClickable()) {
                    // Offers pairing: answering yes leaves this screen for PairingActivity,
                    // answering no just closes the dialog.
                    if (step.getWidgetType().equals(SyncStep.WidgetType.AUTH) && step.getState() == SyncStatus.State.FAILURE && step.getError().equals(getString(R.string.syncservice_tap_for_more_info))) {
                        stepView.setOnClickListener(
                            view -> new AlertDialog.Builder(SyncActivity.this)
                                .setTitle(getString(R.string.sync_details))
                                .setMessage(step.getDialogMessage())
                                .setPositiveButton(getString(R.string.title_yes), (dialog, which) -> {
                                    SyncActivity.this.switchToActivity(PairingActivity.class);
                                })
                                .setNegativeButton(getString(R.string.title_no), null)
                                .show()
                        );
                    } else if (step.getWidgetType().equals(SyncStep.WidgetType.FPS_SENT)) {
                        stepView.setOnClickListener(
                            view -> {
                                // The FPS details filled in by the sync are joined one per line.
                                // With an empty list the builder stays empty and no dialog opens.
                                List<String> sentFPSSyncDetails = FPSModelProvider.getInstance().getFpsSyncDetails();
                                StringBuilder sb = new StringBuilder();
                                for (String detail: sentFPSSyncDetails){
                                    sb.append(detail).append("\n");
                                }

                                if (sb.toString().isEmpty()) {
                                    return;
                                }

                                new AlertDialog.Builder(SyncActivity.this)
                                    .setTitle(getString(R.string.sync_details))
                                    .setMessage(sb.toString())
                                    .setPositiveButton("OK", null)
                                    .show();
                            }
                        );
                    } else if (step.getState() == SyncStatus.State.WARNING) {
                        // Warning steps show their dialog message with a single OK button.
                        stepView.setOnClickListener(
                            view -> new AlertDialog.Builder(SyncActivity.this)
                                .setTitle(getString(R.string.sync_details))
                                .setMessage(step.getDialogMessage())
                                .setPositiveButton("OK", null)
                                .show()
                        );
                    }
                }
                // Rows from index 7 onward scroll the list to the bottom so the latest steps stay
                // visible. For example, an update at index 3 scrolls back to the top.
                if(index >= 7) {
                    scrollSync.fullScroll(ScrollView.FOCUS_DOWN);
                }
                else {
                    scrollSync.fullScroll(ScrollView.FOCUS_UP);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        this.setNoUpdates();
        super.onResume();

        // Fetched before the receiver is registered, because the receiver's step callbacks scroll
        // this view.
        this.scrollSync = findViewById(R.id.scrollSync);
        // Registration here pairs with the unregister in onPause.
        SyncService.getSyncStatus().registerReceiver(this, this.receiver);

        /* Avertir si le paramètre de migration des GVs est actif. */
        if (!Settings.GVs.URL_NEW_REPO.value("").isEmpty()) {
            // The setting is read with an empty default, so this warning only appears when a
            // non-empty value is configured.
            new AlertDialog.Builder(this)
                    .setTitle("Attention").setMessage("Le paramètre gvs.urlMigrationNewRepo est actif")
                    .setPositiveButton("OK", null)
                    .show();
        }

        showAdsMarketing();
    }

    /**
     * Reads the active campaign and decodes its base64 image into a bitmap. The layout is shown
     * only when both are present. A missing campaign, a failed decode or any exception hides it.
     * Tapping the image opens the campaign URL.
     */
    private void showAdsMarketing() {
        try {
            final AdsMarketingResult adsMarketingResult = AdsMarketingHelper.INSTANCE.getActiveCampaign();

            if (adsMarketingResult != null) {
                Bitmap bmp = AdsMarketingHelper.INSTANCE.base64ToBitmap(adsMarketingResult.imageBase64);
                if (bmp != null) {
                    ads_layout.setVisibility(View.VISIBLE);
                    ads_image.setImageBitmap(bmp);
                    ads_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AdsMarketingHelper.INSTANCE.openUrl(SyncActivity.this, adsMarketingResult.campaignUrl);
                        }
                    });
                } else {
                    ads_layout.setVisibility(View.GONE);
                }
            } else {
                ads_layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ads_layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops step and status callbacks while the screen is not in front.
        SyncService.getSyncStatus().unregisterReceiver(this, this.receiver);
    }

    @Override
    protected void onDestroy() {
        // Removes the keep-screen-on flag added in onCreate.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Runs again after each invalidateOptionsMenu call from the receiver. The pairing menu is
     * inflated only when no sync is in progress, and true is returned in both cases.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Ajouter le menu personnalisé s'il y a lieu.
        if (SyncService.getSyncStatus().getState() != SyncStatus.State.PROCESSING)
        {
            this.scrollSync.fullScroll(ScrollView.FOCUS_UP);
            getMenuInflater().inflate(R.menu.sync, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Si le bouton appairer est enfoncé...
        if (id == R.id.action_pairing)
        {
            // Se diriger vers l'appairage.
            this.switchToActivity(PairingActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
