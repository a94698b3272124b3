/*
 * Queries the table mapped to MCeBSDataType in the global database, newest DATE_BS first, with
 * table and columns resolved through DBClass on each call. search filters on LABEL_SEARCH, select
 * fetches one row by ID_BS, and numberOfBS counts rows by running selectAll.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import com.solrelia.longform.helpers.TextFormatting;
import com.solrelia.lsmobile.apps.common.datatypes.MCeBSDataType;
import com.solrelia.lsmobile.db.DBClass;

import net.sqlcipher.Cursor;

public class BSFieldsDataSource extends BaseGlobalDataSource {


	public static Cursor search(String search) {

		String term = TextFormatting.normalize(search);

		// An empty search uses the pattern "%", which matches every row whose LABEL_SEARCH is not
		// null.
		String searchTerm = !search.isEmpty() ? "%"+term+"%" : "%";

		String selection = "LABEL_SEARCH" + " LIKE ? ";
		String[] params = { searchTerm };

		return getDb().query(getTableName(), getColumns(), selection, params, null, null, "DATE_BS DESC");
	}

	public static Cursor selectAll() {

		return getDb().query(getTableName(), getColumns(), null, null, null, null, "DATE_BS DESC");
	}

	public static Cursor select(String id) {
		// The id is concatenated into the SQL, so it must be a bare value; all columns of the
		// matching row are returned.
		return getDb().rawQuery("SELECT * FROM " + getTableName() + " WHERE ID_BS" + " = " + id, null);
	}

	/**
	 * Returns 0 when no database is available or when anything throws, printing only the exception
	 * message.
	 */
	public static int numberOfBS() {
		int num = 0;

		try {
			if (getDb() != null) {
				Cursor cursor = selectAll();
				if (cursor != null) {
					num = cursor.getCount();
				}
				cursor.close();
			}
		} catch(Exception e) {
			System.out.println(e.getMessage());
		}

		return num;
	}

	public static String[] getColumns() {
		return DBClass.columns(MCeBSDataType.class);
	}

	public static String getTableName() {
		return DBClass.table(MCeBSDataType.class);
	}

}
