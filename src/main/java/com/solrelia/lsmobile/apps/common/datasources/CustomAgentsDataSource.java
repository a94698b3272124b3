/*
 * Stores and searches agents in the GPM_PERS table of the session database. Searches do substring
 * matching on matricule and names, and inserts replace a clashing row.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import android.content.ContentValues;

import com.solrelia.longform.helpers.TextFormatting;
import com.solrelia.lsmobile.apps.common.datatypes.AgentDataType;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class CustomAgentsDataSource extends BaseSessionDataSource {
    public static final String TABLE = "GPM_PERS";
    public static final String[] COLUMNS = AgentDataType.columns(AgentDataType.class);

    public static Cursor selectAll() {
        return getDb().query(TABLE, COLUMNS, null, null, null, null, "NOM", null);
    }

    public static Cursor search(String searchString) {
        // Empty or null input lists every agent ordered by NOM. The filtered query below has no
        // ORDER BY.
        if (searchString == null || searchString.isEmpty()) return selectAll();
        searchString = TextFormatting.normalize(searchString);

        // The same normalized string, wrapped in % on both sides, is matched against MATRICULE,
        // NOM and PRENOM, so "dup" also finds "Dupont".
        return getDb().query(
                TABLE, COLUMNS,
                "MATRICULE LIKE ? OR NOM LIKE ? OR PRENOM LIKE ?",
                new String[]{"%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%"},
                null, null, null
        );
    }

    public static long addAgent(String matricule, String nom, String prenom, String service, String corps_appartenance, String fonction) {
        ContentValues values = new ContentValues();

        // _id mirrors the matricule. With CONFLICT_REPLACE, a row that clashes on a constraint is
        // replaced rather than rejected, and the call returns the new row id or -1 on failure.
        values.put("_id", matricule);
        values.put("MATRICULE", matricule);
        values.put("NOM", nom);
        values.put("PRENOM", prenom);
        values.put("SERVICE", service);
        values.put("CORPS_APPARTENANCE", corps_appartenance);
        values.put("FONCTION", fonction);

        return getRWDb().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
