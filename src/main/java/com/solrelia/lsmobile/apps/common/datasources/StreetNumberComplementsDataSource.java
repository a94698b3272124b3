/*
 * Lists every street-number complement row, with table and columns from DBClass for
 * StreetNumberComplementsDataType, sorted by LABEL. The caller closes the cursor.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import com.solrelia.lsmobile.apps.common.datatypes.StreetNumberComplementsDataType;
import com.solrelia.lsmobile.db.DBClass;

import net.sqlcipher.Cursor;

public class StreetNumberComplementsDataSource extends BaseGlobalDataSource {
	public static Cursor selectAll() {
		return getDb().query(DBClass.table(StreetNumberComplementsDataType.class), DBClass.columns(StreetNumberComplementsDataType.class), null, null, null, null, "LABEL ASC");
	}
}
