/*
 * Turns a tapped site row into address fields. The cursor row is wrapped in a SiteDataType, and
 * its city id, name, zip code and insee code are copied into the MCe address before done() is
 * called.
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;
import com.solrelia.lsmobile.apps.common.datatypes.SiteDataType;
import com.solrelia.lsmobile.apps.common.lists.SitesFragment;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;

import net.sqlcipher.Cursor;

public class MCeAddressSite extends SitesFragment {

    @Override
    protected void setupView(View v) {
        super.setupView(v);
        PathStepperActivity a = (PathStepperActivity)getActivity();
        a.getSupportActionBar().setHomeAsUpIndicator(null);
    }

    @Override
    protected void onSelect(AdapterView<?> parent, View v, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        SiteDataType site = new SiteDataType(cursor);
        CityDataType city = site.getCity();

        ModelWrapper address = MCeModelProvider.getInstance().getAddress();

        address.getChildWrapper("idCommune").set(city.getId());
        address.getChildWrapper("cityLink").set(site.name);
        address.getChildWrapper("zipCode").set(site.zipCode);
        address.getChildWrapper("inseeCode").set(site.getCodeInsee());
        // A newly chosen site makes any street already picked stale, so streetLink is reset.
        // MCeAddressStreets later searches streets by the inseeCode written just above, so that
        // value must be set before the street list is opened.
        address.getChildWrapper("streetLink").set("");

        this.done();
    }

}
