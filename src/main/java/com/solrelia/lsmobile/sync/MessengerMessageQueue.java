package com.solrelia.lsmobile.sync;

import android.content.ContentValues;

import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * This allows to queue [MessengerMessage] objects in the database so
 * they can be sent later on. Note that this class only queues messages,
 * it does not send them.
 */
public class MessengerMessageQueue {

    public enum Status {
        NOT_FOUND, // The message was not found in the queue
        QUEUED, // Queued, we only know that it was written in the database
        SENT; // The message has been sent (taken out of the queue)
    }

    /**
     * Every queue operation works on this one application-wide database.
     */
    public static SQLiteDatabase getDatabase() {
        // we return the database representing the application
        return LSMobileApplication.getGlobalDatabase();
    }

    /**
     * Handler notified when a queued message of its type is removed.
     * It registers itself for its message type when created.
     */
    public abstract static class RemoveHandler {
        private String messageType;

        /**
         * Registration happens inside this constructor, so the queue holds the handler before the
         * subclass constructor has finished. A later handler for the same type replaces this one.
         */
        public RemoveHandler(String messageType) {
            this.messageType = messageType;
            MessengerMessageQueue.registerRemoveHandler(this);
        }

        /**
         * Return the set of external references for messages queued in
         * the database for the type of messages handled by this handler.
         */
        public Set<String> queuedMessages() {
            return MessengerMessageQueue.removeHandlerQueuedMessages(this);
        }

        public String getMessageType() {
            return this.messageType;
        }

        public abstract void removed(String externalReference);
    }

    /**
     * Keyed by message type. Being static, a handler stays registered for the life of the process.
     */
    private static Map<String, RemoveHandler> removeHandlers = new HashMap<String, RemoveHandler>();

    /**
     * This size is used to chunk data in the database.
     */
    private final static int CHUNK_SIZE = 256 * 1024;

    /**
     * Queue the message in the database, its content being stored in chunks.
     *
     * @return the internal identifier of the queued message.
     */
    public static long queue(MessengerMessage message) throws Exception {
        SQLiteDatabase db = getDatabase();
        ContentValues messageData = message.getValues();

        // Returned as-is only if the insert succeeds; any failure propagates as an exception.
        long internalId = 0l;

        try {
            // Insert data into the database, using a transaction
            // to protect the insertion
            db.beginTransaction();

            // write the message itself
            internalId = db.insertOrThrow("__messages__", null, messageData);

            // Write data, using chunks of [CHUNK_SIZE] length
            byte[] content = message.getContent();
            int position = 0;

            // Each chunk holds at most CHUNK_SIZE bytes. For example, 600,000 bytes give chunks of
            // 262,144 at 0, 262,144 at 262,144, and 75,712 at 524,288.
            while (position < content.length) {
                ContentValues partData = new ContentValues();
                int l = Math.min(content.length - position, CHUNK_SIZE);

                partData.put("mid", internalId);
                partData.put("data", Arrays.copyOfRange(content, position, position + l));
                // pos is the byte offset, and loadContent checks it for contiguity.
                partData.put("pos", position);

                db.insertOrThrow("__messages_data__", null, partData);

                position = position + l;
            }

            // Without this mark, endTransaction rolls back, so the message row and all its chunks
            // are stored together or not at all.
            db.setTransactionSuccessful();
        } finally {
            // We end the transaction, this commit all changes automatically
            db.endTransaction();
        }

        return internalId;

    }

    /**
     * Return the count of messages queued for the given thread.
     */
    public static long getQueueLength(MessengerThread thread) {
        SQLiteDatabase db = getDatabase();
        // Matches the enum name stored by getValues.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM __messages__ WHERE thread = ?", new String[]{ thread.name() });

        try {
            if (cursor.moveToFirst())
                return cursor.getLong(0);
            else
                return 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * This need not be called manually, it is performed automatically by
     * [RemoveHandler] objects when they are initialized.
     */
    protected static void registerRemoveHandler(RemoveHandler handler) {
        // Only one handler per type is kept; put replaces any earlier one.
        removeHandlers.put(handler.getMessageType(), handler);
    }

    /**
     * Return the external references of queued messages of the handler's type.
     */
    protected static Set<String> removeHandlerQueuedMessages(RemoveHandler handler) {
        Set<String> result = new HashSet<String>();
        SQLiteDatabase db = getDatabase();
        // Messages sharing a reference collapse into one entry in the set.
        Cursor cursor = db.rawQuery("SELECT externalReference FROM __messages__ WHERE type = ?",
                new String[]{handler.getMessageType()});

        while (cursor.moveToNext())
            result.add(cursor.getString(0));

        cursor.close();

        return result;
    }

    /**
     * Remove messages using an external reference from the message queue.
     *
     * @return a boolean representing whether messages were really cancelled or not
     */
    public static boolean removeMessagesWithExternalRef(String externalReference) {
        // A null reference matches nothing and removes nothing.
        if (externalReference == null)
            return false;
        else
            return removeMessages("externalReference = ? ", new String[]{ externalReference }) > 0;
    }

    /**
     * Set the message as sent. This removes it from the queue and it will not be sent again.
     */
    public static void setMessageSent(MessengerMessage message) {
        SQLiteDatabase db = getDatabase();

        try {
            db.beginTransaction();
            // Fires the type's remove handler inside the transaction, before the commit.
            removeMessage(db, message, true);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Take the first message matching the given parameters. It is removed
     * from the queue and returned to the caller. The operation is performed
     * atomically.
     */
    public static MessengerMessage takeMessage(String externalReference, String type, boolean fireRemoveImmediately)
            throws Exception {
        // Lookup, content load and deletion share one transaction. If loadContent throws, nothing
        // is marked successful, so the rows stay queued. With no ORDER BY, "first" is whichever
        // row the database returns first. Passing false for fireRemoveImmediately skips the remove
        // handler.
        SQLiteDatabase db = getDatabase();

        try {
            db.beginTransaction();
            Cursor cursor = db.query("__messages__", MessengerMessage.ALL_COLUMNS,
                    MessengerMessage.EXT_REF + " = ? AND type = ?", new String[]{ externalReference, type }, null, null, null);

            try {
                if (cursor.moveToFirst()) {
                    MessengerMessage message = new MessengerMessage(cursor);

                    message.loadContent(db); // this can be expensive operation
                    removeMessage(db, message, fireRemoveImmediately);

                    db.setTransactionSuccessful();
                    return message;
                }
            } finally {
                cursor.close();
            }
        } finally {
            db.endTransaction();
        }

        // Reached only when no row matched; the empty transaction has already ended.
        throw new Exception("Message not found (externalReference = " + externalReference + " AND type = " + type + ")");
    }

    // Simple convenience routine for message removal
    private static void removeMessage(SQLiteDatabase db, MessengerMessage message, boolean fireRemoveImmediately) {
        removeMessage(db, message.getThread().getType(), message.getExternalReference(),
                new String[]{ String.valueOf(message.getInternalId()) }, fireRemoveImmediately);
    }

    private static void removeMessage(SQLiteDatabase db, String type, String externalReference, String[] messageId,
            boolean fireRemoveImmediately) {
        // Both the message row and its chunks are deleted. The handler is notified with the stored
        // external reference, which may be an empty string.
        db.delete("__messages__", "id = ?", messageId);
        db.delete("__messages_data__", "mid = ?", messageId);

        if (fireRemoveImmediately) {
            RemoveHandler handler = removeHandlers.get(type);

            if (handler != null)
                handler.removed(externalReference);
        }
    }

    /**
     * Remove messages according to the given query (a [where] clause plus an array of where
     * arguments).
     *
     * @return the count of messages removed from the queue.
     */
    private static int removeMessages(String where, String[] arguments) {
        SQLiteDatabase db = getDatabase();
        int count = 0;

        try {
            db.beginTransaction();

            Cursor cursor = db.query("__messages__", new String[]{ "id", "type", MessengerMessage.EXT_REF }, where,
                    arguments, null, null, null, null);

            try {
                // Each matched row is counted and fires its type's handler once.
                while (cursor.moveToNext()) {
                    count++;
                    removeMessage(db, cursor.getString(1), cursor.getString(2),
                            new String[]{ cursor.getString(0) }, true);
                }
            } finally {
                cursor.close();
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return count;
    }

    /**
     * @return last MIF message queued for ANTAI Validation purpose
     */
    public static MessengerMessage getLastMIFForANTAIValidationPurpose() throws Exception {
        SQLiteDatabase db = getDatabase();

        // Newest by creationDate, limited to one row. Because dates are in whole seconds, messages
        // queued in the same second tie in no fixed order. Returns null when nothing is queued for
        // that thread.
        Cursor cursor = db.query("__messages__", MessengerMessage.ALL_COLUMNS, MessengerMessage.THREAD + " = ?",
                new String[]{ Settings.GVe.THREADS_CNTSENDER_MIFS.value() }, null, null, "creationDate DESC", "1");

        try {
            if (cursor.moveToNext()) {
                MessengerMessage message = new MessengerMessage(cursor);
                message.loadContent(db);

                return message;
            } else {
                return null;
            }
        } finally {
            cursor.close();
        }
    }


}
