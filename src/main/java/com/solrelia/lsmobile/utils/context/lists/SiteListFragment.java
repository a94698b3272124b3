/*
 * Lists the paired sites, rebuilding the entries from the LSMobilePairingURNs map on each resume,
 * and asks for confirmation before switching the pairing context when a row is tapped. setupView
 * creates a SiteAdapter over the shared siteList, fills the list through that adapter, and
 * attaches a click listener that forwards to onSelect. On confirmation it turns off
 * IS_SWITCH_CONTEXT_ENABLED, calls changePairingContext with the chosen URN and label, reloads the
 * rows and starts the FPS activity.
 */
package com.solrelia.lsmobile.utils.context.lists;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.lists.ListFragment;
import com.solrelia.lsmobile.apps.fps.FPS;
import com.solrelia.lsmobile.global.PairingData;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.context.adapters.SiteAdapter;
import com.solrelia.lsmobile.utils.context.model.Site;
import com.solrelia.mste.MSTEData;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class SiteListFragment extends ListFragment {

    /**
     * This is the adapter's backing list: adapter.add appends to it, so clearing it here also
     * empties what the ListView shows.
     */
    private ArrayList<Site> siteList = new ArrayList<>();
    private SiteAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.lsmobil_change_site;
    }

    @Override
    public String getTitle() {
        return "Changement de site";
    }

    @Override
    protected void setupView(View v) {
        ListView listView = v.findViewById(R.id.siteList);

        adapter = new SiteAdapter(getContext(), siteList);
        listView.setAdapter(adapter);

        // The data is loaded only after the adapter is assigned, because getDataToDisplay adds
        // rows through it.
        getDataToDisplay();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                onSelect(adapterView, view, pos, l);
            }
        });
    }

    private void getDataToDisplay() {
        int NB_SITES = Settings.LSMobile.PairingDataApps.size();

        // Clearing first stops repeated calls, from onResume or after a switch, from duplicating
        // rows.
        siteList.clear();

        // Each map key becomes the site label and each value becomes the URN, so the row order
        // follows the map's iteration order.
        for (Map.Entry entry : (Set<Map.Entry>) Settings.LSMobile.LSMobilePairingURNs.entrySet()) {
            String siteUrn = entry.getValue().toString();
            String siteName = entry.getKey().toString();
            Site site = new Site(siteName, siteUrn);
            adapter.add(site);
        }

    }

    @Override
    protected void onSelect(AdapterView<?> adapterView, final View view, int pos, long l) {

        final Site selectedSite = (Site) adapterView.getItemAtPosition(pos);
        final PairingData pairingData = new PairingData();

        new AlertDialog.Builder(getContext()).setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle("Confirmation")
                .setMessage("Confirmer le changement d'application vers " + selectedSite.appLabel + " ?")
                .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The flag is cleared before the pairing change is attempted, and this
                        // handler does not restore it if changePairingContext throws.
                        Settings.LSMobile.IS_SWITCH_CONTEXT_ENABLED.setValue(false);

                        // A failed change is only printed, and the list reload and FPS launch
                        // still run afterwards.
                        try {
                            pairingData.changePairingContext(selectedSite.appUrn, selectedSite.appLabel);
                        } catch (MSTEData.MSTEDataException e) {
                            e.printStackTrace();
                        }
                        // Rebuilding the rows makes each row's highlight be recomputed against the
                        // current URN setting.
                        getDataToDisplay();

                        Intent intent = new Intent(getContext(), FPS.class);
                        startActivity(intent);
                    }
                }).setNegativeButton("Non", null).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calling setupView again on every resume recreates the adapter and listener and reloads
        // the list from the settings.
        setupView(getView());
    }

}
