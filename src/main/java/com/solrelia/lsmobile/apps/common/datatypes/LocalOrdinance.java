/*
 * Maps one row of the LocalOrdinance table, which has an auto-incremented integer key, to four
 * text fields. Each field declares "" as its default value. The column names are public constants
 * for use in queries.
 */
package com.solrelia.lsmobile.apps.common.datatypes;

import android.database.Cursor;

import com.solrelia.lsmobile.apps.utils.DBColumn;
import com.solrelia.lsmobile.db.DBClass;
import com.solrelia.lsmobile.db.DBClassInfo;

@DBClassInfo(globalDBInitialVersion=1, entity=LocalOrdinance.TABLE, primaryKeyType=DBClassInfo.PrimaryKeyType.IntegerAutocrement, table=LocalOrdinance.TABLE)
public class LocalOrdinance extends DBClass {
	
	public static final String TABLE = "LocalOrdinance";
	public static final String REF = "ref";
	public static final String TYPE = "type";
	public static final String DESC = "desc";
	public static final String DATE = "date";
	
	@DBColumn(column=REF, mode=DBColumn.Mode.DefaultToValue, defaultValue="")
	public String ref;
	
	@DBColumn(column=TYPE, mode=DBColumn.Mode.DefaultToValue, defaultValue="")
	public String type;
	
	@DBColumn(column=DESC, mode=DBColumn.Mode.DefaultToValue, defaultValue="")
	public String desc;
	
	/**
	 * The field is named _date while its column is "date".
	 */
	@DBColumn(column=DATE, mode=DBColumn.Mode.DefaultToValue, defaultValue="")
	public String _date;
	
	public LocalOrdinance(Cursor cursor) {
		super(cursor);
	}

}
