/*
 * Queries the ControlDevice table of measuring devices in the global database. Category filters
 * match as a prefix ("category%"), while search terms match as substrings of brand, serial or
 * type. An empty search falls back to the category-only query.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import com.solrelia.longform.helpers.TextFormatting;

import net.sqlcipher.Cursor;

public class AppareilsMesureDataSourceNew extends BaseGlobalDataSource {

	public static final String[] COLUMNS = {
			"_id",
			"dateEndOfValidity",
			"category",
			"brand",
			"dateLastCheck",
			"serial",
			"type"
	};


	public static Cursor selectAll() {
		return getDb().query(getTableName(), COLUMNS, null, null, null, null, null);
	}

	public static Cursor selectAllByCategory(String category) {
		String selection = "category LIKE ?";
		String[] params  = {
				category+"%"
		};
		return getDb().query(getTableName(), COLUMNS, selection, params, null, null, null);
	}

	public static Cursor searchByCategory(String category, String search) {
		if (search == null  ||  search.isEmpty()) {
			return selectAllByCategory(category);
		}

		String term = TextFormatting.normalize(search);

		// The parentheses matter because AND binds tighter than OR. Without them, the category
		// filter would apply only to the type comparison.
		String selection = "(brand"+" LIKE ? OR "+"serial"+" LIKE ? OR "+"type"+" LIKE ?) AND category LIKE ?";
		String[] params = { "%"+term+"%", "%"+term+"%" , "%"+term+"%", category+"%" };

		return getDb().query(getTableName(), COLUMNS, selection, params, null, null, null);
	}

	public static String getTableName() {
		return "ControlDevice";
	}

}
