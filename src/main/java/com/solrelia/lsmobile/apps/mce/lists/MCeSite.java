/*
 * Site picker for the MCe information model. A tapped cursor row becomes a SiteDataType whose id
 * is written to siteId, after the old id has been saved as prevSiteId. The information object may
 * be an Informations or an InformationsRA, so the previous id is set on whichever type it holds.
 * When a different site replaces one already chosen, the "object" field is emptied. The header bar
 * fields are hidden from the menu.
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datatypes.SiteDataType;
import com.solrelia.lsmobile.apps.common.lists.SitesSelectFragment;
import com.solrelia.lsmobile.apps.mce.helpers.DisplayHelper;
import com.solrelia.lsmobile.apps.mce.model.Informations;
import com.solrelia.lsmobile.apps.mce.model.InformationsRA;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;

import net.sqlcipher.Cursor;

public class MCeSite extends SitesSelectFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View v, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        SiteDataType site = new SiteDataType(cursor);

        ModelWrapper informations = MCeModelProvider.getInstance().getInformation();
        // On remplit le dernier ID de site pour pouvoir détecter le changement
        // et supprimer l'objet qui n'est plus bon le cas échéant.
        String siteId = informations.getChildWrapper("siteId").getString("");

        if (informations.get() instanceof InformationsRA)
            ((InformationsRA) informations.get()).prevSiteId = siteId;
        else
            ((Informations) informations.get()).prevSiteId = siteId;

        // For example, a previous siteId of "12" and a new site 15 store prevSiteId "12", set
        // siteId to "15" and clear object. With an empty previous id, nothing is cleared.
        informations.getChildWrapper("siteId").set(site.idSite.toString());

        // Si un site était déjà choisi et qu'il diffère du nouveau, on vide l'objet.
        if (!siteId.isEmpty() && !siteId.equals(site.idSite.toString()))
            informations.getChildWrapper("object").set("");

        this.done();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        DisplayHelper.hideHeaderBarFields(menu);

    }

    @Override
    protected void setupView(View v) {
        super.setupView(v);
        PathStepperActivity a = (PathStepperActivity)getActivity();
        a.getSupportActionBar().setHomeAsUpIndicator(null);
    }
}
