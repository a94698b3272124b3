/*
 * Holds code and label pairs shared by several lookup tables, with nested subclasses that each
 * bind the same inherited columns to their own table through DBClassInfo. The base class has no
 * table annotation of its own; only the nested classes name a table and entity, all at global
 * database version 15. Every class here is built only from a Cursor, passed up to DBClass, so this
 * code gives no way to create an entry from values in memory.
 */
package com.solrelia.lsmobile.apps.common.datatypes;

import android.database.Cursor;

import com.solrelia.lsmobile.apps.utils.DBColumn;
import com.solrelia.lsmobile.apps.utils.DBSearchColumn;
import com.solrelia.lsmobile.db.DBClass;
import com.solrelia.lsmobile.db.DBClassInfo;

public class MCeKeyLabelDataType extends DBClass {

    /**
     * The key field maps to the CODE column, not to a column named key.
     */
    public static final String KEY = "CODE";
    public static final String LABEL = "LABEL";
    public static final String LABEL_SEARCH = "LABEL_SEARCH";


    @DBColumn(column = KEY) public String key;
    @DBColumn(column = LABEL) public String label;
    /**
     * labelSearch takes LABEL as its only source column and is never assigned in this class.
     */
    @DBSearchColumn(column = LABEL_SEARCH, source = LABEL) public String labelSearch;

    public MCeKeyLabelDataType(Cursor cursor) {
        super(cursor);
    }

    @DBClassInfo(globalDBInitialVersion = 15, table = "MCE_OBJET", entity = "MCE_OBJET")
    public static class MCeObjectDataType extends MCeKeyLabelDataType {

        public static final String SITE = "SITE";

        /**
         * site is the only extra column of any subclass here; it has package access, unlike the
         * public inherited fields, and uses the DefaultToClassDefault mode as observations does in
         * MCeDataType.
         */
        @DBColumn(column = SITE, mode = DBColumn.Mode.DefaultToClassDefault) Integer site;;

        public MCeObjectDataType(Cursor cursor) {
            super(cursor);
        }
    }

    @DBClassInfo(globalDBInitialVersion = 15, table = "MCE_NATURE", entity = "MCE_NATURE")
    public static class MCeNatureDataType extends MCeKeyLabelDataType {
        public MCeNatureDataType(Cursor cursor) {
            super(cursor);
        }
    }

    @DBClassInfo(globalDBInitialVersion = 15, table = "MCE_SOURCE", entity = "MCE_SOURCE")
    public static class MCeSourceDataType extends MCeKeyLabelDataType {
        public MCeSourceDataType(Cursor cursor) {
            super(cursor);
        }
    }

    @DBClassInfo(globalDBInitialVersion = 15, table = "MCE_MOTIF", entity = "MCE_MOTIF")
    public static class MCeMotifDataType extends MCeKeyLabelDataType {
        public MCeMotifDataType(Cursor cursor) {
            super(cursor);
        }
    }

    @DBClassInfo(globalDBInitialVersion = 15, table = "MCE_SUITES", entity = "MCE_SUITES")
    public static class MCeSuiteDataType extends MCeKeyLabelDataType {
        public MCeSuiteDataType(Cursor cursor) {
            super(cursor);
        }
    }

    /**
     * Table names do not always match class names: this class reads MCE_RA_TYPE, and
     * MCeSuiteDataType reads MCE_SUITES.
     */
    @DBClassInfo(globalDBInitialVersion = 15, table = "MCE_RA_TYPE", entity = "MCE_RA_TYPE")
    public static class MCeTypeAccDataType extends MCeKeyLabelDataType {
        public MCeTypeAccDataType(Cursor cursor) {
            super(cursor);
        }
    }

    @DBClassInfo(globalDBInitialVersion = 15, table = "MCE_TIERS_ROLES", entity = "MCE_TIERS_ROLES")
    public static class MCeTiersRoleDataType extends MCeKeyLabelDataType {
        public MCeTiersRoleDataType(Cursor cursor) {
            super(cursor);
        }
    }

    @DBClassInfo(globalDBInitialVersion = 15, table = "MCE_TIERS_TYPE", entity = "MCE_TIERS_TYPE")
    public static class MCeTiersTypeDataType extends MCeKeyLabelDataType {
        public MCeTiersTypeDataType(Cursor cursor) {
            super(cursor);
        }
    }

    @DBClassInfo(globalDBInitialVersion = 15, table = "MCE_RA_TIERS_TYPE", entity = "MCE_RA_TIERS_TYPE")
    public static class MCeTiersRATypeDataType extends MCeKeyLabelDataType {
        public MCeTiersRATypeDataType(Cursor cursor) {
            super(cursor);
        }
    }
}
