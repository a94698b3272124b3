/*
 * Persists controls as Gson JSON in the "controls" table of the session database, with app,
 * agent_id, date, sync_state and fine_legal_id columns beside the data, and reads them back by
 * deserializing the data column. Each database method opens a transaction on the read-write
 * database, marks it successful only if no exception was thrown, and ends it afterwards. Failures
 * show up as -1, false, null or an empty list. sync_state starts as NOT_SYNC on insert and becomes
 * SYNC through setStatusSync, and the two list readers split rows on it. fine_legal_id, copied
 * from ControlsFpsModel.fineLegalId, lets setSyncByFineLegalId find and rewrite a control. The
 * static helpers at the end compute timing statistics from a list of controls.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.lsmobile.apps.utils.Time;
import com.solrelia.lsmobile.utils.activity.models.ControlsFpsModel;
import com.solrelia.lsmobile.utils.activity.models.ControlsModel;
import com.solrelia.lsmobile.utils.logs.Logs;
import com.solrelia.lsmobile.utils.logs.LogsCollector;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

@SuppressWarnings("deprecation")
public class ControlsDataSource extends BaseSessionDataSource {
    /**
     * These are the columns read back by queries. fine_legal_id is written by add and the update
     * methods but is not listed, so it is used only in WHERE clauses.
     */
    public static final String[] COLUMNS = {
            "id",
            "app",
            "agent_id",
            "date",
            "data",
            "sync_state",
            "hash_code"
    };

    /**
     * Inserts a new NOT_SYNC row and returns its row id. With CONFLICT_IGNORE,
     * insertWithOnConflict returns -1 instead of throwing when a constraint blocks the row.
     */
    public static Long add(ControlsModel controlsModel) {
        SQLiteDatabase db = getRWDb();
        Long rowId = -1L;

        // A null database returns -1 before any transaction starts, and no error log is written.
        if (db == null) return rowId;

        try {
            db.beginTransaction();
            String stringControl = controlToString(controlsModel);
            // Only FPS controls carry a fine legal id. Other controls, or FPS controls whose id is
            // null, store an empty string.
            String finLegalId = (controlsModel.data instanceof ControlsFpsModel &&
                    ((ControlsFpsModel) controlsModel.data).fineLegalId != null) ? ((ControlsFpsModel) controlsModel.data).fineLegalId : "";


            ContentValues values = new ContentValues();
            values.put("app", controlsModel.context);
            values.put("agent_id", controlsModel.agentId);
            values.put("date", controlsModel.date);
            values.put("data", stringControl);
            values.put("sync_state", "NOT_SYNC");
            values.put("fine_legal_id", finLegalId);

            rowId = db.insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_IGNORE);

            db.setTransactionSuccessful();
        } catch (Exception err) {
            err.printStackTrace();
            rowId = -1L;
        }

        // Placed after the try block so that both a conflict-ignored insert and an exception are
        // logged.
        if (rowId.equals(-1L)) {
            LogsCollector logsCollector = new LogsCollector();
            logsCollector.insertLogError("INSERTING DATA", "rowId equals -1");
            Logs.insertInfoLog("CONTROLS DATA SOURCE", "GVS", 2, logsCollector.getLogs());
        }

        // endTransaction commits only if setTransactionSuccessful ran. After an exception the
        // insert is rolled back.
        db.endTransaction();
        return rowId;
    }

    public static ControlsModel getControl(Long id) {
        SQLiteDatabase db = getRWDb();
        if (db == null) return null;

        ControlsModel control = null;
        try {
            db.beginTransaction();
            Cursor cursor = db.query(getTableName(), COLUMNS, "id = ?", new String[]{String.valueOf(id)}, null, null, null);

            if (cursor == null) return null;

            cursor.moveToFirst();
            if (cursor.getCount() < 1) {
                cursor.close();
                db.endTransaction();
                return null;
            }

            // Only the JSON in data is deserialized. Unlike the list readers, this method does not
            // copy the row id into the model.
            String stringControl = cursor.getString(cursor.getColumnIndex("data"));
            control = stringToControl(stringControl);

            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception err) {
            err.printStackTrace();
        }

        db.endTransaction();

        return control;
    }

    /**
     * Returns true only when at least one row with that id was removed.
     */
    public static boolean delete(Long id) {
        boolean isSuccess = false;

        SQLiteDatabase db = getRWDb();
        if (db == null) return false;

        try {
            db.beginTransaction();

            int response = db.delete(getTableName(), "id = ?", new String[]{String.valueOf(id)});
            if (response > 0) isSuccess = true;

            db.setTransactionSuccessful();
        } catch (Exception err) {
            err.printStackTrace();
        }

        db.endTransaction();

        return isSuccess;
    }

    /**
     * Leaves sync_state unchanged. It sets fpsState to FPS_DONE on FPS controls and rewrites the
     * stored JSON, while non-FPS controls are rewritten unchanged. It returns false when no row
     * has that fine legal id.
     */
    public static boolean setSyncByFineLegalId(String finSentId) {
        ControlsModel controlsModel = getControlByFineLegalId(finSentId);
        if (controlsModel == null || controlsModel.data == null) return false;

        if (controlsModel.data instanceof ControlsFpsModel)
            ((ControlsFpsModel) controlsModel.data).fpsState = "FPS_DONE";

        return updateControlWithFineLegalId(finSentId, controlsModel);
    }

    /**
     * Updates only sync_state, leaving the JSON in data as it was.
     */
    public static boolean setStatusSync(Long id) {
        SQLiteDatabase db = getRWDb();
        if (db == null) return false;

        boolean isSuccessful = false;
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("sync_state", "SYNC");
            int response = db.update(getTableName(), values, "id = ?", new String[]{String.valueOf(id)});
            if (response > 0) {
                isSuccessful = true;
            }

            db.setTransactionSuccessful();
        } catch (Exception err) {
            err.printStackTrace();
        }

        db.endTransaction();

        return isSuccessful;
    }

    /**
     * Returns an open cursor over every row, and the caller must close it. The transaction is
     * ended before the cursor is returned.
     */
    public static Cursor getCursor() {
        SQLiteDatabase db = getRWDb();
        if (db == null) return null;

        db.beginTransaction();

        try {
            Cursor cursor = db.query(getTableName(), COLUMNS, null, null, null, null, null);
            db.setTransactionSuccessful();
            db.endTransaction();

            return cursor;
        } catch (Exception err) {
            err.printStackTrace();
        }

        // Reached only after an exception, in which case null is returned.
        db.endTransaction();

        return null;
    }

    /**
     * The loop runs for the row count taken before moveToFirst. When the stored JSON has no id,
     * the row's id column fills it so callers can later call setStatusSync or delete.
     */
    public static List<ControlsModel> getAllControlsToSync() {
        SQLiteDatabase db = getRWDb();
        List<ControlsModel> controlsList = new ArrayList<>();
        if (db == null) return controlsList;

        try {
            db.beginTransaction();
            Cursor cursor = db.query(getTableName(), COLUMNS, "sync_state = ?", new String[]{"NOT_SYNC"}, null, null, null);

            int nbRow = cursor.getCount();
            cursor.moveToFirst();

            for (int i = 0; i < nbRow; i++) {
                String stringControl = cursor.getString(cursor.getColumnIndex("data"));
                ControlsModel controlsModel = stringToControl(stringControl);
                if (controlsModel.id == null) controlsModel.id = cursor.getString(cursor.getColumnIndex("id"));

                controlsList.add(controlsModel);
                cursor.moveToNext();
            }

            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception err) {
            err.printStackTrace();
        }

        db.endTransaction();

        return controlsList;
    }

    /**
     * Mirrors getAllControlsToSync but selects rows already marked SYNC.
     */
    public static List<ControlsModel> getAllControlsSync() {
        SQLiteDatabase db = getRWDb();
        List<ControlsModel> controlsList = new ArrayList<>();
        if (db == null) return controlsList;

        try {
            db.beginTransaction();
            Cursor cursor = db.query(getTableName(), COLUMNS, "sync_state = ?", new String[]{"SYNC"}, null, null, null);

            int nbRow = cursor.getCount();
            cursor.moveToFirst();

            for (int i = 0; i < nbRow; i++) {
                String stringControl = cursor.getString(cursor.getColumnIndex("data"));
                ControlsModel controlsModel = stringToControl(stringControl);
                if (controlsModel.id == null) controlsModel.id = cursor.getString(cursor.getColumnIndex("id"));

                controlsList.add(controlsModel);
                cursor.moveToNext();
            }

            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception err) {
            err.printStackTrace();
        }

        db.endTransaction();

        return controlsList;
    }

    /**
     * rowID is concatenated into the WHERE clause with empty selection arguments. A null rowID
     * gives "id = null", which matches no row, so the method returns false. It rewrites data and
     * fine_legal_id together so the lookup column stays in step with the JSON, and sync_state is
     * left unchanged.
     */
    public static boolean updateControlWithDbRowId(Integer rowID, ControlsModel controlsModel) {
        SQLiteDatabase db = getRWDb();
        if (db == null) return false;

        boolean isSuccessful = false;
        try {
            db.beginTransaction();

            String finLegalId = (controlsModel.data instanceof ControlsFpsModel &&
                    ((ControlsFpsModel) controlsModel.data).fineLegalId != null) ? ((ControlsFpsModel) controlsModel.data).fineLegalId : "";

            ContentValues contentValues = new ContentValues();
            contentValues.put("data", controlToString(controlsModel));
            contentValues.put("fine_legal_id", finLegalId);

            int response = db.update(getTableName(), contentValues, "id = " + rowID, new String[]{});
            if (response > 0) {
                isSuccessful = true;
            }

            db.setTransactionSuccessful();
        } catch (Exception err) {
            err.printStackTrace();
        }

        db.endTransaction();

        return isSuccessful;
    }

    /**
     * Every row sharing the fine legal id gets the same JSON, and only the data column changes.
     */
    private static boolean updateControlWithFineLegalId(String finSentId, ControlsModel controlsModel) {
        SQLiteDatabase db = getRWDb();
        if (db == null) return false;
        boolean isSuccessful = false;

        try {
            db.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put("data", controlToString(controlsModel));

            int response = db.update(getTableName(), contentValues, "fine_legal_id = ?", new String[]{finSentId});
            if (response > 0) {

                isSuccessful = true;
            }

            db.setTransactionSuccessful();
        } catch (Exception err) {
            err.printStackTrace();
        }

        db.endTransaction();

        return isSuccessful;
    }

    /**
     * Reads only the first row with the given fine legal id. A null result means either no match
     * or an exception.
     */
    private static ControlsModel getControlByFineLegalId(String finSentId) {
        SQLiteDatabase db = getRWDb();
        if (db == null) return null;

        ControlsModel controlsModel = null;
        try {
            db.beginTransaction();
            Cursor cursor = db.query(getTableName(), COLUMNS, "fine_legal_id = ?", new String[]{finSentId}, null, null, null);

            cursor.moveToFirst();
            if (cursor.getCount() < 1) {
                cursor.close();
                db.endTransaction();
                return null;
            }
            String stringControl = cursor.getString(cursor.getColumnIndex("data"));
            controlsModel = stringToControl(stringControl);

            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception err) {
            err.printStackTrace();
        }

        db.endTransaction();

        return controlsModel;
    }

    /**
     * A null model is stored as an empty string rather than JSON.
     */
    private static String controlToString(ControlsModel controlsModel) {
        if (controlsModel == null) return "";

        Gson gson = new Gson();
        return gson.toJson(controlsModel);
    }

    /**
     * A null string yields an empty ControlsModel rather than null.
     */
    private static ControlsModel stringToControl(String controlString) {
        if (controlString == null) return new ControlsModel();

        Gson gson = new Gson();
        return gson.fromJson(controlString, ControlsModel.class);
    }

    /**
     * Parses each control's date with Time.stringToDate and keeps the earliest. An empty list
     * returns null.
     */
    public static Date getHourFirstCtrl(List<ControlsModel> allControls) {
        int nbCtrl = allControls.size();
        if (nbCtrl <= 0) return null;

        Date hourFirstCtrl = null;
        for (ControlsModel control : allControls) {
            Date date = Time.stringToDate(control.date);
            if (hourFirstCtrl == null || date.getTime() < hourFirstCtrl.getTime())
                hourFirstCtrl = date;
        }

        return hourFirstCtrl;
    }

    public static Date getHourLastCtrl(List<ControlsModel> allControls) {
        int nbCtrl = allControls.size();
        if (nbCtrl <= 0) return null;

        Date hourLastCtrl = null;
        for (ControlsModel control : allControls) {
            Date date = Time.stringToDate(control.date);
            if (hourLastCtrl == null || date.getTime() > hourLastCtrl.getTime()) hourLastCtrl = date;
        }
        return hourLastCtrl;
    }

    /**
     * Divides the number of controls by the hours between the earliest and latest. For example, 4
     * controls spanning 90 minutes give h = 1.5 and 4 / 1.5 ≈ 2.667, which rounds to 2.7. Fewer
     * than two controls, or a zero span, give 0.0.
     */
    public static Double getCtrlPerHour(List<ControlsModel> allControls) {
        int nbCtrl = allControls.size();

        Date first = getHourFirstCtrl(allControls);
        Date last = getHourLastCtrl(allControls);


        if (first == null || last == null || nbCtrl < 2) return 0.0D;
        float h = (float) (last.getTime() - first.getTime()) / (1000f * 60f * 60f);
        if (h <= 0) return 0.0D;
        double nc = nbCtrl / h;

        return Math.round(nc * 10.0) / 10.0;
    }

    /**
     * Needs at least two controls. Otherwise it returns "-" instead of a formatted span.
     */
    public static String getDeltaTime(List<ControlsModel> allControls) {
        Date first = getHourFirstCtrl(allControls);
        Date last = getHourLastCtrl(allControls);

        if (first != null && last != null && allControls.size() >= 2) {
            long difftps = last.getTime() - first.getTime();
            String res = FormatDate.msToDayHourMinutes(difftps);
            return res;
        }
        return "-";
    }

    private static String getTableName() {
        return "controls";
    }
}
