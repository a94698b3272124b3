/*
 * Defines the schema of an SQLCipher session database and keeps it current. The constructor opens
 * the database under CURRENT_VERSION, and the helper calls onCreate for a new file or onUpgrade
 * when the stored version is lower. Table and column names are public constants that the CREATE
 * strings are built from, and they are shared with the code that reads and writes these tables.
 * onCreate builds tables directly in their current layout, while onUpgrade replays version blocks
 * that alter, rebuild or clear tables. Both methods end by passing the classes in dbclasses to
 * DBClass.upgradeDatabases with a version range, so those classes are handled after the fixed
 * tables exist.
 */
package com.solrelia.lsmobile.db;

import com.solrelia.lsmobile.apps.common.datatypes.MCeDataType;
import com.solrelia.lsmobile.global.LSMobileApplication;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * DBOpenHelper
 * This class facilitates database version checking and upgrading. It will have a version variable </br>
 * that the call checks to see whether it needs to run onUpgrade.
 */
public class DBSessionOpenHelper extends SQLiteOpenHelper {
    /**
     * The helper stores this value in the database and compares it with the file's version on
     * open. Raising it needs a matching if (oldVersion < N) block in onUpgrade. For example, a
     * database at 25 opened with 28 runs the blocks for 26, 27 and 28, then the dbclasses step
     * with 25 and 28.
     */
    public static final int CURRENT_VERSION = 28;

    /**
     * Classes whose migrations are handed to DBClass.upgradeDatabases from both onCreate and
     * onUpgrade; here it holds only MCeDataType. The double-brace initializer fills an anonymous
     * ArrayList subclass once at class load. Because the list is public and mutable, anything
     * added to it later is also passed on the next create or upgrade.
     */
    public static final ArrayList<Class<? extends DBClass>> dbclasses = new ArrayList<Class<? extends DBClass>>() {{
            add(MCeDataType.class);
        }};

    // GVe
    public static final String TABLE_GVE = "gve";

    /**
     * Primary key column for gve, fve, favorites, LocalOrdinance, GPM_PERS, ControlDevice, rif and
     * chained_mif; several other tables use a column named "id" instead. In the three tables where
     * _id is TEXT PRIMARY KEY, the inserter supplies the value, since only the INTEGER
     * AUTOINCREMENT keys are generated.
     */
    public static final String KEY_ID = "_id";
    // GVe
    public static final String GVE_KEY_TYPE_INFRACTION = "infraction";
    /**
     * natinf and code are reused under the same names in rif, as are data, date, address,
     * filename, timestamp, status and mid, so a query over both tables must qualify these columns
     * with the table name.
     */
    public static final String GVE_KEY_DESCRIPTION_NATINF = "natinf";
    public static final String GVE_KEY_CODE_NATINF = "code";
    public static final String GVE_KEY_RESUME = "resume";
    public static final String GVE_KEY_RESUME_SAISINE = "resumeSaisine";
    public static final String GVE_KEY_DATA = "data";
    public static final String GVE_KEY_IMMATRICULATION = "immatriculation";
    public static final String GVE_KEY_DATE = "date";
    public static final String GVE_KEY_ADDRESS = "address";
    public static final String GVE_KEY_FILENAME = "filename";
    public static final String GVE_KEY_TIMESTAMP = "timestamp";
    public static final String GVE_KEY_SAISINE = "saisine";
    public static final String GVE_KEY_STATUS = "status";
    public static final String GVE_KEY_MID = "mid";

    /**
     * Values for the gve status column. The column's DEFAULT 0 equals GVE_NOT_SYNC, so a row
     * inserted without a status reads as not synced.
     */
    public static final int GVE_NOT_SYNC = 0;
    public static final int GVE_SYNC = 1;

    // FVE
    public static final String TABLE_FVE = "fve";
    public static final String FVE_KEY_MODEL = "model";
    public static final String FVE_KEY_MAKE = "make";
    public static final String FVE_KEY_DATETIME = "datetime";
    public static final String FVE_KEY_DATA = "data";
    public static final String FVE_KEY_IMMATRICULATION = "immatriculation";
    public static final String FVE_KEY_MID = "mid";

    // GVF
    public static final String GVF_TABLE = "gvf";
    public static final String GVF_ID = "id";
    public static final String GVF_DATE = "date";
    public static final String GVF_MAKE = "make";
    public static final String GVF_MODEL = "model";
    public static final String GVF_PLATE_NUMBER = "plateNumber";
    public static final String GVF_BODY = "body";
    public static final String GVF_MID = "mid";
    public static final String GVF_STATE = "state";

    // TABLE FAVORITES
    public static final String TABLE_FAVORITES = "favorites";
    public static final String FAVORITES_KEY_LIST_ID = "list_id";
    public static final String FAVORITES_KEY_ITEM_ID = "item_id";
    public static final String FAVORITES_KEY_ITEM_ID_2 = "item_id_2";
    public static final String FAVORITES_KEY_LAST_USE = "last_use";
    public static final String FAVORITES_KEY_PERMANENT = "permanent";
    public static final String FAVORITES_KEY_COUNTER = "counter";

    // Table LocalOrdinance
    public static final String TABLE_ARRETE = "LocalOrdinance";
    public static final String ARRETE_KEY_DATE = "date";
    public static final String ARRETE_KEY_REF = "ref";
    public static final String ARRETE_KEY_TYPE = "type";
    public static final String ARRETE_KEY_DESC = "desc";
    public static final String ARRETE_KEY_RES = "res";
    public static final String ARRETE_KEY_STATUS = "stat";
    public static final String ARRETE_KEY_KEYWORD = "key";

    // Table GPM_PERS
    public static final String TABLE_AGENTS = "GPM_PERS";
    public static final String AGENTS_KEY_MATRICULE = "MATRICULE";
    public static final String AGENTS_KEY_NOM = "NOM";
    public static final String AGENTS_KEY_PRENOM = "PRENOM";
    public static final String AGENTS_KEY_GRADE = "GRADE";
    public static final String AGENTS_KEY_SERVICE = "SERVICE";
    public static final String AGENTS_KEY_CORPS_APPARTENANCE = "CORPS_APPARTENANCE";
    public static final String AGENTS_KEY_FONCTION = "FONCTION";
    public static final String AGENTS_KEY_PHOTO = "PHOTO";
    public static final String AGENTS_KEY_SITECODE = "userSiteCode";

    // Table APPAREILS_MESURE
    public static final String TABLE_APPAREILS_MESURE = "ControlDevice";
    public static final String APPAREILS_MESURE_KEY_END_VALIDITY = "dateEndOfValidity";
    public static final String APPAREILS_MESURE_KEY_CATEGORY = "category";
    public static final String APPAREILS_MESURE_KEY_BRAND = "brand";
    public static final String APPAREILS_MESURE_KEY_LAST_CHECK = "dateLastCheck";
    public static final String APPAREILS_MESURE_KEY_SERIAL = "serial";
    public static final String APPAREILS_MESURE_KEY_TYPE = "type";

    // RIF
    public static final String TABLE_RIF = "rif";
    public static final String RIF_KEY_TYPE_INFRACTION = "infraction";
    public static final String RIF_KEY_DESCRIPTION_NATINF = "natinf";
    public static final String RIF_KEY_CODE_NATINF = "code";
    public static final String RIF_KEY_IMMATRICULATION = "immatriculation";
    public static final String RIF_KEY_MAKE = "make";
    public static final String RIF_KEY_MIF_NAME = "mifName";
    public static final String RIF_KEY_STATUS = "status";
    public static final String RIF_KEY_DATA = "data";
    public static final String RIF_KEY_FILENAME = "filename";
    public static final String RIF_KEY_DATE = "date";
    public static final String RIF_KEY_ADDRESS = "address";
    public static final String RIF_KEY_TIMESTAMP = "timestamp";
    public static final String RIF_KEY_MID = "mid";
    public static final String RIF_KEY_PROVIDER_TYPE = "providerType";
    public static final String RIF_KEY_PROVIDER_ID = "providerId";
    public static final String RIF_KEY_ID = "rifId";
    public static final String RIF_KEY_ERROR_CODE = "errorCode";
    public static final String RIF_KEY_ERROR_MESSAGE = "errorMessage";
    /**
     * Values for the integer rif status column. Its DEFAULT 0 equals RIF_NEW, so a row inserted
     * without a status starts as new.
     */
    public static final int RIF_NEW = 0;
    public static final int RIF_VALIDATED = 6;
    public static final int RIF_CANCELLED = 7;
    public static final int RIF_VALIDATED_AND_SENT = 10;

    // SETTINGS
    public static final String TABLE_SETTINGS = "settings";
    public static final String SETTINGS_COL_KEY = "key";
    public static final String SETTINGS_COL_VALUE = "value";

    // Table ZONES_ARRETE
    public static final String TABLE_ZONE_ARRETE = "ZONES_ARRETE";
    public static final String ZONE_ARRETE_ID_ARRETE = "IdArrete";
    public static final String ZONE_ARRETE_TYPE = "Type";
    public static final String ZONE_ARRETE_ZONE = "Zone";
    public static final String ZONE_ARRETE_IMPACT = "Impact";
    public static final String ZONE_ARRETE_PRECISION = "Precision";

    // FPS
    public static final String TABLE_FPS = "fps";
    public static final String FPS_ID = "id";
    public static final String FPS_DATE = "date";
    public static final String FPS_STATUS = "status";
    public static final String FPS_FINE_LEGAL_ID = "fineLegalId";
    public static final String FPS_PRECONTROL_ID = "precontrolId";
    public static final String FPS_PRECONTROL_STATUS = "precontrolStatus";
    public static final String FPS_BODY = "body";

    /**
     * Values for the fps status column, stored as TEXT. The table declares no default, so a row
     * inserted without a status holds NULL and matches none of these.
     */
    public static final String FPS_NEW = "NEW";
    public static final String FPS_SENT = "SENT";
    public static final String FPS_SENT_AND_ACK = "SENT_AND_ACK";

    /**
     * Values for the precontrolStatus column, which is also TEXT with no default.
     */
    public static final String FPS_PRECONTROL_STATUS_OK = "OK";
    public static final String FPS_PRECONTROL_STATUS_NOK = "NOK";
    public static final String FPS_PRECONTROL_STATUS_ERROR = "ERROR";

    /**
     * Holds every column that the ALTER blocks for versions 2 to 11 add, plus status. Block 24
     * rebuilds gve from this string, so any database upgraded from below 24 ends with exactly this
     * layout. mid is NOT NULL, so every insert must supply it.
     */
    private static final String CREATE_TABLE_GVE = "CREATE TABLE IF NOT EXISTS " + TABLE_GVE + " ("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,  "
            + GVE_KEY_TYPE_INFRACTION + " TEXT, "
            + GVE_KEY_DESCRIPTION_NATINF + " TEXT, "
            + GVE_KEY_CODE_NATINF + " TEXT, "
            + GVE_KEY_IMMATRICULATION + " TEXT, "
            + GVE_KEY_DATE + " TEXT, "
            + GVE_KEY_TIMESTAMP + " INTEGER, "
            + GVE_KEY_ADDRESS + " TEXT, "
            + GVE_KEY_FILENAME + " TEXT, "
            + GVE_KEY_RESUME + " TEXT, "
            + GVE_KEY_RESUME_SAISINE + " TEXT, "
            + GVE_KEY_DATA + " BLOB, "
            + GVE_KEY_SAISINE + " INTEGER DEFAULT 0, "
            + GVE_KEY_MID + " VARCHAR NOT NULL, "
            + GVE_KEY_STATUS + " INTEGER DEFAULT 0" + ");";

    /**
     * Already contains the model column, which is why the ALTER adding model runs only when the
     * stored version is exactly 4. An insert without mid is rejected by the NOT NULL constraint.
     */
    private static final String CREATE_TABLE_FVE = "CREATE TABLE IF NOT EXISTS " + TABLE_FVE + " ("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,  "
            + FVE_KEY_DATETIME + " TEXT, "
            + FVE_KEY_MAKE + " TEXT, "
            + FVE_KEY_MODEL + " TEXT, "
            + FVE_KEY_IMMATRICULATION + " TEXT, "
            + FVE_KEY_DATA + " BLOB, "
            + FVE_KEY_MID + " VARCHAR NOT NULL" + ");";

    /**
     * No column is unique, so the schema alone allows duplicate favorite entries. The schema also
     * does not enforce MAX_FAVORITES.
     */
    private static final String CREATE_TABLE_FAVORITES = "CREATE TABLE IF NOT EXISTS " + TABLE_FAVORITES + " ("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,  "
            + FAVORITES_KEY_LIST_ID + " TEXT, "
            + FAVORITES_KEY_ITEM_ID + " TEXT, "
            + FAVORITES_KEY_ITEM_ID_2 + " TEXT, "
            + FAVORITES_KEY_LAST_USE + " INTEGER, "
            + FAVORITES_KEY_PERMANENT + " INTEGER, "
            + FAVORITES_KEY_COUNTER + " INTEGER);";

    /**
     * Keyed by a TEXT _id, so inserting an id that already exists fails unless the insert uses a
     * conflict clause. Block 28 of onUpgrade removes rows whose ref is empty or NULL.
     */
    private static final String CREATE_TABLE_ARRETE = "CREATE TABLE IF NOT EXISTS " + TABLE_ARRETE + " ("
            + KEY_ID + " TEXT PRIMARY KEY,  "
            + ARRETE_KEY_DATE + " TEXT, "
            + ARRETE_KEY_REF + " TEXT, "
            + ARRETE_KEY_TYPE + " TEXT, "
            + ARRETE_KEY_DESC + " TEXT, "
            + ARRETE_KEY_RES + " TEXT, "
            + ARRETE_KEY_STATUS + " TEXT, "
            + ARRETE_KEY_KEYWORD + " TEXT);";

    private static final String CREATE_TABLE_AGENTS = "CREATE TABLE IF NOT EXISTS " + TABLE_AGENTS + " ("
            + KEY_ID + " TEXT PRIMARY KEY,  "
            + AGENTS_KEY_MATRICULE + " TEXT, "
            + AGENTS_KEY_NOM + " TEXT, "
            + AGENTS_KEY_PRENOM + " TEXT, "
            + AGENTS_KEY_GRADE + " TEXT, "
            + AGENTS_KEY_SERVICE + " TEXT, "
            + AGENTS_KEY_CORPS_APPARTENANCE + " TEXT, "
            + AGENTS_KEY_FONCTION + " TEXT, "
            + AGENTS_KEY_PHOTO + " TEXT, "
            + AGENTS_KEY_SITECODE + " TEXT);";

    private static final String CREATE_TABLE_APPAREILS_MESURE = "CREATE TABLE IF NOT EXISTS " + TABLE_APPAREILS_MESURE + " ("
            + KEY_ID + " TEXT PRIMARY KEY,  "
            + APPAREILS_MESURE_KEY_END_VALIDITY + " TEXT, "
            + APPAREILS_MESURE_KEY_CATEGORY + " TEXT, "
            + APPAREILS_MESURE_KEY_BRAND + " TEXT, "
            + APPAREILS_MESURE_KEY_LAST_CHECK + " TEXT, "
            + APPAREILS_MESURE_KEY_SERIAL + " TEXT, "
            + APPAREILS_MESURE_KEY_TYPE + " TEXT);";

    /**
     * mid, providerId and rifId are all NOT NULL, so inserts must provide all three. make is
     * already present, which is why its ALTER runs only at version 12. Blocks 15 and 16 rebuild
     * rif from this string.
     */
    private static final String CREATE_TABLE_RIF = "CREATE TABLE IF NOT EXISTS " + TABLE_RIF + " ("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,  "
            + RIF_KEY_STATUS + " INTEGER DEFAULT 0, "
            + RIF_KEY_TYPE_INFRACTION + " TEXT, "
            + RIF_KEY_DESCRIPTION_NATINF + " TEXT, "
            + RIF_KEY_CODE_NATINF + " TEXT, "
            + RIF_KEY_MAKE + " TEXT, "
            + RIF_KEY_IMMATRICULATION + " TEXT, "
            + RIF_KEY_DATE + " TEXT, "
            + RIF_KEY_TIMESTAMP + " INTEGER, "
            + RIF_KEY_ADDRESS + " TEXT, "
            + RIF_KEY_FILENAME + " TEXT, "
            + RIF_KEY_DATA + " BLOB, "
            + RIF_KEY_MIF_NAME + " TEXT, "
            + RIF_KEY_MID + " VARCHAR NOT NULL, "
            + RIF_KEY_PROVIDER_TYPE + " TEXT, "
            + RIF_KEY_PROVIDER_ID + " VARCHAR NOT NULL, "
            + RIF_KEY_ID + " VARCHAR NOT NULL, "
            + RIF_KEY_ERROR_CODE + " INTEGER, "
            + RIF_KEY_ERROR_MESSAGE + " TEXT"
            + ");";

    /**
     * Unlike the other statements, it has no IF NOT EXISTS, so running it requires that no
     * settings table exist yet. It also spells out the table and column names instead of using
     * TABLE_SETTINGS and the SETTINGS_COL constants, so a change to those constants must be copied
     * here. key is the primary key, so each setting has one row.
     */
    public static final String CREATE_TABLE_SETTINGS = "CREATE TABLE settings (key VARCHAR PRIMARY KEY NOT NULL, value VARCHAR)";

    /**
     * IdArrete is an INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so each IdArrete has
     * at most one zone row.
     */
    private static final String CREATE_TABLE_ZONE_ARRETE ="CREATE TABLE IF NOT EXISTS " + TABLE_ZONE_ARRETE + " ("
            +ZONE_ARRETE_ID_ARRETE + " INTEGER PRIMARY KEY, "
            +ZONE_ARRETE_TYPE + " TEXT, "
            +ZONE_ARRETE_ZONE + " TEXT, "
            +ZONE_ARRETE_IMPACT + " TEXT, "
            +ZONE_ARRETE_PRECISION + " TEXT"
            +");";

    private static final String CREATE_GVF_TABLE = "CREATE TABLE IF NOT EXISTS " + GVF_TABLE + " ("
            + GVF_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,  "
            + GVF_DATE + " TEXT, "
            + GVF_MAKE + " TEXT, "
            + GVF_MODEL + " TEXT, "
            + GVF_PLATE_NUMBER + " TEXT, "
            + GVF_BODY + " TEXT, "
            + GVF_MID + " TEXT, "
            + GVF_STATE + " TEXT"
            + ");";

    /**
     * Blocks 17 and 26 of onUpgrade both drop fps and rebuild it from this string, so upgrading
     * from below 26 discards existing fps rows.
     */
    public static final String CREATE_TABLE_FPS = "CREATE TABLE IF NOT EXISTS " + TABLE_FPS + " ("
            + FPS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FPS_DATE + " TEXT, "
            + FPS_STATUS + " TEXT, "
            + FPS_FINE_LEGAL_ID + " TEXT, "
            + FPS_PRECONTROL_ID + " TEXT, "
            + FPS_PRECONTROL_STATUS + " TEXT, "
            + FPS_BODY + " TEXT"
            + ");";

    // PRINT
    public static final String PRINTER_TABLE = "printer";
    public static final String PRINTER_ID = "id";
    public static final String PRINTER_NAME = "name";
    public static final String PRINTER_MAC = "mac";
    public static final String PRINTER_SERIAL = "serial";
    public static final String PRINTER_IS_SELECTED = "is_selected";

    /**
     * is_selected defaults to 0, so a printer inserted without it starts unselected. Nothing in
     * the schema limits how many rows have it set.
     */
    public static final String CREATE_PRINTER_TABLE = "CREATE TABLE IF NOT EXISTS " + PRINTER_TABLE + " ("
            + PRINTER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + PRINTER_NAME + " TEXT, "
            + PRINTER_MAC + " TEXT, "
            + PRINTER_SERIAL + " TEXT, "
            + PRINTER_IS_SELECTED + " INTEGER DEFAULT 0"
            + ");";

    // Controls
    public static final String CONTROLS_TABLE = "controls";
    public static final String CONTROLS_ID = "id";
    public static final String CONTROLS_APP = "app";
    public static final String CONTROLS_AGENT_ID = "agent_id";
    public static final String CONTROLS_DATE = "date";
    public static final String CONTROLS_DATA = "data";
    public static final String CONTROLS_HASH_CODE = "hash_code";
    public static final String CONTROLS_FINE_LEGAL_ID = "fine_legal_id";
    public static final String CONTROLS_SYNC_STATE = "sync_state";

    public static final String CONTROLS_APPLICATION_GVE = "GVe";
    public static final String CONTROLS_APPLICATION_GVS = "GVs";

    /**
     * sync_state has no default, so a controls row inserted without it holds NULL, which equals
     * neither of these values.
     */
    public static final String CONTROLS_SYNC_STATE_NOT_SYNC = "NOT_SYNC";
    public static final String CONTROLS_SYNC_STATE_SYNC = "SYNC";

    public static final String CREATE_CONTROLS_TABLE = "CREATE TABLE IF NOT EXISTS " + CONTROLS_TABLE + " ("
            + CONTROLS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + CONTROLS_APP + " TEXT, "
            + CONTROLS_AGENT_ID + " TEXT, "
            + CONTROLS_DATE + " TEXT, "
            + CONTROLS_DATA + " TEXT, "
            + CONTROLS_HASH_CODE + " TEXT, "
            + CONTROLS_FINE_LEGAL_ID + " TEXT, "
            + CONTROLS_SYNC_STATE + " TEXT"
            + ");";

    // LOGS
    public static final String LOGS_TABLE = "Logs";
    public static final String LOGS_ID = "id";
    public static final String LOGS_TYPE = "type";
    public static final String LOGS_TIMESTAMP = "timestamp";
    public static final String LOGS_LEVEL = "level";
    public static final String LOGS_DATA = "data";

    /**
     * timestamp and level are INTEGER columns, so sorting or range filters on them are numeric
     * rather than textual.
     */
    public static final String CREATE_LOGS_TABLE = "CREATE TABLE IF NOT EXISTS " + LOGS_TABLE + " ("
            + LOGS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + LOGS_TYPE + " TEXT, "
            + LOGS_TIMESTAMP + " INTEGER, "
            + LOGS_LEVEL + " INTEGER, "
            + LOGS_DATA + " TEXT"
            + ");";

    // DEBUG
    public static final String DEBUG_TABLE = "Debug";
    public static final String DEBUG_ID = "id";
    public static final String DEBUG_REFERENCE = "reference";
    public static final String DEBUG_TYPE = "type";
    public static final String DEBUG_TIMESTAMP = "timestamp";
    public static final String DEBUG_DATA = "data";
    public static final String DEBUG_EXTENSION = "extension";
    public static final String DEBUG_ENCODING = "encoding";

    public static final String CREATE_DEBUG_TABLE = "CREATE TABLE IF NOT EXISTS " + DEBUG_TABLE + " ("
            + DEBUG_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + DEBUG_REFERENCE + " TEXT, "
            + DEBUG_TYPE + " TEXT, "
            + DEBUG_TIMESTAMP + " INTEGER, "
            + DEBUG_DATA + " TEXT, "
            + DEBUG_EXTENSION + " TEXT, "
            + DEBUG_ENCODING + " TEXT"
            + ");";

    // Chained MIFs
    public static final String TABLE_CHAINED_MIFS = "chained_mif";
    /**
     * Text column of chained_mif. Block 27 of onUpgrade creates the table for databases below
     * version 27.
     */
    public static final String CHAINED_MIFS_NEXT_STEP = "must_to_be_signed";
    private static final String CREATE_TABLE_CHAINED_MIFS = "CREATE TABLE IF NOT EXISTS " + TABLE_CHAINED_MIFS + " ("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,  "
            + CHAINED_MIFS_NEXT_STEP + " TEXT); ";


    // Maximum number of favorites
    public static final Integer MAX_FAVORITES = 10;

    /**
     * Constructor
     * Opens the session database with the application context.
     *
     * @param name the name of the database
     */
    public DBSessionOpenHelper(String name) {
        // Passes a null cursor factory so default cursors are used. Passing CURRENT_VERSION lets
        // the helper choose between onCreate and onUpgrade when the database is first opened.
        super(LSMobileApplication.getContext(), name, null, CURRENT_VERSION);
    }

    /**
     * @see SQLiteOpenHelper#onCreate(SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Creates each table directly in its current layout, so a new database never goes through
        // the ALTER steps in onUpgrade. A table added here also needs a block in onUpgrade, or
        // existing databases would lack it.
        db.execSQL(CREATE_TABLE_GVE);
        db.execSQL(CREATE_TABLE_FVE);
        db.execSQL(CREATE_TABLE_FAVORITES);

        db.execSQL(CREATE_TABLE_ARRETE);
        db.execSQL(CREATE_TABLE_AGENTS);
        db.execSQL(CREATE_TABLE_APPAREILS_MESURE);
        db.execSQL(CREATE_TABLE_RIF);
        // Runs without IF NOT EXISTS, which works here because onCreate is only reached for a new
        // file.
        db.execSQL(CREATE_TABLE_SETTINGS);
        db.execSQL(CREATE_TABLE_ZONE_ARRETE);
        db.execSQL(CREATE_TABLE_FPS);
        db.execSQL(CREATE_PRINTER_TABLE);
        db.execSQL(CREATE_CONTROLS_TABLE);
        db.execSQL(CREATE_LOGS_TABLE);
        db.execSQL(CREATE_DEBUG_TABLE);
        db.execSQL(CREATE_TABLE_CHAINED_MIFS);

        // Called last with 0 as the old version, the same way onUpgrade would call it for a
        // database at version 0, so the classes in dbclasses receive the full range up to
        // CURRENT_VERSION after the fixed tables exist.
        DBClass.upgradeDatabases(dbclasses, db, 0, CURRENT_VERSION);

    }

    /**
     * Left empty, so opening an existing database at the current version runs no extra statements.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
    }

    /**
     * Each block runs when the stored version is below its number, so a database several versions
     * behind passes through every later block in ascending order. The blocks must stay in that
     * order, since later ones depend on tables earlier ones create or alter. The two ALTERs whose
     * column the table's create statement already holds run only at the version just before theirs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Assumes gve already exists from an earlier onCreate. This INTEGER mid, and every other
        // gve ALTER through version 11, is replaced when block 24 drops and recreates gve. A
        // database at version 1 runs all of these ALTERs and then loses its gve rows at block 24.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE " + TABLE_GVE + " ADD COLUMN " + GVE_KEY_MID + " INTEGER");
        }

        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE " + TABLE_GVE + " ADD COLUMN " + GVE_KEY_ADDRESS + " TEXT");
        }

        if (oldVersion < 4) {
            db.execSQL(CREATE_TABLE_FVE);
        }

        // Worked case: from version 3, the block above creates fve with model and this test fails.
        // From version 4, this ALTER is the only fve change that runs.
        if (oldVersion == 4) {
            db.execSQL("ALTER TABLE " + TABLE_FVE + " ADD COLUMN " + FVE_KEY_MODEL + " TEXT");
        }

        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE " + TABLE_GVE + " ADD COLUMN " + GVE_KEY_TIMESTAMP + " INTEGER");
        }

        if (oldVersion < 7) {
            db.execSQL("ALTER TABLE " + TABLE_GVE + " ADD COLUMN " + GVE_KEY_FILENAME + " TEXT");
        }

        if (oldVersion < 8) {
            db.execSQL("ALTER TABLE " + TABLE_GVE + " ADD COLUMN " + GVE_KEY_SAISINE + " INTEGER DEFAULT 0");
        }

        // Block 10 undoes the three creates by dropping and recreating the same tables, so a
        // database below 9 builds them twice; IF NOT EXISTS and IF EXISTS keep that from failing.
        // Favorites is dropped here and again in block 16, losing its rows each time.
        if (oldVersion < 9) {
            db.execSQL(CREATE_TABLE_ARRETE);
            db.execSQL(CREATE_TABLE_AGENTS);
            db.execSQL(CREATE_TABLE_APPAREILS_MESURE);

            db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES);
            db.execSQL(CREATE_TABLE_FAVORITES);

            db.execSQL("ALTER TABLE " + TABLE_GVE + " ADD COLUMN " + GVE_KEY_RESUME + " TEXT");
        }

        // Drops the three reference tables with their rows before recreating them from the current
        // create strings.
        if (oldVersion < 10) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARRETE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_AGENTS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPAREILS_MESURE);

            db.execSQL(CREATE_TABLE_ARRETE);
            db.execSQL(CREATE_TABLE_AGENTS);
            db.execSQL(CREATE_TABLE_APPAREILS_MESURE);
        }

        if (oldVersion < 11) {
            db.execSQL("ALTER TABLE " + TABLE_GVE + " ADD COLUMN " + GVE_KEY_RESUME_SAISINE + " TEXT");
        }

        // Creates rif with the make column already in place, which is why the next ALTER is
        // limited to version 12.
        if (oldVersion < 12) {
            db.execSQL(CREATE_TABLE_RIF);
        }

        // Worked case: from version 12, this ALTER runs, and then block 15 drops and recreates rif
        // anyway, so both the added column and the existing rows are replaced.
        if (oldVersion == 12) {
            db.execSQL("ALTER TABLE " + TABLE_RIF + " ADD COLUMN " + RIF_KEY_MAKE + " TEXT");
        }

        // CREATE_TABLE_SETTINGS has no IF NOT EXISTS, so this block relies on settings being
        // absent below version 14. If the table already existed, the statement would raise an SQL
        // error.
        if (oldVersion < 14) {
            // Table settings
            db.execSQL(CREATE_TABLE_SETTINGS);
        }

        // Drops rif with its rows. Block 16 does the same again, so a database below 15 rebuilds
        // rif twice.
        if (oldVersion < 15) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_RIF);
            db.execSQL(CREATE_TABLE_RIF);
        }

        if (oldVersion < 16) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_RIF);
            db.execSQL(CREATE_TABLE_RIF);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES);
            db.execSQL(CREATE_TABLE_FAVORITES);
        }

        // fps is dropped and recreated here and again in block 26, so any database below 26 ends
        // with an empty fps table in the current layout.
        if (oldVersion < 17) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_FPS);
            db.execSQL(CREATE_TABLE_FPS);
        }

        // Block 19 repeats these two statements, so a database at 18 also gets a new printer
        // table, and one below 18 rebuilds it twice. Any stored printer rows, including the
        // selected one, are lost.
        if (oldVersion < 18) {
            db.execSQL("DROP TABLE IF EXISTS " + PRINTER_TABLE);
            db.execSQL(CREATE_PRINTER_TABLE);
        }

        if (oldVersion < 19) {
            db.execSQL("DROP TABLE IF EXISTS " + PRINTER_TABLE);
            db.execSQL(CREATE_PRINTER_TABLE);
        }

        // LocalOrdinance is rebuilt empty here, so for a database below 20 the table has no rows
        // when block 28 runs its delete.
        if (oldVersion < 20) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARRETE);
            db.execSQL(CREATE_TABLE_ARRETE);

            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ZONE_ARRETE);
            db.execSQL(CREATE_TABLE_ZONE_ARRETE);

        }

        // controls is rebuilt here and again in block 23, so upgrading from below 23 discards its
        // rows.
        if (oldVersion < 21) {
            db.execSQL("DROP TABLE IF EXISTS " + CONTROLS_TABLE);
            db.execSQL(CREATE_CONTROLS_TABLE);
        }

        if (oldVersion < 22) {
            db.execSQL("DROP TABLE IF EXISTS " + LOGS_TABLE);
            db.execSQL(CREATE_LOGS_TABLE);
        }

        if (oldVersion < 23) {
            db.execSQL("DROP TABLE IF EXISTS " + CONTROLS_TABLE);
            db.execSQL(CREATE_CONTROLS_TABLE);
        }

        // Supersedes every earlier gve ALTER: from any version below 24, the table is dropped with
        // its rows and recreated from CREATE_TABLE_GVE.
        if (oldVersion < 24) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_GVE);
            db.execSQL(CREATE_TABLE_GVE);
        }

        if (oldVersion < 25) {
            db.execSQL("DROP TABLE IF EXISTS " + DEBUG_TABLE);
            db.execSQL(CREATE_DEBUG_TABLE);
        }

        if (oldVersion < 26) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_FPS);
            db.execSQL(CREATE_TABLE_FPS);
        }

        //RIFs Chaining case
        if (oldVersion < 27) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAINED_MIFS);
            db.execSQL(CREATE_TABLE_CHAINED_MIFS);
        }
        
        // Deletes LocalOrdinance rows whose ref is an empty string or NULL; it is the only block
        // that removes rows while keeping the table. The literal column name ref matches
        // ARRETE_KEY_REF and must change with it.
        if (oldVersion < 28) {
            db.execSQL("DELETE FROM " + TABLE_ARRETE + " WHERE ref = '' OR ref IS NULL");
        }

        // Runs after all the table blocks with no version test of its own, passing the stored and
        // target versions unchanged, so the classes in dbclasses see the same range as the blocks
        // above.
        DBClass.upgradeDatabases(dbclasses, db, oldVersion, newVersion);

    }
}
