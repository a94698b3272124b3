/*
 * Keeps the known printers in the "printer" table and marks the chosen one with an is_selected
 * value of "1", all others "0". addPrinter inserts a printer and selects it at once.
 * setPrinterSelected clears every flag through resetSelectedPrinters, then sets the flag on the
 * row matching name, mac and serial. getSelectedPrinter reads the flag back and returns a printer
 * only when exactly one row carries it. Each method runs in its own transaction and swallows
 * exceptions.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import android.content.ContentValues;

import com.solrelia.lsmobile.apps.fps.models.FPSPrinterType;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class FPSPrinterDataSource extends BaseSessionDataSource {

    public static final String[] COLUMNS = {
            "id",
            "name",
            "mac",
            "serial",
            "is_selected"
    };

    /**
     * setPrinterSelected runs even when CONFLICT_IGNORE skipped the insert, so re-adding a stored
     * printer still selects it. Returns 0 when the database is null or a step throws.
     */
    public static long addPrinter(FPSPrinterType printerInfos) {
        long cId = 0L;

        SQLiteDatabase db = getRWDb();
        if (db == null) {
            return cId;
        }
        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("name", printerInfos.name);
            values.put("mac", printerInfos.mac);
            values.put("serial", printerInfos.serial);

            cId = db.insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_IGNORE);
            setPrinterSelected(printerInfos);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return cId;
    }

    /**
     * Matches on name and mac only, so rows with the same name and mac but any serial are removed
     * together.
     */
    public static boolean deletePrinter(FPSPrinterType printerInfos) {
        boolean success = false;

        SQLiteDatabase db = getRWDb();
        if (db == null) {
            return success;
        }
        try {
            db.beginTransaction();
            int res = db.delete(getTableName(), "name = ? AND mac = ?", new String[] {
                    printerInfos.name,
                    printerInfos.mac
            });
            if (res > 0) {
                success = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return success;
    }

    /**
     * Walks the cursor by its count, starting from the first row. is_selected is not read, so the
     * list does not show which printer is selected.
     */
    public static List<FPSPrinterType> getPrinters() {
        List<FPSPrinterType> printerList = new ArrayList<>();
        SQLiteDatabase db = getRWDb();
        if (db == null) {
            return printerList;
        }
        try {
            db.beginTransaction();
            Cursor query = db.query(getTableName(), COLUMNS, null, null, null, null, null);
            int numPrinters = query.getCount();
            query.moveToFirst();
            for (int i = 0; i < numPrinters; i++) {
                FPSPrinterType printer = new FPSPrinterType();
                printer.name = query.getString(query.getColumnIndex("name"));
                printer.mac = query.getString(query.getColumnIndex("mac"));
                printer.serial = query.getString(query.getColumnIndex("serial"));
                printerList.add(printer);
                query.moveToNext();
            }
            query.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return printerList;
    }

    /**
     * Null when the database is null, the query returns null, or the number of flagged rows is not
     * exactly one. Only name and mac are copied, so serial stays unset on the result.
     */
    public static FPSPrinterType getSelectedPrinter() {
        FPSPrinterType selectedPrinter = new FPSPrinterType();
        SQLiteDatabase db = getRWDb();
        if (db == null) {
            return null;
        }
        try {
            db.beginTransaction();
            Cursor query = db.query(getTableName(), COLUMNS, "is_selected = ?", new String[]{
                    "1"
            }, null, null, null);
            if (query == null) {
                return null;
            }
            if (query.getCount() != 1) {
                selectedPrinter = null;
            } else {
                query.moveToFirst();
                selectedPrinter.name = query.getString(query.getColumnIndex("name"));
                selectedPrinter.mac = query.getString(query.getColumnIndex("mac"));
            }
            query.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return selectedPrinter;
    }

    /**
     * The reset has to run before the update; otherwise the previous printer keeps its flag and
     * getSelectedPrinter, seeing two rows, returns null. The update requires name, mac and serial
     * to match together.
     */
    public static void setPrinterSelected(FPSPrinterType fpsPrinter) {
        SQLiteDatabase db = getRWDb();
        if (db == null) {
            return;
        }
        try {
            db.beginTransaction();
            resetSelectedPrinters();
            ContentValues values = new ContentValues();
            values.put("is_selected", "1");
            db.update(getTableName(), values, "name = ? AND mac = ? AND serial = ?", new String[] {
                    fpsPrinter.name,
                    fpsPrinter.mac,
                    fpsPrinter.serial,
            });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sets every row currently at "1" back to "0"; called only from setPrinterSelected.
     */
    private static void resetSelectedPrinters() {
        SQLiteDatabase db = getRWDb();
        if (db == null) {
            return;
        }
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("is_selected", "0");
            db.update(getTableName(), values, "is_selected = ?", new String[] {
                    "1"
            });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    private static String getTableName() {
        return "printer";
    }
}
