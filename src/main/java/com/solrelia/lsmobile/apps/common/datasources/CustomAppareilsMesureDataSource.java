/*
 * Stores measurement devices in the ControlDevice table, using the serial as _id. Reads filter by
 * category prefix and optionally search brand, serial and type by substring.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import android.content.ContentValues;

import com.solrelia.longform.helpers.TextFormatting;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class CustomAppareilsMesureDataSource extends BaseSessionDataSource {
    public static final String[] COLUMNS = {
            "_id",
            "dateEndOfValidity",
            "category",
            "brand",
            "dateLastCheck",
            "serial",
            "type"
    };

    public static String getTableName() {
        return "ControlDevice";
    }

    public static Cursor selectAll() {
        return getDb().query(getTableName(), COLUMNS, null, null, null, null, null);
    }

    public static Cursor selectAllByCategory(String category) {
        // category acts as a prefix, so "RAD" matches every category starting with "RAD".
        return getDb().query(getTableName(), COLUMNS, "category LIKE ?", new String[]{category + "%"}, null, null, null);
    }

    public static Cursor searchByCategory(String category, String searchString) {
        // An empty or null search string falls back to the plain category listing.
        if (searchString == null || searchString.isEmpty()) return selectAllByCategory(category);

        searchString = TextFormatting.normalize(searchString);

        // Only the search string is normalized. The category prefix is passed exactly as given.
        return getDb().query(
                getTableName(), COLUMNS,
                "(brand LIKE ? OR serial LIKE ? OR type LIKE ?) AND category LIKE ?",
                new String[]{"%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", category + "%"},
                null, null, null
        );
    }


    public static long addAppareil(String dateEndOfValidity, String category, String brand, String dateLastCheck, String serial, String type) {
        ContentValues values = new ContentValues();

        // The serial doubles as _id. With CONFLICT_REPLACE, adding a device that clashes on a
        // constraint overwrites the stored row instead of failing.
        values.put("_id", serial);
        values.put("dateEndOfValidity", dateEndOfValidity);
        values.put("category", category);
        values.put("brand", brand);
        values.put("dateLastCheck", dateLastCheck);
        values.put("serial", serial);
        values.put("type", type);

        return getRWDb().insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
