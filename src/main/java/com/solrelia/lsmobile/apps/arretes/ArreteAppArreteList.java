/*
 * Bylaw list where tapping a row opens Arrete with that row's fields as intent extras. onSelect
 * reads the tapped cursor row, adds the extra columns when they exist, joins the related NATINF
 * values for numeric ids and starts the detail screen. The three getCursorForSearch methods feed
 * the parent list from the NATINF-linked, custom and municipal bylaw sources.
 */
package com.solrelia.lsmobile.apps.arretes;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solrelia.lsmobile.apps.common.adapters.ArretesByNatInfAdapter;
import com.solrelia.lsmobile.apps.common.datasources.ArretesByNatinfDataSource;
import com.solrelia.lsmobile.apps.common.datasources.BaseDataSource;
import com.solrelia.lsmobile.apps.common.datasources.CustomArreteDataSource;
import com.solrelia.lsmobile.apps.common.datasources.MunicipolArretesDataSource;
import com.solrelia.lsmobile.apps.common.lists.ArretesByNatInfFragment;

import net.sqlcipher.Cursor;

public class ArreteAppArreteList extends ArretesByNatInfFragment {


    @Override
    protected void onSelect(AdapterView<?> adapterView, View view, int i, long l) {
        Cursor cursor = (Cursor) adapterView.getItemAtPosition(i);


        // The column count tells the row shapes apart. A row with only _id, date, ref, type and
        // desc has 5 columns and sends no resume, status or keywords, so the detail screen shows
        // N.C for them. Any wider row must have res, stat and key columns.
        int numColumns = cursor.getColumnNames().length;

        String arreteId = cursor.getString(cursor.getColumnIndex("_id"));
        String date = cursor.getString(cursor.getColumnIndex("date"));
        String ref = cursor.getString(cursor.getColumnIndex("ref"));
        // The stored type text is turned into an int index, which the detail screen later looks up
        // again as a string key.
        int type = ArretesByNatInfAdapter.typeIndex(cursor.getString(cursor.getColumnIndex("type")));
        String desc = cursor.getString(cursor.getColumnIndex("desc"));

        Intent intent = new Intent(getActivity(),Arrete.class);
        intent.putExtra("arreteId", arreteId);
        intent.putExtra("ref", ref);
        intent.putExtra("date", date);
        intent.putExtra("type", type);
        intent.putExtra("desc", desc);

        String resume, status, keywords;

        if (numColumns > 5) {

            resume = cursor.getString(cursor.getColumnIndex("res"));
            status = cursor.getString(cursor.getColumnIndex("stat"));
            keywords = cursor.getString(cursor.getColumnIndex("key"));

            intent.putExtra("resume", resume);
            intent.putExtra("status", status);
            intent.putExtra("keywords", keywords);
        }


        // Related NATINF values are joined as "A, B, C"; isLast prevents a trailing separator. A
        // null cursor or no rows leaves an empty string, which is shown as N.C. Local bylaws have
        // their reference as id and no NATINF rows, so they are not looked up.
        Cursor natinfsCursor = BaseDataSource.isNumeric(arreteId) ? ArretesByNatinfDataSource.getNatInfsByArrete(arreteId) : null;
        String additionnalInfo = "";

        if (natinfsCursor != null) {

            natinfsCursor.moveToFirst();

            for (int j = 0; j < natinfsCursor.getCount(); j++) {

                String value = natinfsCursor.getString(natinfsCursor.getColumnIndex("value"));

                // For the values 12 and 34, the string grows to "12, " and then to "12, 34".
                additionnalInfo = additionnalInfo + value + (natinfsCursor.isLast() ? "" : ", ");

                natinfsCursor.moveToNext();
            }

            natinfsCursor.close();
        }

        intent.putExtra("additionalInfo", additionnalInfo);

        startActivity(intent);

    }

    /**
     * Each of the three search hooks queries a different bylaw data source with the same terms;
     * ArretesByNatInfFragment decides how they are combined.
     */
    @Override
    protected net.sqlcipher.Cursor getCursorForSearch(String terms) {
        return ArretesByNatinfDataSource.search(terms);
    }

    @Override
    protected net.sqlcipher.Cursor getCursorForSearch2(String terms) {
        return CustomArreteDataSource.search(terms);
    }

    @Override
    protected net.sqlcipher.Cursor getCursorForSearch3(String terms) {
        return MunicipolArretesDataSource.search(terms);
    }


}
