/*
 * Maps one row of the StreetNumberComplements table onto a DBClass entity: a code, its label, and
 * a search column built from that label. The primary key is declared as an auto-incremented
 * integer, so CODE is an ordinary column, and rows are built only from a cursor.
 */
package com.solrelia.lsmobile.apps.common.datatypes;

import android.database.Cursor;

import com.solrelia.lsmobile.apps.utils.DBColumn;
import com.solrelia.lsmobile.apps.utils.DBSearchColumn;
import com.solrelia.lsmobile.db.DBClass;
import com.solrelia.lsmobile.db.DBClassInfo;

/**
 * Because the primary key type is IntegerAutocrement, the "CODE" column in KEY is not the row
 * identity, and nothing shown makes it unique.
 */
@DBClassInfo(table = StreetNumberComplementsDataType.TABLE, entity = StreetNumberComplementsDataType.TABLE, primaryKeyType = DBClassInfo.PrimaryKeyType.IntegerAutocrement, globalDBInitialVersion = 15)
public class StreetNumberComplementsDataType extends DBClass {
    public final static String TABLE = "StreetNumberComplements";
    public final static String KEY = "CODE";
    public final static String LABEL = "LABEL";
    public final static String LABEL_SEARCH = "LABEL_SEARCH";

    @DBColumn(column = KEY)
    public String key;

    @DBColumn(column = LABEL)
    public String label;

    /**
     * Declared through DBSearchColumn with LABEL as its source, so searches run against a column
     * tied to the label.
     */
    @DBSearchColumn(column = LABEL_SEARCH, source = LABEL)
    public String labelSearch;

    public StreetNumberComplementsDataType(Cursor cursor) {super(cursor);}
}
