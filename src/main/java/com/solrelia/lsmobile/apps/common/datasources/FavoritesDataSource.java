/*
 * Keeps a per-list table of favourite items in the session database, with one row per list and
 * item pair holding a last-use time in seconds, a use counter and a permanent flag. itemWasUsed is
 * the entry point. It checks the pair with isInTable, then either bumps the counter and time
 * through updateLastUse or inserts through add. Before inserting, add calls
 * freeSpaceForNewFavoriteInList, which may evict the least recently used non-permanent row of that
 * list. getForList returns the non-permanent rows, most used first. Permanent rows are left out of
 * both the size check and eviction.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import android.content.ContentValues;

import com.solrelia.lsmobile.db.DBSessionOpenHelper;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class FavoritesDataSource extends BaseSessionDataSource {
    public static final String FAV = "fav";

    /**
     * Because isInTable ignores the permanent flag, using a permanent favourite updates its row
     * instead of inserting a second one.
     */
    public static void itemWasUsed(String listId, Integer itemId) {
        if (isInTable(listId, itemId)) {
            updateLastUse(listId, itemId);
        } else {
            add(listId, itemId);
        }
    }

    /**
     * Returns the new row id, or 0 when the list was full and no row could be evicted. A
     * conflicting existing row is replaced rather than rejected.
     */
    public static long add(String listId, Integer itemId) {
        if (freeSpaceForNewFavoriteInList(listId)) {
            // The time is stored as whole seconds since the epoch, cast to int.
            Integer lastUse = (int) (System.currentTimeMillis() / 1000L);
            ContentValues values = new ContentValues();
            values.put("list_id", listId);
            values.put("item_id", itemId);
            values.put("last_use", lastUse);
            values.put("permanent", 0);
            values.put("counter", 1);
            return getRWDb().insertWithOnConflict(FavoritesDataSource.getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        return 0L;
    }

    /**
     * Skips the space check, so permanent favourites are never limited by MAX_FAVORITES, and it
     * sets no counter.
     */
    public static long addPermanent(String listId, Integer itemId) {
        Integer lastUse = (int) (System.currentTimeMillis() / 1000L);
        ContentValues values = new ContentValues();
        values.put("list_id", listId);
        values.put("item_id", itemId);
        values.put("last_use", lastUse);
        values.put("permanent", 1);
        return getRWDb().insertWithOnConflict(FavoritesDataSource.getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Reads the counter of the first row with this item in any list. It expects at least one such
     * row, because the cursor is read without checking that moveToFirst succeeded.
     */
    private static int getNumberOfUse(Integer itemId) {
        String selectQuery = "SELECT * FROM " + FavoritesDataSource.getTableName() + " WHERE item_id=" + itemId ;
        Cursor cursor = getRWDb().rawQuery(selectQuery, null);
        cursor.moveToFirst();
        int count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("counter")));
        cursor.close();
        return count;
    }

    /**
     * The list id is matched with LIKE, so any % or _ in it act as wildcards. As with the other
     * overload, a matching row must exist.
     */
    private static int getNumberOfUse(String listId, Integer itemId) {
        String selectQuery = "SELECT counter FROM " + FavoritesDataSource.getTableName() + " WHERE list_id LIKE ? AND item_id = ? ";
        Cursor cursor = getRWDb().rawQuery(selectQuery, new String[]{listId, itemId.toString()});
        cursor.moveToFirst();
        int count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("counter")));
        cursor.close();
        return count;
    }

    /**
     * Reads the counter and then writes it back plus one. For example, a stored counter of 3
     * becomes 4. Returns true when at least one row was updated.
     */
    public static boolean updateLastUse(String listId, Integer itemId) {
        Integer lastUse = (int) (System.currentTimeMillis() / 1000L);
        ContentValues values = new ContentValues();
        int count = getNumberOfUse(listId, itemId);
        values.put("last_use", lastUse);
        values.put("counter", count+1);
        return getRWDb().update(FavoritesDataSource.getTableName(), values,
                "list_id LIKE ? " +
                        " AND item_id = ? ",
                new String[]{listId, itemId.toString()}) > 0;
    }

    public static boolean delete(String listId, Integer itemId) {
        return getRWDb().delete(FavoritesDataSource.getTableName(),
                "list_id LIKE ? " +
                        " AND item_id = ? ",
                new String[]{listId, itemId.toString()}) > 0;
    }


    /**
     * The limit is MAX_FAVORITES - 1. For example, if MAX_FAVORITES were 10, then at 9
     * non-permanent rows the oldest is deleted and the new one is inserted, so the list stays at
     * 9. listId must be non-empty, because getForList returns null otherwise.
     */
    private static boolean freeSpaceForNewFavoriteInList(String listId) {

        // Fetch old favorites
        Cursor favorites = getForList(listId);

        // Check that we've reached the max limit to save a place
        if (favorites.getCount() >= DBSessionOpenHelper.MAX_FAVORITES - 1) {
            // Fetch the oldest favorite to make a place for new favorites
            Cursor oldFavorite = getOldestForList(listId);

            // If there is old favorite
            if (oldFavorite.getCount() > 0) {
                // Collect item id and close cursors
                Integer itemIdToDelete = oldFavorite.getInt(oldFavorite.getColumnIndex("item_id"));
                favorites.close();
                oldFavorite.close();

                // Delete the oldest favorite to make a place
                return delete(listId, itemIdToDelete);
            } else {
                favorites.close();
                oldFavorite.close();
            }
            // The list is at the limit but has no row to evict, so add inserts nothing.
            return false;
        }
        favorites.close();
        return true;
    }

    /**
     * Returns null for a null or empty id. Otherwise the cursor is already moved to its first row,
     * and the caller must close it.
     */
    public static Cursor getForList(String listId) {
        Cursor cursor = null;
        if (listId != null && !listId.isEmpty()) {
            cursor = getDb().query(FavoritesDataSource.getTableName(),
                    new String[]{"_id", "list_id", "item_id", "last_use", "permanent", "counter"},
                    "list_id LIKE ? AND permanent = 0 ",
                    new String[]{listId},
                    null, null, "counter DESC");
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Orders by last_use ascending with a limit of 1, so the cursor holds only the least recently
     * used non-permanent row.
     */
    private static Cursor getOldestForList(String listId) {
        Cursor cursor = null;
        if (listId != null && !listId.isEmpty()) {
            cursor = getDb().query(FavoritesDataSource.getTableName(),
                    new String[]{"_id", "list_id", "item_id", "last_use", "permanent"},
                    "list_id LIKE ? AND permanent = 0 ",
                    new String[]{listId},
                    null, null, "last_use ASC", "1");
            cursor.moveToFirst();
        }
        return cursor;
    }

    private static boolean isInTable(String listId, Integer itemId) {
        Cursor cursor = getDb().query(FavoritesDataSource.getTableName(),
                new String[]{"_id", "list_id", "item_id", "last_use", "permanent"},
                "list_id LIKE ? " +
                        " AND item_id = ? ",
                new String[]{listId, itemId.toString()},
                null, null, null);
        cursor.moveToFirst();
        boolean isInTable = cursor.getCount() > 0;
        cursor.close();
        return isInTable;
    }

    public static String getTableName() {
        return "favorites";
    }
}
