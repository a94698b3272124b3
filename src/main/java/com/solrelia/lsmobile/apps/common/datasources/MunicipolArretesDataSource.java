/*
 * Reads municipal decree rows from GPM_ARRETE, either all rows sorted by the raw Date column or
 * rows filtered by reference and description. Each query gets its columns from getColumsn, which
 * reformats the packed date and adds the summary, status and keyword columns only when the table
 * has them.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import com.solrelia.longform.helpers.TextFormatting;

import net.sqlcipher.Cursor;

public class MunicipolArretesDataSource extends BaseGlobalDataSource {
	/**
	 * substr splits an eight-character Date laid out as YYYYMMDD into the string "YYYY-MM-DD",
	 * aliased as date.
	 */
	public static final String[] COLUMNS_V6 = new String[] { "_id", "substr(Date, 1, 4) || '-' || substr(Date, 5, 2) || '-' || substr(Date, 7, 2) AS date",
				"Reference AS ref", "Type AS type", "Description AS desc" };
	public static final String[] COLUMNS = new String[] { "_id", "substr(Date, 1, 4) || '-' || substr(Date, 5, 2) || '-' || substr(Date, 7, 2) AS date",
				"Reference AS ref", "Type AS type", "Description AS desc", "Resume AS res", "Status AS stat", "Keywords AS key" };

	/**
	 * Probes the table with the full column set on every call. If that query fails, or returns
	 * fewer columns than COLUMNS, it falls back to the five columns of COLUMNS_V6.
	 */
	private static String[] getColumsn() {
		try {
			Cursor simulation = getDb().query(getTableName(), COLUMNS , null, null, null, null, null);
			boolean full = simulation.getColumnNames().length==COLUMNS.length;
			simulation.close();
			if(full)
				return COLUMNS;
			else
				return COLUMNS_V6;
		}catch (Exception exception) {
			return COLUMNS_V6;
		}
	}
	
	public static Cursor selectAll() {
		return getDb().query(getTableName(), getColumsn(), null, null, null, null, "Date", null);
	}

	public static Cursor search(String searchString) {
		if (searchString == null || searchString.isEmpty()) return selectAll();
		searchString = TextFormatting.normalize(searchString);
		return getDb().query(getTableName(), getColumsn(), "Reference LIKE ? OR Description LIKE ?", new String[] { "%" + searchString + "%", "%" + searchString + "%" }, null, null, null);
	}

	public static String getTableName() {
		return "GPM_ARRETE";
	}
	
}
