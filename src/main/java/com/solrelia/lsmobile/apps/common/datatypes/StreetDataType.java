/*
 * Maps one row of the GPM_RUE street table onto a DBClass entity. The column names are exposed as
 * constants for queries, and a search column is declared whose source is the street name column
 * NM_U.
 */
package com.solrelia.lsmobile.apps.common.datatypes;

import android.database.Cursor;

import com.solrelia.lsmobile.apps.utils.DBColumn;
import com.solrelia.lsmobile.apps.utils.DBSearchColumn;
import com.solrelia.lsmobile.db.DBClass;
import com.solrelia.lsmobile.db.DBClassInfo;

@DBClassInfo(table = StreetDataType.TABLE, entity = StreetDataType.TABLE, globalDBInitialVersion = 19)
public class StreetDataType extends DBClass {
    public static final String TABLE = "GPM_RUE";
    public final static String KEY_SEARCH = "KEY_SEARCH";

    public static final String ID_COM_U = "ID_COM_U";
    public static final String ID_U = "ID_U";
    public static final String CL_U = "CL_U";
    public static final String CP_U = "CP_U";
    public static final String NM_U = "NM_U";

    /**
     * The street's ID_COM_U column is held in a field named idSite.
     */
    @DBColumn(column = ID_COM_U)
    public Long idSite;

    @DBColumn(column = ID_U)
    public String unknown;

    @DBColumn(column = CL_U)
    public String clu;

    @DBColumn(column = CP_U)
    public String zipCode;

    @DBColumn(column = NM_U)
    public String name;

    /**
     * Declared through DBSearchColumn with source NM_U, so its content is tied to the street name
     * column rather than stored independently.
     */
    @DBSearchColumn(column = KEY_SEARCH, source = NM_U)
    public String search;


    /**
     * The no-argument constructor allows empty instances alongside those read from a cursor.
     */
    public StreetDataType() {}
    public StreetDataType(Cursor cursor) {super(cursor);}

}
