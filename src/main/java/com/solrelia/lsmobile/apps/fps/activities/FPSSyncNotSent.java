/*
 * Lets the user resend FPS that were done but not yet sent, and shows the sync progress step by
 * step. The resend menu action counts those FPS. With none, it shows a "no FPS" message. Otherwise
 * it registers the receiver built in onCreate on the FPS sync status and starts the sync service.
 * The receiver keeps one SyncWidget per step, at the step's position in the list, and clears the
 * list on refresh.
 */
package com.solrelia.lsmobile.apps.fps.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.activities.SyncWidget;
import com.solrelia.lsmobile.apps.common.datasources.FPSDataSource;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.sync.SyncStatus;

public class FPSSyncNotSent extends AbstractLSMobileActivity {
    private LinearLayout listItem;
    private TextView txtNoFps;
    /**
     * Number of unsent FPS found by the last resend request.
     */
    private int nbFps = 0;

    /**
     * Created in onCreate, but registered only when a resend finds at least one unsent FPS.
     */
    private SyncStatus.BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAccessRequirements(new AccessRequirements(this.getString(R.string.access_to_gvs), "lsmobile-context-gvs", false));
        setContentView(R.layout.activity_fps_done_sync);
        setTitle(getString(R.string.title_sync_fps));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        /** Récupération de la liste de sync widget */
        listItem = (LinearLayout) findViewById(R.id.list_item);
        txtNoFps = (TextView) findViewById(R.id.txtNoFps);
        /** Création du broadcast receiver **/
        this.receiver = new SyncStatus.BroadcastReceiver() {

            @Override
            public void onRefresh() {
                // Supprimer le contenu de la liste
                listItem.removeAllViews();
                super.onRefresh();
            }

            @Override
            public void onStepChange(int position, SyncStatus.SyncStepStatus step) {
                // Reuses the widget already at the step's position, or creates and inserts one
                // there. For example, the first update for position 0 on an empty list adds a
                // widget, and later updates for position 0 change that same widget. addView
                // requires that position is not greater than the current child count.
                SyncWidget item = (SyncWidget) listItem.getChildAt(position);
                if (item == null) {
                    item = new SyncWidget(FPSSyncNotSent.this, null);
                    listItem.addView(item, position);
                }

                // Each update copies the step's state, message and error into the widget,
                // replacing whatever it showed before.
                item.setStatus(step.getState());
                item.setText(step.getMessage());
                item.setDetails(step.getError());
            }

            @Override
            public void onGlobalChange(SyncStatus step) {
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.fps_sync, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }else if (id == R.id.action_resend_fps){
            this.getFpsAndSync();
        }

        return super.onOptionsItemSelected(item);
    }

    private void getFpsAndSync() {
        this.nbFps = FPSDataSource.getFpsDoneNotSent().size(); //liste des FPS faites mais pas envoyées

        // With nothing to send, the list is hidden in favour of the message, and no receiver or
        // service is started.
        if (this.nbFps == 0) {
            listItem.setVisibility(View.GONE);
            txtNoFps.setVisibility(View.VISIBLE);
        } else {
            // The receiver is registered before the service starts, so it is in place when the
            // sync begins reporting steps.
            SyncService.getFpsSyncStatus().registerReceiver(this, this.receiver);
            startService(SyncService.startFpsSync(this));
        }
    }
}
