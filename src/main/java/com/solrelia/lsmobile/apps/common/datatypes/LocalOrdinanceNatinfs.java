/*
 * Maps one row of LocalOrdinance_natinfs, which has an auto-incremented key, to two text fields,
 * entity_id and value. Each declares "" as its default. The column names are exposed as constants.
 */
package com.solrelia.lsmobile.apps.common.datatypes;

import android.database.Cursor;

import com.solrelia.lsmobile.apps.utils.DBColumn;
import com.solrelia.lsmobile.db.DBClass;
import com.solrelia.lsmobile.db.DBClassInfo;

@DBClassInfo(globalDBInitialVersion=1, entity=LocalOrdinanceNatinfs.TABLE, primaryKeyType=DBClassInfo.PrimaryKeyType.IntegerAutocrement, table=LocalOrdinanceNatinfs.TABLE)
public class LocalOrdinanceNatinfs extends DBClass {
	public static final String TABLE = "LocalOrdinance_natinfs";
	
	public static final String ENTITY_ID = "entity_id";
	public static final String VALUE = "value";
	
	@DBColumn(column=ENTITY_ID, mode=DBColumn.Mode.DefaultToValue, defaultValue="")
	public String entity_id;
	
	@DBColumn(column=VALUE, mode=DBColumn.Mode.DefaultToValue, defaultValue="")
	public String value;
	
	public LocalOrdinanceNatinfs(Cursor cursor) {
		super(cursor);
	}
	
}
