/*
 * Describes one row of the mce table as a DBClass subclass: each annotated public field is bound
 * to the column named by one of the key constants, and the search field lists object, type and
 * observations as its source columns. A row comes either from a database Cursor, which is handed
 * to DBClass, or from seven values passed directly, which leaves search unset.
 */
package com.solrelia.lsmobile.apps.common.datatypes;

import android.database.Cursor;

import com.solrelia.lsmobile.apps.utils.DBColumn;
import com.solrelia.lsmobile.apps.utils.DBSearchColumn;
import com.solrelia.lsmobile.db.DBClass;
import com.solrelia.lsmobile.db.DBClassInfo;

@DBClassInfo(entity = "", globalDBInitialVersion = 1, table = MCeDataType.TABLE_MCE, primaryKeyType = DBClassInfo.PrimaryKeyType.IntegerAutocrement)
public class MCeDataType extends DBClass {

    public static final String MCE_KEY_MID ="mid";
    public static final String MCE_KEY_TYPE ="type";
    public static final String MCE_KEY_DATE ="date";
    public static final String MCE_KEY_OBJECT ="object";
    public static final String MCE_KEY_ORIGIN ="origin";
    public static final String MCE_KEY_OBSERVATIONS ="observations";
    public static final String MCE_KEY_DATA ="data";
    public static final String MCE_KEY_SEARCH ="search";

    public static final String TABLE_MCE = "mce";

    /**
     * No constructor here assigns search; its annotation names the object, type and observations
     * columns as its sources.
     */
    @DBSearchColumn(column = MCE_KEY_SEARCH, source = {MCE_KEY_OBJECT, MCE_KEY_TYPE , MCE_KEY_OBSERVATIONS}) public String search;
    @DBColumn(column = MCE_KEY_TYPE) public String type;
    @DBColumn(column = MCE_KEY_OBJECT) public String object;
    @DBColumn(column = MCE_KEY_ORIGIN) public String origin;
    @DBColumn(column = MCE_KEY_OBSERVATIONS, mode = DBColumn.Mode.DefaultToClassDefault) public String observations;
    @DBColumn(column = MCE_KEY_DATA) public String data;
    @DBColumn(column = MCE_KEY_DATE) public String date;
    @DBColumn(column = MCE_KEY_MID) public String mid;


    public MCeDataType(Cursor c) {
        super(c);
    }

    /**
     * The parameter order differs from the assignment order: date is the fifth argument and data
     * the sixth, so callers must not swap them.
     */
    public MCeDataType(String type, String object, String origin, String observations, String date, String data, String mid) {
        this.type = type;
        this.object = object;
        this.origin = origin;
        this.observations = observations;
        this.data = data;
        this.date = date;
        this.mid = mid;
    }
}
