/*
 * Entry screen for a manual plate search: it resets the shared FPS models, lets the agent pick a
 * zone and type a plate, then opens NewFPSControl. The zone spinner is filled from the zone list
 * cached in FPSTickets or, when that cache is empty, from an asynchronous TicketConfig request
 * whose result is cached back into FPSTickets and refills the spinner. The selected zone is
 * persisted in Settings.GVs.LAST_ZONE_ID, shifted by one for the leading placeholder entry, and
 * read back when the spinner is rebuilt. A running request is cancelled in onPause.
 */
package com.solrelia.lsmobile.apps.fps.steps.controls;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solrelia.longform.widgets.WidgetPlate;
import com.solrelia.longform.widgets.WidgetZone;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.FPSBaseFragment;
import com.solrelia.lsmobile.apps.common.adapters.SelectZoneAdapter;
import com.solrelia.lsmobile.apps.fps.NewFPSControl;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelControl;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.models.FPSTickets;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.network.TicketConfig;
import com.solrelia.lsmobile.utils.logs.Logs;
import com.solrelia.lsmobile.utils.permissions.Permissions;

import java.util.ArrayList;
import java.util.List;

public class FPSSearchPlateManuallyMainScreen extends FPSBaseFragment {

    protected WidgetZone zones;
    public WidgetPlate mWidgetPlate ;
    protected TicketConfig.TicketConfigResult ticketConfigResult;
    protected GVsTicketConfig asyncConfTask;
    protected SelectZoneAdapter zoneAdapter;
    /**
     * Spinner backing list; index 0 always holds TicketConfig.selectZone, so spinner position
     * equals stored zone index plus one.
     */
    private List<TicketConfig.Zone> zonesWithAll = new ArrayList<>();
    /**
     * Shared ticket cache, also read by the calculation step to show the chosen zone.
     */
    private FPSTickets tickets = FPSModelProvider.getInstance().getTickets();


    @Override
    public void setupView(View rootView) {
        // All three model stores are reset before the view is wired, so a new search starts
        // without data from an earlier control.
        FPSModelProvider.getInstance().reset();
        FPSModelProvider.getInstance().getTickets().resetAll();
        FPSModelControl.getInstance().reset();

        zones = (WidgetZone) rootView.findViewById(R.id.zones_test);
        mWidgetPlate = (WidgetPlate) rootView.findViewById(R.id.plateView);

        mWidgetPlate.setCountry("FR");

        mWidgetPlate.setOnClickListener(view -> {
            // Without the required permissions a tap only shows a toast and opens nothing.
            if (!Permissions.hasPermissions(getContext())) {
                Toast.makeText(getContext(), getResources().getString(R.string.missing_permissions),Toast.LENGTH_SHORT).show();
                return;
            }
            // An empty plate opens the control with no extra; otherwise the text travels as the
            // PLATE_NUMBER extra.
            if(mWidgetPlate.getText().isEmpty()) {
                newControl();
            }else{
                newControlWithPlate(mWidgetPlate.getText());
            }
        });

        zones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores position minus one, so the placeholder at 0 is saved as -1 (no zone);
                // e.g. the third real zone at position 3 is saved as 2, which indexes the plain
                // zone list directly.
                Settings.GVs.LAST_ZONE_ID.setValue(position - 1);
                // The cast relies on the adapter holding only TicketConfig.Zone items.
                TicketConfig.Zone currentZone = (TicketConfig.Zone) parent.getAdapter().getItem(position);
                FPSSearchPlateManuallyMainScreen.this.zones.setIconColor(currentZone.getColor());
                FPSSearchPlateManuallyMainScreen.this.zones.setZoneName(currentZone.getName());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Passing null makes fillZoneSpinner use the cache or start a fetch.
        fillZoneSpinner(null, Settings.GVs.LAST_ZONE_ID.value(-1));
    }

    /**
     * With a non-null list the zones are copied in; with null the cache is used, or a request is
     * started and the spinner shows only the placeholder until onPostExecute calls back here with
     * the fetched zones.
     */
    private void fillZoneSpinner(List<TicketConfig.Zone> listZones, int selectedZonePosition) {

        zonesWithAll.clear();

        zonesWithAll.add(TicketConfig.selectZone);

        if (listZones != null) {
            for(TicketConfig.Zone zone : listZones) {
                zonesWithAll.add(zone);
            }
        } else {
            if (!tickets.getZonesList().isEmpty()) {
                zonesWithAll.addAll(tickets.getZonesList());
            } else {
                getTicketsConfig();
            }
        }

        zoneAdapter = new SelectZoneAdapter(getActivity(), 0, zonesWithAll);
        zones.setAdapter(zoneAdapter);

        if( zonesWithAll == null) {
            return;
        }
        // The saved zone label is restored only if real zones exist and the index fits; e.g. three
        // zones give size 4, saved index 2 passes (3 > 2) and shows entry 3; saved -1 shows the
        // placeholder.
        if( zonesWithAll.size() != 1 && ((zonesWithAll.size() -1) > selectedZonePosition) ) {
            zones.setZoneName(zonesWithAll.get(selectedZonePosition+1).getName());
            zones.setIconColor( zonesWithAll.get(selectedZonePosition+1).getColor());
        }
    }

    private void newControl() {
        startActivity(new Intent(getActivity(), NewFPSControl.class));
    }

    private void newControlWithPlate(final String plate) {
        Intent intent = new Intent(getActivity(), NewFPSControl.class);
        intent.putExtra("PLATE_NUMBER", plate);
        startActivity(intent);
    }

    private void getTicketsConfig() {
        // Prevents a second request while one is still running.
        if (asyncConfTask != null && asyncConfTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }

        asyncConfTask = new GVsTicketConfig();
        asyncConfTask.execute("");
        Log.d("Request","Get Zones FPSSearchPlateManuallyMainScreen");
    }

    private class GVsTicketConfig extends TicketConfig {
        public GVsTicketConfig() {
            super(TicketsContext.GVS);
        }
        @Override
        public void onPreExecute() {
            // The context is taken in onPreExecute, on the UI thread, before the request runs.
            mContext = FPSSearchPlateManuallyMainScreen.this.getContext();
        }

        @Override
        protected void onPostExecute(TicketConfigResult result) {
            // A code of 0 gets the network-error message and codes of 300 or more the config-error
            // message; both are shown before the result check below.
            if( httpResponseCode == 0 ) {
                Logs.showMessage(FPSSearchPlateManuallyMainScreen.this.getContext(), "Tickets", getString(R.string.server_tickets_error_network));
            } else if( httpResponseCode >= 300 ) {
                Logs.showMessage(FPSSearchPlateManuallyMainScreen.this.getContext(), "Tickets", getString(R.string.tickets_config));
            }
            // Nothing is cached or filled when there is no result or the fragment is no longer
            // attached to an activity.
            if( result == null || getActivity() == null )
                return;

            FPSSearchPlateManuallyMainScreen.this.ticketConfigResult = result;
            // Caching the result and zones lets later setupView calls fill the spinner without a
            // new request.
            tickets.setConfigResult(result);

            List<TicketConfig.Zone> zones = result.getZones();
            fillZoneSpinner(zones, Settings.GVs.LAST_ZONE_ID.value(-1));
            tickets.setZonesList(zones);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling stops a request that would otherwise call back into a paused fragment.
        if (asyncConfTask != null && asyncConfTask.getStatus() == AsyncTask.Status.RUNNING) {
            asyncConfTask.cancel(true);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.gvs_check_plate_manually;
    }

}
