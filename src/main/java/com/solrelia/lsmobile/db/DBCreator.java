/*
 * Writes a decoded MSTE payload into the SQLCipher database inside one transaction.
 * updateDBWithMSTE checks the model version and the mode, then updateWithObjects empties the
 * context's tables in mode 1 and passes each top-level object to insertObject, which builds rows
 * through a DBRowCreator. Entities of classes registered in DBGlobalOpenHelper go to their
 * annotated fixed tables. Any other entity gets a table named after it, gains columns as new keys
 * appear, and stores nested objects as the id of their own row. SharedPreferences record which
 * tables each data context owns, so a context cannot create or extend another context's dynamic
 * table.
 */
package com.solrelia.lsmobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.google.common.base.Joiner;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.mste.MSTEData;
import com.solrelia.mste.MSTEUserClassProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public class DBCreator {

  public static class DBCreatorException extends Exception {
    public DBCreatorException(String message) {
      super(message);
    }

    public DBCreatorException(String message, Throwable cause) {
      super(message, cause);
    }
  }

  /**
   * Maps each registered class's entity name to the class, so an incoming entity with that name is
   * written to the class's fixed table instead of a dynamic one. Built once, from
   * DBGlobalOpenHelper.dbclasses, when this class loads.
   */
  private static HashMap<String, Class<? extends DBClass>> dbClasses = new HashMap<String, Class<? extends DBClass>>() {
    {
      for (Class<? extends DBClass> c : DBGlobalOpenHelper.dbclasses) {
        put(DBClass.entity(c), c);
      }
    }
  };

  /**
   * Lookup is by the exact getClass(), so subclasses don't match. Every type is NOT NULL with a
   * default, because SQLite rejects ADD COLUMN ... NOT NULL without a default on a table that may
   * already hold rows.
   */
  private static HashMap<Class, String> javaTypeToSQLType = new HashMap<Class, String>() {
    {
      put(String.class, "TEXT DEFAULT '' NOT NULL ");
      put(Integer.class, "INTEGER DEFAULT 0 NOT NULL");
      put(Long.class, "INTEGER DEFAULT 0 NOT NULL");
      put(Byte.class, "INTEGER DEFAULT 0 NOT NULL");
      put(Boolean.class, "INTEGER DEFAULT 0 NOT NULL");
      put(Float.class, "NUMERIC DEFAULT 0 NOT NULL");
      put(Double.class, "NUMERIC DEFAULT 0 NOT NULL");
      put(byte[].class, "BLOB DEFAULT '' NOT NULL");
      put(Short.class, "NUMERIC DEFAULT 0 NOT NULL");
      put(BigDecimal.class, "TEXT DEFAULT '0' NOT NULL");
      put(Date.class, "INTEGER DEFAULT 0 NOT NULL");
    }
  };

  private static String ftsTableSuffix = "_FTS";
  /**
   * Maps an entity name to the columns copied into a "<name>_FTS" fts4 table, whose rowid is the
   * main row's _id. An entity with no entry gets no full-text table.
   */
  private static HashMap<String, String[]> ftsTableFields = new HashMap<String, String[]>() {
    {
    }
  };

  private SQLiteDatabase db;

  // key = table name. value = the set of column names for a table
  private Map<String, Set<String>> tableDefinitions;

  // list of tables already created by other contexts
  private Set<String> reservedTables;

  // list of already handled objects
  private IdentityHashMap<Object, Long> handledObjects;

  private DBCreator(SQLiteDatabase db) {
    this.db = db;
  }

  /**
   * The version check runs before any database work, so a payload from an incompatible model
   * leaves the database untouched. Decoding failures are rewrapped with their cause kept.
   */
  public static void updateDBWithMSTE(SQLiteDatabase db, byte[] mste, String dataContext, long minModelVersion,
                                      long maxModelVersion) throws DBCreatorException {
    try {
      Log.i("Sync", "BEGIN - Decode MSTE");
      MSTEData mdata = new MSTEData(mste);
      Log.i("Sync", "END - Decode MSTE");
      if (!mdata.isValidModelVersion(minModelVersion, maxModelVersion)) {
        throw new DBCreatorException("Unexpected modelVersion, " + mdata.getModelVersion()
            + " isn't between " + minModelVersion + " and " + maxModelVersion);
      }
      Log.i("Sync", "BEGIN - DB Update");
      long mode = mdata.getMode();
      if (mode != 1L
          && mode != 2L)
        throw new DBCreatorException("Unsupported mode, 1 or 2 was expected");
      new DBCreator(db).updateWithObjects(dataContext, (List) mdata.getObjects(), mode);
      Log.i("Sync", "END - DB Update");
    } catch (MSTEData.MSTEDataException e) {
      throw new DBCreatorException("Unable to decode MSTE data", e);
    }
  }

  /**
   * Every name that is concatenated into SQL passes through here. Anything outside the pattern's
   * character class throws, including an empty name or a bracketed key such as "[entity]". The
   * argument is returned unchanged so the check can be used inline.
   */
  private static String sanityChecked(final String s) throws DBCreatorException {
    if (!s.matches("^[a-zA-Z0-9-_]+$"))
      throw new DBCreatorException(s + " did'nt passed the sanity check");
    return s;
  }

  /**
   * If any step throws, endTransaction runs without setTransactionSuccessful, so every delete,
   * drop, ALTER and insert of this update is rolled back. In mode 2 the rows are merged into the
   * existing tables.
   */
  private void updateWithObjects(final String dataContext, List objects, long mode) throws DBCreatorException {

    db.beginTransaction();
    try {

      tableDefinitions = new HashMap<String, Set<String>>();

      SharedPreferences prefs = LSMobileApplication.getContext().getSharedPreferences("DBCreator", Context.MODE_PRIVATE);
      // copies: the sets returned by SharedPreferences must not be modified
      Set<String> contextTables = new HashSet<String>(prefs.getStringSet(dataContext, new HashSet<String>()));
      // Holds the tables owned by other contexts: every table ever recorded minus this context's
      // own. For example, allTables {A,B,C} with this context's {B} leaves {A,C}, and listColumns
      // then refuses to create or read those tables.
      reservedTables = new HashSet<String>(prefs.getStringSet("allTables", new HashSet<String>()));
      reservedTables.removeAll(contextTables);

      if (mode == 1L) {
        for (String s : contextTables) {
          // Entries are entity names. A registered class's fixed table is only emptied, because
          // its columns can't be changed here, while a dynamic table is dropped and rebuilt from
          // the new rows.
          Class dbclass = dbClasses.get(s);
          if (dbclass != null) {
            DBClassInfo dbinfo = (DBClassInfo) dbclass.getAnnotation(DBClassInfo.class);
            execSQL("DELETE FROM " + dbinfo.table());
          } else {
            // The name comes from preferences and is concatenated into SQL, so it is checked
            // first.
            execSQL("DROP TABLE IF EXISTS " + sanityChecked(s));
          }
        }
        // After a mode 1 reset the context owns only the tables this payload touches.
        contextTables.clear();
      }

      // Keyed by identity. The same decoded object, reached twice (for example at top level and as
      // a nested value, or through a cycle), is written once and its id reused. Two equal but
      // distinct maps are each inserted.
      handledObjects = new IdentityHashMap<Object, Long>();
      for (Object obj : objects) {
        insertObject(obj);
      }

      // The keys are every entity name and dynamic table touched in this run, including the join
      // tables for list fields.
      contextTables.addAll(tableDefinitions.keySet());
      reservedTables.addAll(contextTables);

      SharedPreferences.Editor ed = prefs.edit();
      ed.putStringSet(dataContext, contextTables);
      ed.putStringSet("allTables", reservedTables);
      ed.commit();

      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Used for schema changes that may already be in place, such as adding a column that exists. Any
   * exception, including a failed statement's DBCreatorException, is dropped.
   */
  private void execSQLNoThrow(final String sql) {
    try {
      execSQL(sql);
    } catch (Exception e) {
    }
  }

  /**
   * Logs each statement before running it and wraps SQLCipher's SQLiteException with the statement
   * text.
   */
  private void execSQL(final String sql) throws DBCreatorException {
    Log.i("DBCreator", sql);
    try {
      db.execSQL(sql);
    } catch (SQLiteException e) {
      throw new DBCreatorException("SQL query failed : " + sql, e);
    }
  }

  /**
   * Returns the _id of the row written for obj, or the cached id if obj was already handled. A Map
   * must name its entity under "[entity]". If its "[action]" is "delete", the row whose _id is
   * "[id]" is removed and the id is null; otherwise the Map is inserted with "[entity]" left out
   * of its columns. A class proxy is inserted under its class name, with all of its fields passed
   * on.
   */
  private Long insertObject(Object obj) throws DBCreatorException {

    Long id = handledObjects.get(obj);
    if (id != null) {
      return id;
    }

    if (obj instanceof Map) {

      Map<String, Object> objData = (Map<String, Object>) obj;

      Object entityName = objData.get("[entity]");
      if (entityName == null) {
        throw new DBCreatorException("[entity] not found in " + objData);
      }
      if (!(entityName instanceof String)) {
        throw new DBCreatorException("[entity] is not a string");
      }

      if ("delete".equals(objData.get("[action]"))) {

        Object objectId = objData.get("[id]");
        if (objectId == null) {
          throw new DBCreatorException("[id] is not present");
        }
        String tableName = (String) entityName;
        // A delete only reaches a table already touched in this sync; for any other entity it is
        // skipped. A registered class uses the fixed table from its annotation.
        if (tableDefinitions.get(sanityChecked(tableName)) != null) {
          Class dbclass = dbClasses.get(tableName);
          if (dbclass != null) {
            DBClassInfo dbinfo = (DBClassInfo) dbclass.getAnnotation(DBClassInfo.class);
            tableName = dbinfo.table();
          }
          db.delete(tableName, "_id = ?", new String[]{objectId.toString()});
        }

      } else {

        DBRowCreator c = new DBRowCreator((String) entityName);
        c.recordId(obj, objData);
        id = c.insert(objData, false);
      }

    } else if (obj instanceof MSTEUserClassProxy) {

      MSTEUserClassProxy proxy = (MSTEUserClassProxy) obj;
      DBRowCreator c = new DBRowCreator(proxy.getClassName());
      c.recordId(obj, proxy.getData());
      id = c.insert(proxy.getData(), true);

    } else {
      throw new DBCreatorException("Unsupported object type : " + obj.getClass());
    }

    // A delete stores null here, and a null lookup counts as unseen, so the same delete object
    // reached again runs again.
    handledObjects.put(obj, id);
    return id;
  }


  /**
   * Writes one row for one entity. The constructor resolves the table and, for dynamic tables, its
   * known columns. put adds any missing column and collects the value in insertValues. insert
   * writes the row, its full-text copy and a join-table row for each element of each list field.
   * List fields wait in manyObjectsColumns until the parent row's id is known.
   */
  private class DBRowCreator {

    /**
     * Holds the sanity-checked entity name, or for a registered class the table named in its
     * DBClassInfo annotation.
     */
    private String tableName;
    /**
     * The live set stored in tableDefinitions, so columns added here are known to later rows of
     * the same table. It stays null for registered classes.
     */
    private Set<String> tableDefinition;
    private Class<? extends DBClass> dbclass;
    private ContentValues insertValues = new ContentValues();
    private List<String> manyObjectsColumns = new ArrayList<String>();

    DBRowCreator(String tableName) throws DBCreatorException {

      this.tableName = sanityChecked(tableName);

      dbclass = dbClasses.get(tableName);
      if (dbclass == null) {

        // ajoute automatiquement les colonnes non présentes dont le type fait partie de javaTypeToSQLType
        tableDefinition = listColumns(tableName);
        if (tableDefinition.size() == 0) {
          execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (_id INTEGER PRIMARY KEY)");
          tableDefinition.add("_id");
        }

        String[] ftsCols = ftsTableFields.get(tableName);
        if (ftsCols != null) {
          String tableFTS = tableName + ftsTableSuffix;
          Set<String> ftsTableDefinition = listColumns(tableFTS);
          // Counts the FTS columns missing from the cached set. For example, with ftsCols {name,
          // city} and an FTS table holding only name, colToAdd ends at 1 and the table is rebuilt.
          int colToAdd = ftsCols.length;
          for (String col : ftsCols) {
            if (ftsTableDefinition.contains(col)) {
              --colToAdd;
            } else {
              ftsTableDefinition.add(col);
            }
          }
          if (colToAdd > 0) {
            // The fts4 table is dropped and recreated rather than altered, then refilled from the
            // main table with rowid = _id. Errors are ignored, such as a copied column not yet
            // existing in the main table.
            execSQLNoThrow("DROP TABLE IF EXISTS " + tableFTS);
            execSQLNoThrow("CREATE VIRTUAL TABLE " + tableFTS + " USING fts4("
                + Joiner.on(", ").join(ftsCols) + ")");
            ftsTableDefinition.retainAll(tableDefinition);
            execSQLNoThrow("INSERT INTO " + tableFTS + " (rowid, "
                + Joiner.on(", ").join(ftsCols) + ") SELECT _id, "
                + Joiner.on(", ").join(ftsCols) + " FROM " + tableName
            );
          }
        }

      } else {

        // ne peut pas ajouter de colonnes, juste enregistrer le nom de la table dans tableDefinitions
        DBClassInfo dbinfo = dbclass.getAnnotation(DBClassInfo.class);
        // Registering the entity name lets the delete path and the context's table list see it.
        // The empty set is never used for columns.
        tableDefinitions.put(tableName, new HashSet<String>());
        this.tableName = dbinfo.table();
      }
    }

    /**
     * Retourne un Set qui contient les noms des colonnes de tableName.
     * Ce set est modifiable.
     */
    private Set<String> listColumns(String tableName) throws DBCreatorException {

      Set<String> columns = tableDefinitions.get(tableName);
      if (columns == null) {

        if (reservedTables.contains(tableName)) {
          throw new DBCreatorException("Can't create table " + tableName + ", this table is already reserved by another context");
        }

        columns = new HashSet<String>();
        Cursor cursor = db.rawQuery("pragma table_info(" + tableName + ")", null);
        final int columnIndex = cursor.getColumnIndex("name");
        if (columnIndex != -1) {
          while (cursor.moveToNext()) {
            columns.add(cursor.getString(columnIndex));
          }
        }
        cursor.close();

        tableDefinitions.put(tableName, columns);
      }
      return columns;
    }

    /**
     * The first time a key is seen for this table, a column is added. A mapped type gets its SQL
     * type, any other non-List object gets an INTEGER NULL column for the nested row's id, and a
     * List throws. A failed ALTER is ignored and the name is recorded anyway, so it isn't retried.
     * A null value is skipped and the column keeps its default.
     */
    private void put(final String name, final Object value) throws DBCreatorException {

      if (value == null) return;
      sanityChecked(name);

      if (!tableDefinition.contains(name)) {
        String sqlType = javaTypeToSQLType.get(value.getClass());
        if (sqlType != null) {
          execSQLNoThrow("ALTER TABLE " + tableName + " ADD COLUMN " + name + " " + sqlType);
        } else {
          if (value instanceof List) {
            throw new DBCreatorException("SQL type is null for value " + value.getClass());
          } else {
            // Le type java de la colonne n'est pas connu, on ajoute une clé étrangère
            execSQLNoThrow("ALTER TABLE " + tableName + " ADD COLUMN " + name + " INTEGER NULL");
          }
        }
        tableDefinition.add(name);
      }

      putValue(insertValues, name, value, true);
    }

    /**
     * Converts value into something ContentValues accepts and stores it. A Date becomes epoch
     * milliseconds, a BigDecimal its string (12.50 -> "12.50"), and a nested object the Long id
     * from insertObject. A List is only noted for insert to handle. With allowComplexTypes false,
     * as for the FTS copy, nested objects and lists throw.
     */
    private void putValue(
        ContentValues values, String name, Object value,
        boolean allowComplexTypes)
        throws DBCreatorException {

      if (value == null) {
        return;
      }
      String sqlType = javaTypeToSQLType.get(value.getClass());
      // A Number never goes through insertObject, even if its class isn't in javaTypeToSQLType.
      if (!(value instanceof Number)) {
        // sauf Number, javaTypeToSQLType.get() retourne null pour un type complex
        if (sqlType == null) {
          // pas un objet Number de base connu, c'est un objet "complex"
          if (!allowComplexTypes) {
            throw new DBCreatorException("Complex types aren't allowed here, column = " + name);
          }
          if (value instanceof List) {
            manyObjectsColumns.add(name);
            return;
          }
          value = insertObject(value);
        }
        if (value instanceof Date) {
          value = ((Date) value).getTime();
        }
      } else {
        // toutes les sous-classes de Number sont acceptées sous la forme de nombre, sauf BigDecimal
        if (value instanceof BigDecimal) {
          // enregistre un BigDecimal sous la forme d'une chaine
          value = value.toString();
        }
      }

      try {
        // Picks the ContentValues.put overload by the value's exact runtime class, for example
        // Long -> put(String, Long). A class with no matching overload gives
        // NoSuchMethodException.
        Method method = ContentValues.class.getMethod("put", String.class, value.getClass());
        method.invoke(values, name, value);
      } catch (NoSuchMethodException e) {
        throw new DBCreatorException("Unable to find a put method that matches ContentValues.put(String, "
            + value.getClass() + ")", e);
      } catch (InvocationTargetException e) {
        throw new DBCreatorException("Unable to invoke ContentValues.put(String, " + value.getClass() + ")", e);
      } catch (IllegalAccessException e) {
        throw new DBCreatorException("Unable to invoke ContentValues.put(String, " + value.getClass() + ")", e);
      }
    }

    /**
     * Records the object's "[id]", its row's _id, before its values are written, so a reference
     * back to it from one of its nested objects gets that id instead of inserting it again.
     * Fixed-schema rows write no nested object, so they are only recorded once inserted.
     */
    void recordId(Object obj, Map<String, Object> map) {
      Object key = map.get("[id]");
      if (dbclass == null && key != null) {
        handledObjects.put(obj, key instanceof Number ? ((Number) key).longValue() : Long.valueOf(key.toString()));
      }
    }

    /**
     * Fills insertValues (from DBClass.contentValues for a registered class, through put
     * otherwise), then writes with CONFLICT_REPLACE, so a row with the same _id is replaced whole.
     * Nested objects are written during put, so they reach the database before this row. Returns
     * the new rowid.
     */
    public Long insert(final Map<String, Object> map, boolean allowEntityField) throws DBCreatorException {

      if (dbclass != null) {
        insertValues = DBClass.contentValues(dbclass, map);
      } else {
        for (Map.Entry<String, Object> e : map.entrySet()) {
          if (allowEntityField || !e.getKey().equals("[entity]")) {
            // "[id]" becomes the _id primary key. A Number goes through longValue; anything else
            // is parsed, for example "42" -> 42L, and a non-numeric string throws
            // NumberFormatException.
            if (e.getKey().equals("[id]")) {
              Object key = e.getValue();
              if (key instanceof Number) {
                // This will convert it into a long
                put("_id", ((Number) key).longValue());
              } else {
                // Arbitrarily convert as long
                put("_id", Long.valueOf(e.getValue().toString()));
              }
            } else {
              put(e.getKey(), e.getValue());
            }
          }
        }
      }
      // A map with no storable value, for example one whose fields are all null, is rejected.
      if (insertValues.size() == 0) {
        throw new DBCreatorException("Entity is empty");
      }

      Long id = db.insertWithOnConflict(tableName, null, insertValues, SQLiteDatabase.CONFLICT_REPLACE);
      if (id == -1) {
        throw new DBCreatorException("Unable to insert into " + tableName);
      }

      // The full-text copy takes the main row's id as its rowid, so a match leads back to the row
      // by _id.
      String[] ftsCols = ftsTableFields.get(tableName);
      if (ftsCols != null) {
        ContentValues values = new ContentValues();
        for (String col : ftsCols) {
          putValue(values, col, map.get(col), false);
        }
        values.put("rowid", id);
        db.insertWithOnConflict(tableName + ftsTableSuffix, null, values, SQLiteDatabase.CONFLICT_REPLACE);
      }

      for (String manyCol : manyObjectsColumns) {
        List<Object> objects = (List<Object>) map.get(manyCol);
        // Each list field goes to a join table "<table>__<field>". For example, table Item with
        // list tags gives Item__tags, with columns Item_id and tags, and one row for each element.
        DBRowCreator creator = new DBRowCreator(tableName + "__" + manyCol);
        for (Object value : objects) {
          // insertValues is reset for each element so the previous element's values don't carry
          // over. The creator and its column set are shared by all elements.
          creator.insertValues = new ContentValues();
          creator.put(tableName + "_id", id);

          // complex values are stored as the id of the inserted object
          if (javaTypeToSQLType.get(value.getClass()) == null) {
            value = insertObject(value);
          }
          creator.put(manyCol, value);
          if (db.insertWithOnConflict(creator.tableName, null, creator.insertValues,
              SQLiteDatabase.CONFLICT_REPLACE) == -1) {
            throw new DBCreatorException("Unable to insert into " + creator.tableName);
          }
        }
      }

      return id;
    }

  }

}
