/*
 * Lets the user pick a local arrêté and copies its reference, date and type into the provider's
 * arrêté wrapper. Three search hooks feed the list: the referential filtered by the current NatInf
 * code, custom arrêtés, and Municipol arrêtés. onSelect reads the date, ref and type columns by
 * name from the picked row, whichever source it came from.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.view.View;
import android.widget.AdapterView;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datasources.ArretesByNatinfDataSource;
import com.solrelia.lsmobile.apps.common.datasources.CustomArreteDataSource;
import com.solrelia.lsmobile.apps.common.datasources.MunicipolArretesDataSource;
import com.solrelia.lsmobile.apps.common.lists.ArretesByNatInfFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;

import java.util.Arrays;

import net.sqlcipher.Cursor;

public class GVeArretesByNatInfFragment extends ArretesByNatInfFragment {

    @Override
    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        final Cursor row = (Cursor) parent.getItemAtPosition(position);
        Arrays.asList(row.getColumnNames());

        // The wrapper comes from the GVeModelProvider singleton, so the values written here remain
        // there after done().
        ModelWrapper arreteLocalModel = GVeModelProvider.getInstance().getArreteLocal();

        String date = row.getString(row.getColumnIndex("date"));
        String ref = row.getString(row.getColumnIndex("ref"));
        String type = row.getString(row.getColumnIndex("type"));

        arreteLocalModel.getChildWrapper("Reference").set(ref);
        arreteLocalModel.getChildWrapper("Date").set(date);
        // Referential arrêtés give the type number, local ones (CreateArreteStep) the type key itself.
        arreteLocalModel.getChildWrapper("Type").set(HardCodedEnums.enumTypeArreteLocalConversion.getOrDefault(type, type));

        done();
    }

    @Override
    protected Cursor getCursorForSearch(String search) {
        // Search is limited to arrêtés linked to the NatInf code already chosen in the model.
        return ArretesByNatinfDataSource.searchByNatInf(GVeModelProvider.getInstance().getNatInf().getCode(), search);
    }

    @Override
    protected Cursor getCursorForSearch2(String search) {
        return CustomArreteDataSource.search(search);
    }

    @Override
    protected Cursor getCursorForSearch3(String search) {
        return MunicipolArretesDataSource.search(search);
    }

}
