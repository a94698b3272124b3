/*
 * Opens the app's SQLCipher database file and keeps its schema at CURRENT_VERSION. A new file gets
 * the message tables, the key-value table and, through DBClass.upgradeDatabases, the registered
 * DBClass types. An older file is brought forward step by step in onUpgrade. The same dbclasses
 * list tells DBCreator which entities go to fixed tables.
 */
package com.solrelia.lsmobile.db;

import android.util.Log;

import com.solrelia.lsmobile.apps.common.datatypes.AgentDataType;
import com.solrelia.lsmobile.apps.common.datatypes.LocalOrdinance;
import com.solrelia.lsmobile.apps.common.datatypes.LocalOrdinanceNatinfs;
import com.solrelia.lsmobile.apps.common.datatypes.MCeBSDataType;
import com.solrelia.lsmobile.apps.common.datatypes.MCeKeyLabelDataType;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.apps.common.datatypes.SiteDataType;
import com.solrelia.lsmobile.apps.common.datatypes.StreetDataType;
import com.solrelia.lsmobile.apps.common.datatypes.StreetNumberComplementsDataType;
import com.solrelia.lsmobile.global.LSMobileApplication;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DBGlobalOpenHelper extends SQLiteOpenHelper {

  public final static String TABLE_MESSAGES = "__messages__";
  public final static String TABLE_MESSAGES_DATA = "__messages_data__";
  public static final String TABLE_KEY_VALUE = "__lsmobile__";

  /**
   * Raising this number makes the helper call onUpgrade on the next open, with the file's stored
   * version as oldVersion.
   */
  public static final int CURRENT_VERSION = 24;

  // liste des classes dont les tables sont gérées
  public static final ArrayList<Class<? extends DBClass>> dbclasses =
      new ArrayList<Class<? extends DBClass>>() {
        {
          // Each class listed here is upgraded by this helper and is also written to its own fixed
          // table by DBCreator, so adding or removing one affects both.
          add(NatInf.class);
          add(AgentDataType.class);
          add(MCeKeyLabelDataType.MCeObjectDataType.class);
          add(MCeKeyLabelDataType.MCeNatureDataType.class);
          add(MCeKeyLabelDataType.MCeSourceDataType.class);
          add(MCeKeyLabelDataType.MCeMotifDataType.class);
          add(MCeKeyLabelDataType.MCeSuiteDataType.class);
          add(MCeKeyLabelDataType.MCeTypeAccDataType.class);
          add(MCeKeyLabelDataType.MCeTiersRoleDataType.class);
          add(MCeKeyLabelDataType.MCeTiersTypeDataType.class);
          add(MCeKeyLabelDataType.MCeTiersRATypeDataType.class);
          add(StreetNumberComplementsDataType.class);
          add(MCeBSDataType.class);
          add(SiteDataType.class);
          add(StreetDataType.class);
          add(LocalOrdinance.class);
          add(LocalOrdinanceNatinfs.class);
        }
      };

  public DBGlobalOpenHelper(String filename) {
    super(LSMobileApplication.getContext(), filename, null, CURRENT_VERSION);
  }

  /**
   * Builds the current schema directly, including the columns that onUpgrade adds to older files.
   * It then runs the DBClass upgrade from version 0.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {

    db.execSQL("CREATE TABLE " + TABLE_MESSAGES + " (" +
        "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
        "thread VARCHAR NOT NULL, " +
        "externalReference VARCHAR, " +
        "contentType VARCHAR NOT NULL, " +
        "creationDate INTEGER NOT NULL, " +
        "size INTEGER NOT NULL, " +
        "type VARCHAR NOT NULL" +
        ")");
    db.execSQL("CREATE TABLE " + TABLE_MESSAGES_DATA + " (" +
        "mid INTEGER NOT NULL, " +
        "data BLOB NOT NULL, " +
        "pos INTEGER NOT NULL" +
        ")");

    db.execSQL("CREATE TABLE " + TABLE_KEY_VALUE + " (" +
        "key VARCHAR PRIMARY KEY NOT NULL, " +
        "value BLOB" +
        ")");

    DBClass.upgradeDatabases(dbclasses, db, 0, CURRENT_VERSION);
  }

  /**
   * Each step is gated only on oldVersion, so it runs once for a file older than its threshold,
   * and several steps can run in one call. For example, from version 8 the steps for below 9, 10
   * and 23 run, then the DBClass upgrade. Order matters: a file older than 6 first gets
   * __messages_data__ without pos, and the next step adds it.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    if (oldVersion < 6) {
      db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MESSAGES_DATA + " (" +
          "mid INTEGER NOT NULL, " +
          "data BLOB NOT NULL" +
          ")");
    }

    if (oldVersion < 7) {
      // SQLite needs the default here because existing rows must get a value for the NOT NULL
      // column.
      db.execSQL("ALTER TABLE " + TABLE_MESSAGES_DATA + " ADD COLUMN " + "pos INTEGER NOT NULL DEFAULT 0");
    }

    if (oldVersion < 9) {
      db.execSQL("ALTER TABLE " + TABLE_MESSAGES + " ADD COLUMN " + "type VARCHAR NOT NULL DEFAULT ''");
    }

    if (oldVersion < 10) {
      db.execSQL("DROP TABLE IF EXISTS __entity_key_value__");
      db.execSQL("DROP INDEX IF EXISTS \"__entity_key_value__-index\"");
    }

    if (oldVersion < 23) {
      try {
        db.execSQL("ALTER TABLE LocalOrdinance ADD COLUMN desc TEXT DEFAULT '';");
      } catch (SQLiteException e) {
        // the column may already exist
        Log.e("DatabaseUpgrade", "Error adding column 'desc' to LocalOrdinance table. It might already exist.", e);
      }
    }

    // Registered class tables are upgraded last, with the same version range.
    DBClass.upgradeDatabases(dbclasses, db, oldVersion, newVersion);
  }

}
