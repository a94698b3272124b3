/*
 * Handles a pick in the measuring-device list. It reads the chosen row's brand, type, serial and
 * check dates, copies them into the device wrapper that matches categoryCode, then calls done().
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.lists.AppareilsMesureFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

import net.sqlcipher.Cursor;

public class GVeAppareilMesureFragment extends AppareilsMesureFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int i, long id) {
        // The adapter item is the cursor positioned on the picked row, so each getString reads
        // that row by column name.
        Cursor item = (Cursor) parent.getItemAtPosition(i);

        String dateEndOfValidity = item.getString(item.getColumnIndex("dateEndOfValidity"));
        item.getString(item.getColumnIndex("category"));
        String brand = item.getString(item.getColumnIndex("brand"));
        String dateLastCheck = item.getString(item.getColumnIndex("dateLastCheck"));
        String serial = item.getString(item.getColumnIndex("serial"));
        String type = item.getString(item.getColumnIndex("type"));

        ModelWrapper appareil = null;
        // Each of the five codes maps to its own device wrapper. Any other categoryCode leaves
        // appareil null, so nothing is written, but done() still runs.
        if ("VIT".equals(categoryCode)) {
            appareil = GVeModelProvider.getInstance().getVitesseAppareil();
        } else if ("SCG".equals(categoryCode)) {
            appareil = GVeModelProvider.getInstance().getSurchargeAppareil();
        } else if ("ALC".equals(categoryCode)) {
            appareil = GVeModelProvider.getInstance().getAlcoolemieAppareil();
        } else if ("BRU".equals(categoryCode)) {
            appareil = GVeModelProvider.getInstance().getBruitAppareil();
        }  else if ("POL".equals(categoryCode)) {
            appareil = GVeModelProvider.getInstance().getPollutionAppareil();
        }

        if (appareil != null) {
            // The two dates are copied as the raw strings stored in the row.
            appareil.getChildWrapper("MarqueAppareil").set(brand);
            appareil.getChildWrapper("TypeAppareil").set(type);
            appareil.getChildWrapper("NumeroSerie").set(serial);
            appareil.getChildWrapper("DateDerniereVerif").set(dateLastCheck);
            appareil.getChildWrapper("DateLimiteValiditeDerniereVerif").set(dateEndOfValidity);
        }

        done();
    }

}
