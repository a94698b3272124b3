/*
 * Maps annotated subclasses onto SQLCipher tables by reflection. upgradeDatabase creates or widens
 * a table from the DBColumn and DBSearchColumn fields of a class and its superclasses. The rest
 * converts between objects, attribute maps, ContentValues and cursors. Each class gets one
 * DBClassPreparedData, built on first use and cached, which lists one DBClassField per column in a
 * fixed order with superclass columns first, so the id from DBClass always sits at index 0.
 * Writing walks dbFields, which convert to the column's stored type, and reading walks objFields,
 * which set each Java field from the cursor position equal to its index.
 */
package com.solrelia.lsmobile.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;
import android.util.Log;

import com.solrelia.longform.helpers.TextFormatting;
import com.solrelia.lsmobile.apps.utils.DBColumn;
import com.solrelia.lsmobile.apps.utils.DBSearchColumn;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * upgradeDatabase requires a DBClassInfo annotation on the subclass; prepared data still builds
 * without one, but table and entity are then null.
 */
public class DBClass {

    /**
     * SQL type declared when upgradeColumn adds a column, and compared with an existing column's
     * type. Date maps to INTEGER because DBClassPreparedDateField stores whole seconds. A type
     * absent here cannot be added as a column.
     */
    private static HashMap<Class, String> javaTypeToSQLType = new HashMap<Class, String>() {{
        put(String.class, "TEXT");
        put(Integer.class, "INTEGER");
        put(Long.class, "INTEGER");
        put(Boolean.class, "INTEGER");
        put(Float.class, "NUMERIC");
        put(Double.class, "NUMERIC");
        put(byte[].class, "BLOB");

        put(Date.class, "INTEGER");
        put(Integer.TYPE, "INTEGER");
        put(Long.TYPE, "INTEGER");
        put(Boolean.TYPE, "INTEGER");
        put(Float.TYPE, "NUMERIC");
        put(Double.TYPE, "NUMERIC");
    }};

    /**
     * A class's own fields by name, as ART lists them on a device: column positions follow this
     * order on every host.
     */
    private static Field[] declaredFields(Class<?> cls) {
        Field[] fields = cls.getDeclaredFields();
        // Renaming a field can shift the positions of the columns after it in columns() and in any
        // cursor built from that projection.
        Arrays.sort(fields, Comparator.comparing(Field::getName));
        return fields;
    }

    /**
     * Every schema statement is logged under the DBCreator tag before it runs, so upgrades can be
     * followed in the log.
     */
    private static void execSQL(SQLiteDatabase db, String sql) throws SQLException {
        Log.i("DBCreator", sql);
        db.execSQL(sql);
    }

    /**
     * Upgrades the tables in list order; an exception stops the loop and leaves the later tables
     * untouched.
     */
    public static void upgradeDatabases(List<Class<? extends DBClass>> dbclss, SQLiteDatabase db, int oldVersion, int newVersion) throws SQLException {
        for (Class<? extends DBClass> dbCls : dbclss) {
            upgradeDatabase(dbCls, db, oldVersion, newVersion);
        }
    }

    /**
     * Drops the table when the stored version predates globalDBInitialVersion, creates it with
     * only the primary key, then adds each annotated column it lacks; columns are never removed or
     * retyped. Example: with an initial version of 3, oldVersion 2 drops and rebuilds the table
     * and loses its rows, while oldVersion 3 keeps the rows and only appends new columns.
     */
    public static void upgradeDatabase(Class<? extends DBClass> dbcls, SQLiteDatabase db, int oldVersion, int newVersion) throws SQLException {

        DBClassInfo classInfo = dbcls.getAnnotation(DBClassInfo.class);
        if (classInfo == null) throw new IllegalStateException("DBClass must have a DBClassInfo annotation");

        int initVersion = classInfo.globalDBInitialVersion();
        int intermediaireVersion = initVersion;
        String tableName = classInfo.table();

        if (oldVersion < intermediaireVersion) {
            // on redefini entierement la base
            execSQL(db, "DROP TABLE IF EXISTS " + tableName);
        }

        // A new table holds only _id; every other column, even on a fresh table, comes from the
        // ALTER statements issued below.
        execSQL(db, "CREATE TABLE IF NOT EXISTS " + tableName + " (" + classInfo.primaryKeyType().sql + ")");

        Map<String, String> columns = new HashMap<>();
        Cursor cursor = db.rawQuery("pragma table_info(" + tableName + ")", null);
        int nameIdx = cursor.getColumnIndex("name");
        int typeIdx = cursor.getColumnIndex("type");
        if (nameIdx != -1 && typeIdx != -1) {
            while (cursor.moveToNext()) {
                columns.put(cursor.getString(nameIdx), cursor.getString(typeIdx));
            }
        }
        cursor.close();

        // Walks from the given class up its superclasses and stops before DBClass, so the _id
        // field is never altered; the primary key from CREATE TABLE supplies it.
        do {
            for (Field field : declaredFields(dbcls)) {
                DBColumn ann = field.getAnnotation(DBColumn.class);
                if (ann != null) {
                    Class<?> cls = ann.dbClass();
                    // A dbClass of Object falls back to the field's own type.
                    if (cls == Object.class) {
                        cls = field.getType();
                    }

                    upgradeColumn(db, columns, tableName, field, cls, ann.column());
                }

                DBSearchColumn sann = field.getAnnotation(DBSearchColumn.class);
                if (sann != null) {
                    // Search columns always hold text, so they are added as TEXT whatever their
                    // sources' types are.
                    upgradeColumn(db, columns, tableName, field, String.class, sann.column());
                }
            }
            dbcls = (Class<? extends DBClass>) dbcls.getSuperclass();
        } while (dbcls != DBClass.class);
    }

    private static void upgradeColumn(SQLiteDatabase db, Map<String, String> columns, String tableName, Field field,
                                      Class<?> cls, String column) {
        String columnSQLType = columns.get(column);
        String fieldSQLType = javaTypeToSQLType.get(cls);

        if (columnSQLType == null) {
            // on ajoute la colonne
            if (fieldSQLType == null) {
                // Thrown before the ALTER for this column; columns already added earlier in the
                // same upgrade stay in the table.
                throw new SQLException("Unable to determine sql type of " + field.getType().getSimpleName());
            }

            execSQL(db, "ALTER TABLE " + tableName + " ADD COLUMN " + column + " " + fieldSQLType);
        } else if (!columnSQLType.equals(fieldSQLType)) {
            Log.w("DBCreator", "TABLE " + tableName + " COLUMN TYPE DIFFER " + columnSQLType + " != " + fieldSQLType);
        }
    }

    /**
     * Builds values from an attribute map rather than an object: each column reads props under its
     * attr name, so the id comes from key [id]. A missing key takes the column default, or throws
     * for a Required column, and search columns are built from the same map.
     */
    public static ContentValues contentValues(Class<? extends DBClass> cls, Map<String, Object> props) {
        ContentValues values = new ContentValues();

        DBClassPreparedData data = getPreparedData(cls);
        data.fill(values, props);

        return values;
    }

    /**
     * Column names in index order; a cursor handed to fill or to the Cursor constructor must list
     * these columns in this order, because loading reads each one by position.
     */
    public static String[] columns(Class<? extends DBClass> cls) {
        return getPreparedData(cls).columns;
    }

    public static String table(Class<? extends DBClass> cls) {
        return getPreparedData(cls).table;
    }

    public static String entity(Class<? extends DBClass> cls) {
        return getPreparedData(cls).entity;
    }

    /**
     * The only DBColumn in the base class; [id] is the key under which the map-based contentValues
     * looks up the id.
     */
    @DBColumn(column = "_id", attr = "[id]")
    private String id;

    /**
     * Parses the stored string; Integer.valueOf throws NumberFormatException when the id is null
     * or is not decimal integer text.
     */
    public Integer getIntegerId() {
        return Integer.valueOf(id);
    }

    /**
     * Stores the decimal text of the number; a null argument throws NullPointerException.
     */
    public void setIntegerId(Integer id) {
        this.id = id.toString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DBClass() {
    }

    /**
     * Builds and loads in one step, under the same cursor layout rule as fill.
     */
    public DBClass(Cursor cursor) {
        fill(cursor);
    }

    /**
     * Sets every mapped field from the cursor by position, search columns included, so the cursor
     * must follow columns(getClass()).
     */
    public void fill(Cursor cursor) {
        DBClassPreparedData data = getPreparedData(getClass());
        data.initObject(this, cursor);
    }

    /**
     * With withId false, the first column, which is always _id, is left out of the values.
     */
    public ContentValues contentValues(boolean withId) {
        ContentValues values = new ContentValues();

        DBClassPreparedData data = getPreparedData(getClass());
        data.fill(values, this, withId);

        return values;
    }

    /**
     * Prepared data per concrete class, filled on first use and never cleared; a plain HashMap
     * accessed without locking.
     */
    private static Map<Class<? extends DBClass>, DBClassPreparedData> preparedDataMap = new HashMap<>();

    /**
     * The reflection over the class chain runs once per class; later calls return the cached
     * instance.
     */
    private static DBClassPreparedData getPreparedData(Class<? extends DBClass> aClass) {
        DBClassPreparedData preparedData = preparedDataMap.get(aClass);
        if (preparedData == null) {
            preparedData = new DBClassPreparedData(aClass);
            preparedDataMap.put(aClass, preparedData);
        }

        return preparedData;
    }

    /**
     * Inserts without the _id column, so the key comes from the table's primary key definition,
     * for example AUTOINCREMENT.
     */
    public void insert(SQLiteDatabase db) {
        DBClassPreparedData preparedData = getPreparedData(getClass());
        db.insert(preparedData.table, null, contentValues(false));
    }

    /**
     * Uses the same values as insert; with CONFLICT_REPLACE, SQLite deletes any row that clashes
     * on a unique constraint before inserting.
     */
    public void insertOrReplace(SQLiteDatabase db) {
        DBClassPreparedData preparedData = getPreparedData(getClass());
        db.insertWithOnConflict(preparedData.table, null, contentValues(false), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Column layout of one class as parallel arrays: position i holds the write converter, the
     * read converter and the name of column i.
     */
    public static class DBClassPreparedData {

        private final String entity;
        private final String table;
        /**
         * Write side: each element converts a value to the annotation's dbClass before putting it
         * into ContentValues.
         */
        private final DBClassField[] dbFields;
        /**
         * Read side, in the same order as dbFields but typed by the Java field so load assigns a
         * matching value; it shares the element with dbFields when both types agree.
         */
        private final DBClassField[] objFields;
        private final String[] columns;

        DBClassPreparedData(Class cls) {
            long startInit = SystemClock.elapsedRealtime();

            Class clss = cls;
            DBClassInfo ann = (DBClassInfo) cls.getAnnotation(DBClassInfo.class);

            List<DBClassField> dbFields = new ArrayList<>();
            List<DBClassField> objFields = new ArrayList<>();
            List<String> columns = new ArrayList<>();
            int idx = 0;

            // Collects the class chain up to but not including Object, with the most derived class
            // first.
            List<Class> clsses = new ArrayList<>();
            do {
                clsses.add(cls);
                cls = cls.getSuperclass();
            } while (cls != Object.class);

            // Superclasses first, so the id column comes first
            int classIdx = clsses.size();
            while (classIdx > 0) {
                clss = clsses.get(--classIdx);

                // Within one class, plain columns come before its search columns, so a search
                // column can use sources declared in its own class or a superclass but not in a
                // subclass.
                for (Field field : declaredFields(clss)) {
                    DBColumn ann2 = field.getAnnotation(DBColumn.class);
                    if (ann2 != null) {
                        Class fieldClass = field.getType();
                        Class dbClass = ann2.dbClass();
                        if (dbClass == Object.class) {
                            dbClass = fieldClass;
                        }

                        DBClassPreparedField f;

                        // Private fields need setAccessible before reflective get and set succeed.
                        field.setAccessible(true);

                        f = getPreparedField(dbClass, idx, field, ann2);
                        dbFields.add(f);

                        // Example: an int field annotated with dbClass Long writes through the
                        // Long converter, turning Integer 7 into 7L, and loads through the native
                        // int converter at the same index.
                        f = dbClass == fieldClass ? f : getPreparedField(fieldClass, idx, field, ann2);
                        objFields.add(f);

                        columns.add(ann2.column());
                        idx += 1;
                    }
                }

                for (Field field : declaredFields(clss)) {
                    DBSearchColumn ann2 = field.getAnnotation(DBSearchColumn.class);
                    if (ann2 != null) {
                        DBClassPreparedSearchField f;
                        f = new DBClassPreparedSearchField();
                        field.setAccessible(true);
                        f.idx = idx;
                        f.field = field;
                        f.column = ann2.column();

                        String[] sourceColumns = ann2.source();
                        f.objFields = new DBClassField[sourceColumns.length];
                        f.dbFields = new DBClassField[sourceColumns.length];
                        int i = 0;
                        // Each source name must match the column of a plain field already
                        // collected; the match at position j supplies both the read and the write
                        // converter, keeping them paired.
                        for (String scolumn : sourceColumns) {
                            int j = 0;
                            int c = objFields.size();
                            for (j = 0; j < c; j += 1) {
                                DBClassField oF = objFields.get(j);
                                if (oF instanceof DBClassPreparedField && ((DBClassPreparedField) oF).column.equals(scolumn)) {
                                    f.objFields[i] = oF;
                                    f.dbFields[i] = dbFields.get(j);
                                    ++i;
                                    break;
                                }
                            }
                            // j reaches c only when no collected column matched, for instance a
                            // source that names a subclass column or a misspelled column.
                            if (j == c) {
                                throw new IllegalStateException("Unable to find source column: " + scolumn);
                            }
                        }

                        // A search field takes its own index like any other column, so every
                        // column after it shifts by one position.
                        dbFields.add(f);
                        objFields.add(f);

                        columns.add(ann2.column());
                        idx += 1;
                    }
                }
            }

            this.entity = ann != null ? ann.entity() : null;
            this.table = ann != null ? ann.table() : null;
            this.dbFields = dbFields.toArray(new DBClassField[dbFields.size()]);
            this.objFields = objFields.toArray(new DBClassField[objFields.size()]);
            this.columns = columns.toArray(new String[columns.size()]);

            long stopInit = SystemClock.elapsedRealtime();
            // At this point clss is the class being prepared, the last entry taken from clsses.
            Log.i("DBClassPreparedData", String.format("Prepared data for DBClass %s done in %d ms", clss.getSimpleName(), stopInit - startInit));
        }

        /**
         * Picks a converter by exact type match, testing primitives before boxed types, so a
         * subclass of Date throws. The primitive variants inherit fill and the default from the
         * boxed ones and only change load to use typed setters such as setLong.
         */
        private DBClassPreparedField getPreparedField(Class<?> dbClass, int idx, Field field, DBColumn ann2) {
            DBClassPreparedField f = null;
            if (Long.TYPE.equals(dbClass)) {
                // Native Long
                f = new DBClassPreparedNativeLongField();
            } else if (Integer.TYPE.equals(dbClass)) {
                // Native Int
                f = new DBClassPreparedNativeIntField();
            } else if (Double.TYPE.equals(dbClass)) {
                // Native Double
                f = new DBClassPreparedNativeDoubleField();
            } else if (Float.TYPE.equals(dbClass)) {
                // Native Float
                f = new DBClassPreparedNativeFloatField();
            } else if (Boolean.TYPE.equals(dbClass)) {
                // Native Boolean
                f = new DBClassPreparedNativeBooleanField();
            } else if (Long.class.equals(dbClass)) {
                // Long
                f = new DBClassPreparedLongField();
            } else if (Integer.class.equals(dbClass)) {
                // Int
                f = new DBClassPreparedIntField();
            } else if (Double.class.equals(dbClass)) {
                // Double
                f = new DBClassPreparedDoubleField();
            } else if (Float.class.equals(dbClass)) {
                // Float
                f = new DBClassPreparedFloatField();
            } else if (Boolean.class.equals(dbClass)) {
                // Boolean
                f = new DBClassPreparedBooleanField();
            } else if (Date.class.equals(dbClass)) {
                // Date
                f = new DBClassPreparedDateField();
            } else if (String.class.equals(dbClass)) {
                // String
                f = new DBClassPreparedStringField();
            } else if (byte[].class.equals(dbClass)) {
                // BLOB
                f = new DBClassPreparedBlobField();
            } else {
                throw new IllegalStateException("Unsupported field type: " + dbClass.getSimpleName());
            }

            f.idx = idx;
            f.field = field;
            f.column = ann2.column();
            f.attr = ann2.attr();
            // An empty attr means the attribute map key is the column name itself.
            if (f.attr.isEmpty()) {
                f.attr = f.column;
            }
            f.mode = ann2.mode();
            // The type default is computed once here; for a Date column it is the moment of
            // preparation, reused for every later null value.
            f.defaultVal = f.defaultValue();
            if (f.mode == DBColumn.Mode.DefaultToNull) {
                f.defaultVal = null;
            } else if (f.mode == DBColumn.Mode.DefaultToValue || !"ee8f0af2-9e9c-42d9-82d0-bb097f307033".equals(ann2.defaultValue())) {
                f.defaultVal = ann2.defaultValue();
            }

            return f;
        }

        /**
         * Each converter reads the cursor at its own index, so the loading order does not matter
         * but the cursor layout does.
         */
        public void initObject(DBClass object, Cursor cursor) {
            try {
                for (DBClassField f : this.objFields) {
                    f.load(object, cursor);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("The field should be accessible", e);
            }
        }

        /**
         * Every column, _id included, is written from the map.
         */
        public void fill(ContentValues values, Map<String, Object> props) {
            for (DBClassField f : this.dbFields) {
                f.fill(values, f.valueWithAttrValues(props));
            }
        }

        /**
         * A false withId skips exactly one field: the first pass flips the flag to true and
         * continues.
         */
        public void fill(ContentValues values, DBClass object, boolean withId) {
            // Parcours des champs le premier étant toujours l'ID
            for (DBClassField f : this.dbFields) {
                if (!withId) {
                    withId = true;
                    continue;
                }

                f.fill(values, f.valueWithObject(object));
            }
        }
    }

    /**
     * Stores byte arrays as given; null is written as SQL NULL, and the empty-array default
     * replaces null unless the mode says otherwise.
     */
    private static class DBClassPreparedBlobField extends DBClassPreparedField {
        @Override
        public void fill(ContentValues values, Object v) {
            if (v != null && !(v instanceof byte[])) {
                throw new IllegalStateException("Unsupported bytes cast from value type: " + v.getClass().getSimpleName());
            }

            values.put(column, (byte[]) v);
        }

        @Override
        public void load(DBClass object, Cursor cursor) throws IllegalAccessException {
            field.set(object, cursor.getBlob(idx));
        }

        @Override
        public Object defaultValue() {
            return new byte[0];
        }
    }

    /**
     * Stores whole seconds since the epoch: a Date of 2 500 ms is written as 2 and loads back as 2
     * 000 ms. A Number value is taken as seconds already.
     */
    public static class DBClassPreparedDateField extends DBClassPreparedField {
        @Override
        public Object defaultValue() {
            return new Date();
        }

        @Override
        public void fill(ContentValues values, Object v) {
            if (v == null) {
                values.put(column, (Long) null);
            } else if (v instanceof Number) {
                Number n = (Number) v;
                values.put(column, n.longValue());
            } else if (v instanceof Date) {
                Date date = (Date) v;
                values.put(column, date.getTime() / 1000);
            } else {
                throw new IllegalStateException("Unsupported date cast from value type: " + v.getClass().getSimpleName());
            }
        }

        @Override
        public void load(DBClass object, Cursor cursor) throws IllegalAccessException {
            field.set(object, new Date(cursor.getLong(idx) * 1000));
        }
    }

    /**
     * Primitive boolean: a stored integer above zero loads as true, and zero or a negative value
     * loads as false.
     */
    public static class DBClassPreparedNativeBooleanField extends DBClassPreparedBooleanField {
        @Override
        public void load(DBClass object, Cursor cursor) throws IllegalAccessException {
            field.setBoolean(object, cursor.getInt(idx) > 0);
        }
    }

    /**
     * Accepts a Number, which is true when intValue is above zero, or a Boolean; any other type
     * throws.
     */
    public static class DBClassPreparedBooleanField extends DBClassPreparedField {
        @Override
        public Object defaultValue() {
            return 0L;
        }

        @Override
        public void fill(ContentValues values, Object v) {
            if (v == null) {
                values.put(column, (Boolean) null);
            } else if (v instanceof Number) {
                Number n = (Number) v;
                values.put(column, n.intValue() > 0);
            } else if (v instanceof Boolean) {
                values.put(column, (Boolean) v);
            } else {
                throw new IllegalStateException("Unsupported boolean cast from value type: " + v.getClass().getSimpleName());
            }
        }

        @Override
        public void load(DBClass object, Cursor cursor) throws IllegalAccessException {
            field.set(object, cursor.getInt(idx) > 0);
        }
    }

    public static class DBClassPreparedNativeFloatField extends DBClassPreparedFloatField {
        @Override
        public void load(DBClass object, Cursor cursor) throws IllegalAccessException {
            field.setFloat(object, cursor.getFloat(idx));
        }
    }

    /**
     * Text is parsed with Float.valueOf, which throws NumberFormatException on non-numeric text.
     */
    public static class DBClassPreparedFloatField extends DBClassPreparedField {
        @Override
        public Object defaultValue() {
            return 0f;
        }

        @Override
        public void fill(ContentValues values, Object v) {
            if (v == null) {
                values.put(column, (Float) null);
            } else if (v instanceof Number) {
                Number n = (Number) v;
                values.put(column, n.floatValue());
            } else if (v instanceof String) {
                values.put(column, Float.valueOf((String) v));
            } else {
                throw new IllegalStateException("Unsupported float cast from value type: " + v.getClass().getSimpleName());
            }
        }

        @Override
        public void load(DBClass object, Cursor cursor) throws IllegalAccessException {
            field.set(object, cursor.getFloat(idx));
        }
    }

    public static class DBClassPreparedNativeDoubleField extends DBClassPreparedDoubleField {
        @Override
        public void load(DBClass object, Cursor cursor) throws IllegalAccessException {
            field.setDouble(object, cursor.getDouble(idx));
        }
    }

    public static class DBClassPreparedDoubleField extends DBClassPreparedField {
        @Override
        public Object defaultValue() {
            return 0.0;
        }

        @Override
        public void fill(ContentValues values, Object v) {
            if (v == null) {
                values.put(column, (Double) null);
            } else if (v instanceof Number) {
                Number n = (Number) v;
                values.put(column, n.doubleValue());
            } else if (v instanceof String) {
                values.put(column, Double.valueOf((String) v));
            } else {
                throw new IllegalStateException("Unsupported double cast from value type: " + v.getClass().getSimpleName());
            }
        }

        @Override
        public void load(DBClass object, Cursor cursor) throws IllegalAccessException {
            field.set(object, cursor.getDouble(idx));
        }
    }

    public static class DBClassPreparedNativeIntField extends DBClassPreparedIntField {
        @Override
        public void load(DBClass object, Cursor cursor) throws IllegalAccessException {
            field.setInt(object, cursor.getInt(idx));
        }
    }

    /**
     * Numbers are narrowed with intValue, so a Long of 4 294 967 297 is written as 1.
     */
    public static class DBClassPreparedIntField extends DBClassPreparedField {
        @Override
        public Object defaultValue() {
            return 0.0;
        }

        @Override
        public void fill(ContentValues values, Object v) {
            if (v == null) {
                values.put(column, (Integer) null);
            } else if (v instanceof Number) {
                Number n = (Number) v;
                values.put(column, n.intValue());
            } else if (v instanceof String) {
                values.put(column, Integer.valueOf((String) v));
            } else {
                throw new IllegalStateException("Unsupported int cast from value type: " + v.getClass().getSimpleName());
            }
        }

        @Override
        public void load(DBClass object, Cursor cursor) throws IllegalAccessException {
            field.set(object, cursor.getInt(idx));
        }
    }

    public static class DBClassPreparedNativeLongField extends DBClassPreparedLongField {
        @Override
        public void load(DBClass object, Cursor cursor) throws IllegalAccessException {
            field.setLong(object, cursor.getLong(idx));
        }
    }

    /**
     * Accepts numbers or decimal text; a Double of 2.9 is written as 2 because longValue
     * truncates.
     */
    public static class DBClassPreparedLongField extends DBClassPreparedField {
        @Override
        public Object defaultValue() {
            return 0L;
        }

        @Override
        public void fill(ContentValues values, Object v) {
            if (v == null) {
                values.put(column, (Long) null);
            } else if (v instanceof Number) {
                Number n = (Number) v;
                values.put(column, n.longValue());
            } else if (v instanceof String) {
                values.put(column, Long.valueOf((String) v));
            } else {
                throw new IllegalStateException("Unsupported long cast from value type: " + v.getClass().getSimpleName());
            }
        }

        @Override
        public void load(DBClass object, Cursor cursor) throws IllegalAccessException {
            field.set(object, cursor.getLong(idx));
        }
    }

    /**
     * Numbers are written as their toString form, 12 as "12"; any other type, such as Boolean,
     * throws.
     */
    public static class DBClassPreparedStringField extends DBClassPreparedField {
        @Override
        public void fill(ContentValues values, Object v) {
            if (v instanceof String) {
                values.put(column, (String) v);
            } else if (v == null) {
                values.put(column, (String) null);
            } else if (v instanceof Number) {
                values.put(column, v.toString());
            } else {
                throw new IllegalStateException("Unsupported string cast from value type: " + v.getClass().getSimpleName());
            }
        }

        @Override
        public void load(DBClass object, Cursor cursor) throws IllegalAccessException {
            field.set(object, cursor.getString(idx));
        }

        @Override
        public Object defaultValue() {
            return "";
        }
    }

    /**
     * State of a plain column converter, set by getPreparedField; value applies the null policy
     * before any type conversion happens.
     */
    public static abstract class DBClassPreparedField extends DBClassField {
        Field field;
        int idx;
        String column;
        String attr;
        DBColumn.Mode mode;
        public Object defaultVal;

        public abstract Object defaultValue();

        /**
         * A null value throws under Required, naming attr, and otherwise becomes defaultVal, which
         * is itself null under DefaultToNull.
         */
        public Object value(Object v) {
            if (v == null) {
                if (mode == DBColumn.Mode.Required) {
                    throw new IllegalStateException("Value is required for: " + attr);
                }
                v = defaultVal;
            }

            return v;
        }

        @Override
        public Object valueWithAttrValues(Map<String, Object> values) {
            return value(values.get(attr));
        }

        @Override
        public Object valueWithObject(DBClass object) {
            try {
                return value(field.get(object));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Field should always be accessible", e);
            }
        }
    }

    /**
     * Text column rebuilt from its source columns on every write; on read it loads as a plain
     * string.
     */
    public static class DBClassPreparedSearchField extends DBClassField {
        Field field;
        int idx;
        String column;
        /**
         * Source converters in source order: objFields read from an object and dbFields read from
         * an attribute map.
         */
        DBClassField[] objFields;
        DBClassField[] dbFields;

        @Override
        public void load(DBClass object, Cursor cursor) throws IllegalAccessException {
            field.set(object, cursor.getString(idx));
        }

        @Override
        public void fill(ContentValues values, Object v) {
            if (v instanceof String) {
                values.put(column, (String) v);
            } else {
                throw new IllegalStateException("Unsupported value type: " + v.getClass().getSimpleName());
            }
        }

        /**
         * Skips nulls, turns numbers into text, and adds one space only once the builder is
         * non-empty. Example: sources valued 42, null and some text give "42", a space, then the
         * simplified text.
         */
        public void addToSearch(StringBuilder builder, Object v) {
            if (v == null) {
                return;
            }

            if (v instanceof Number) {
                v = v.toString();
            } else if (!(v instanceof String)) {
                throw new IllegalStateException("Unsupported string cast from value type: " + v.getClass().getSimpleName());
            }

            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(TextFormatting.simplifyForSearch((String) v));
        }

        /**
         * Map-based writes go through the write converters, so each source gets the same null
         * policy and default as its own column.
         */
        @Override
        public Object valueWithAttrValues(Map<String, Object> values) {
            StringBuilder builder = new StringBuilder();
            for (DBClassField f : dbFields) {
                Object v = f.valueWithAttrValues(values);
                addToSearch(builder, v);
            }
            return builder.toString();
        }

        /**
         * Object-based writes read each source field through its read converter.
         */
        @Override
        public Object valueWithObject(DBClass object) {
            StringBuilder builder = new StringBuilder();
            for (DBClassField f : objFields) {
                Object v = f.valueWithObject(object);
                addToSearch(builder, v);
            }
            return builder.toString();
        }

    }

    /**
     * Contract of one column: load sets a field from a cursor, fill puts a converted value into
     * ContentValues, and the two value methods produce the raw value from a map or from an object.
     */
    public static abstract class DBClassField {
        public abstract void load(DBClass object, Cursor cursor) throws IllegalAccessException;

        public abstract void fill(ContentValues values, Object v);

        public abstract Object valueWithAttrValues(Map<String, Object> values);

        public abstract Object valueWithObject(DBClass object);
    }
}
