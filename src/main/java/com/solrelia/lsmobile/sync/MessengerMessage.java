package com.solrelia.lsmobile.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Base64;

import com.solrelia.lsmobile.global.LSMobileException;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.network.MASHRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * A message that is intended to be sent through a [MessengerThread].
 *
 * You should use [MessengerMessageQueue] to queue the message for
 * sending. Queuing a [MessengerMessage] also queues all its content,
 * which can be loaded back from the database when needed.
 */
public class MessengerMessage implements MASHRequest {
    /**
     * get() gives the string that is stored in the messages table and sent in the msg-contenttype
     * header.
     */
    public enum ContentType {
        /**
         * A message whose content is a MSTe message.
         */
        MSTE("mste"),
        /**
         * A message whose content is raw binary data.
         */
        PLAIN("application/octet-stream");

        private final String contentType;

        ContentType(String contentType) {
            this.contentType = contentType;
        }

        String get() {
            return contentType;
        }
    }

    // Columns read from the messages table.
    protected final static String[] ALL_COLUMNS = { "id", "thread", "externalReference", "contentType", "creationDate", "size", "type" };

    // Columns names specific to a MessengerMessage
    protected final static String THREAD = "thread";
    protected final static String DATE = "creationDate";
    protected final static String EXT_REF = "externalReference";

    private MessengerThread thread;

    private String sender; // URN of the sender
    private long creationDate;
    private int size;

    private String contentType;
    private String externalReference;
    private byte[] content;

    // Queue information
    private long internalId;

    public MessengerMessage(MessengerThread thread, byte[] content, MessengerMessage.ContentType contentType) {
        this.thread = thread;
        this.content = content;
        this.contentType = contentType.get();
        // Seconds since the epoch, truncated: 5,999 ms gives 5.
        this.creationDate = new Date().getTime() / 1000;
        this.size = content.length;
        this.externalReference = "";
        this.sender = Session.getInstance().getUrn();

        // The checks run after assignment, so null content fails earlier with NullPointerException
        // on length. Empty content is rejected, so a queued message always has at least one data
        // chunk.
        if (this.thread == null)
            throw new IllegalStateException("Trying to create a messenger message without a thread");

        if (this.content.length == 0)
            throw new IllegalStateException("Trying to create a messenger message without data in the message");
    }

    public MessengerMessage(MessengerThread thread, byte[] content, MessengerMessage.ContentType contentType,Date date) {
        this(thread,content,contentType);
        // The given date replaces the current time and is still truncated to whole seconds.
        this.creationDate = date.getTime() / 1000;

    }

    public byte[] getContent() {
        return this.content;
    }

    public String getExternalReference() {
        return this.externalReference;
    }

    /**
     * Set the external reference related to this [MessengerMessage]. This
     * allows to track usages of this [MessengerMessage] outside of the queue.
     */
    public void setExternalReference(String externalReference) {
        this.externalReference = externalReference;
    }

    /**
     * Set the sender of this [MessengerMessage]. This value is automatically
     * set during message allocation using the current [Session]. You can modify
     * this string, but there is no check on consistency.
     */
    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSender() {
        return this.sender;
    }

    // Create the set of values for the DB
    protected ContentValues getValues() {
        // The id column is left out because the database assigns it. The thread is stored by enum
        // name so the cursor constructor can read it back with valueOf; renaming a constant makes
        // rows queued under the old name unreadable.
        ContentValues m_message = new ContentValues();
        m_message.put(THREAD, thread.name());
        m_message.put(EXT_REF, this.externalReference);
        m_message.put("contentType", contentType);
        m_message.put(DATE, creationDate);
        m_message.put("size", size);
        m_message.put("type", thread.getType());

        return m_message;
    }

    /**
     * Columns are read by index, so the query must select them in ALL_COLUMNS order. The type
     * column is not read. Content stays unloaded until loadContent, and sender is taken from the
     * current session, not from the row.
     */
    protected MessengerMessage(Cursor cursor) {
        this.internalId = cursor.getLong(0);

        this.thread = MessengerThread.valueOf(cursor.getString(1));
        this.externalReference = cursor.getString(2);

        this.contentType = cursor.getString(3);
        this.creationDate = cursor.getLong(4);
        this.size = cursor.getInt(5);

        this.sender = Session.getInstance().getUrn();
    }

    long getInternalId() {
        return internalId;
    }

    MessengerThread getThread() {
        return thread;
    }

    /**
     * Load the content of the message from the database using its internal
     * unique identifier. This should only be performed when data is really
     * needed.
     */
    void loadContent(SQLiteDatabase db) throws Exception {
        // The buffer is sized from the stored size. Chunks are read in pos order and each must
        // start exactly where the previous one ended: 256 KiB chunks sit at 0, 262144, 524288, and
        // so on. A chunk running past size makes arraycopy throw.
        this.content = new byte[this.size];

        // We get the data chunks from the database and copy them into the content buffer
        String[] dataColumns = new String[]{ "data", "pos" };
        Cursor dataCursor = db.query("__messages_data__", dataColumns, "mid = ?", new String[]{String.valueOf(this.internalId)}, null, null, "pos ASC");
        int position = 0;

        if (dataCursor != null) {
            while (dataCursor.moveToNext()) {
                byte[] data = dataCursor.getBlob(0);

                // A gap or overlap between chunks shows up here as a mismatch.
                if (position != dataCursor.getInt(1))
                    throw new IllegalStateException("Bad position of data in the database");

                System.arraycopy(data, 0, this.content, position, data.length);
                position += data.length;
            }

            dataCursor.close();
        }

        // Missing trailing chunks, or a null cursor, leave position short of size.
        if (position != this.size)
            throw new IllegalStateException("Unable to complete message content loading");
    }

    // header identifiers constants
    public final static String ENV_SENDER = "msg-sender";
    public final static String ENV_RECIPIENTS = "msg-recipients";
    public final static String ENV_CREATION_DATE = "msg-creationdate";
    public final static String ENV_THREAD = "msg-thread";
    public final static String ENV_VALIDITY = "msg-validity";
    public final static String ENV_PRIORITY = "msg-priority";
    public final static String ENV_STATUS = "msg-status";
    public final static String ENV_EXTERNAL_REF = "msg-externalreference";
    public final static String ENV_CONTENT_TYPE = "msg-contenttype";
    public final static String ENV_MESSAGE_ID = "msg-messageid";

    public final static String ENV_RECEIVING_DATE = "msg-receivingdate";
    public final static String ENV_ROUTE = "msg-route";

    /**
     * Send the message: writes the envelope headers and the Base64-encoded
     * content to the given connection.
     * @exception IOException
     */
    @Override
    public void send(HttpsURLConnection connection) throws LSMobileException, IOException {
        // Set headers
        connection.setRequestProperty(ENV_SENDER, sender);
        // Every header must be set before getOutputStream, because the request is committed once
        // the stream opens. Validity is sent in seconds, and status is always "0".
        connection.setRequestProperty(ENV_RECIPIENTS, thread.getRecipientUrn());
        connection.setRequestProperty(ENV_CREATION_DATE, String.valueOf(creationDate));
        connection.setRequestProperty(ENV_THREAD, thread.getThreadName());

        connection.setRequestProperty(ENV_VALIDITY, String.valueOf(thread.getValidity()));
        connection.setRequestProperty(ENV_PRIORITY, String.valueOf(thread.getPriority()));
        connection.setRequestProperty(ENV_STATUS, "0");
        connection.setRequestProperty(ENV_EXTERNAL_REF, externalReference);
        connection.setRequestProperty(ENV_CONTENT_TYPE, contentType);
        connection.setRequestProperty("Content-Type","application/json");
        // NO_WRAP leaves out line breaks, so the encoded length is exactly 4 characters per
        // started 3 bytes: 10 bytes become 16. Fixed-length mode requires exactly that many bytes
        // to be written.
        byte[] content64 = Base64.encode(content, Base64.NO_WRAP);
        connection.setFixedLengthStreamingMode(content64.length);
        OutputStream out = connection.getOutputStream();
        out.write(content64);
        out.close();
    }
};
