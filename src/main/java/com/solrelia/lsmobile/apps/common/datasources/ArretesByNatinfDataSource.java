/*
 * Reads local ordinances (LocalOrdinance) and the natinf values linked to them
 * (LocalOrdinance_natinfs, joined on entity_id = _id). Plain searches use the private query
 * helper. The natinf searches use rawQuery, which logs any failure and returns
 * BaseDataSource.EMPTY_CURSOR, so callers always receive a cursor.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import android.util.Log;

import com.solrelia.longform.helpers.TextFormatting;

import net.sqlcipher.Cursor;

public class ArretesByNatinfDataSource extends BaseGlobalDataSource {

    public static final String[] COLUMNS_NATINF ={
            "_id",
            "value",
            "entity_id"
    };


    public static final String[] COLUMNS = {
            "_id",
            "date",
            "ref",
            "type",
            "desc"
    };

    public static Cursor selectAll() {
        return query(getTableName(), COLUMNS, null, null, null, null, null);
    }

    public static Cursor search(String search) {
        if (search == null  ||  search.isEmpty()) {
            return selectAll();
        }

        String term = TextFormatting.normalize(search);

        String selection = "ref"+" LIKE ? OR "+"type"+" LIKE ? OR "+"desc"+" LIKE ?";
        String[] params = { "%"+term+"%", "%"+term+"%" , "%"+term+"%" };

        return query(getTableName(), COLUMNS, selection, params, null, null, null);
    }

    public static Cursor getNatInfsByArrete(String arrete_id) {
    // The id is concatenated with ".0", so "42" produces the clause entity_id = 42.0. The caller
    // must pass a bare number string.
    String selection = "entity_id = " + arrete_id + ".0";

       return query(getNatinfTableName(), COLUMNS_NATINF, selection,null, null, null, null);
    }



    public static Cursor selectAllByNatInf(String natInf) {

        // The left outer join keeps ordinances that have no natinf row, whose N.value is NULL. For
        // natinf "100", an ordinance linked to 100 appears, one with no natinf appears with a null
        // value, and one linked only to 300 is excluded. natInf gets no % wildcards, so it matches
        // the whole value unless the caller adds them.
        final  String query = ("SELECT O._id, O.date, O.desc, O.type, O.ref, N.value FROM LocalOrdinance O\n" +

                "LEFT OUTER JOIN LocalOrdinance_natinfs N ON N.entity_id = O._id\n" +

                "WHERE (N.value LIKE ? OR N.value IS NULL)");

        return rawQuery(query, new String[]{natInf});

    }

    public static Cursor searchByNatInf(String natinf, String search) {
        if (search == null  ||  search.isEmpty()) {
            return selectAllByNatInf(natinf);
        }

        String term = TextFormatting.normalize(search);

        final String query = "SELECT O._id, O.date, O.desc, O.type, O.ref, N.value FROM LocalOrdinance O\n" +

                "LEFT OUTER JOIN LocalOrdinance_natinfs N ON N.entity_id = O._id\n" +

                "WHERE (N.value LIKE ? OR N.value IS NULL) AND (O.ref LIKE ? OR O.type LIKE ? OR O.desc LIKE ?)";

         // Parameters follow the placeholders in order: the natinf first, then the same "%term%"
         // pattern for ref, type and desc.
         return rawQuery(query, new String[]{natinf, "%" + term + "%", "%" + term + "%", "%" + term + "%"});
    }




    private static Cursor query(String table, String[] columns, String selection, String[] selection_args,
                                String group_by, String having, String order_by) {

        return getDb().query(table, columns, selection, selection_args, group_by, having, order_by);
    }

    /**
     * Exceptions from the raw query are logged under the "BaseDataSource" tag and turned into the
     * shared empty cursor, so a failing join looks like an empty result.
     */
    private static Cursor rawQuery(String query, String[] params) {

        try {

            return getDb().rawQuery(query, params);

        } catch (Exception e) {

            Log.w("BaseDataSource", "rawQuery failed", e);

            return BaseDataSource.EMPTY_CURSOR;
        }
    }

    public static String getNatinfTableName() {
        return "LocalOrdinance_natinfs";
    }

    public static String getTableName() {
        return "LocalOrdinance";
    }

}
