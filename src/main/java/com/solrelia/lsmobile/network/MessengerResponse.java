/*
 * Wraps one message carried over HTTP, where the metadata travels in msg-* headers and the content
 * is a Base64 body. The constructor reads the headers and the response code from a received
 * connection. getBody then decodes and caches the body, after which the connection reference is
 * dropped. send writes the same fields and the Base64-encoded body onto a new HTTPS connection, so
 * a received message can be passed on; messageId, receivingDate and route are read but not written
 * back.
 */
package com.solrelia.lsmobile.network;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64InputStream;

import com.google.common.io.ByteStreams;
import com.solrelia.lsmobile.global.LSMobileException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

public class MessengerResponse {

    /**
     * Decoded body, filled on the first getBody call and returned as-is afterwards.
     */
    private byte[] body = null;

    private String messageId;
    private String sender;
    private String[] recipients;
    /**
     * Milliseconds: the header carries seconds, so "60" becomes 60000.
     */
    private long creationDate;
    private long receivingDate;
    private String thread;
    private long validity;
    private long priority;
    private String route;
    private long status;
    private String externalRef;
    private String contentType;

    private int responseCode = -1;
    private HttpURLConnection connection;

    public MessengerResponse(HttpURLConnection connection) throws LSMobileException {
        try {
            this.messageId = connection.getHeaderField("msg-messageid");
            this.sender = connection.getHeaderField("msg-sender");
            // A limit of 0 drops trailing empty entries, so "a,b," gives two recipients; an absent
            // header makes split fail with NullPointerException.
            this.recipients = connection.getHeaderField("msg-recipients").split(",", 0);
            // An absent or non-numeric header makes Long.valueOf throw NumberFormatException,
            // which is not wrapped because only IOException is caught.
            this.creationDate = Long.valueOf(connection.getHeaderField("msg-creationdate")) * 1000;
            this.receivingDate = Long.valueOf(connection.getHeaderField("msg-receivingdate")) * 1000;
            this.thread = connection.getHeaderField("msg-thread");
            this.validity = Long.valueOf(connection.getHeaderField("msg-validity"));
            this.priority = Long.valueOf(connection.getHeaderField("msg-priority"));
            this.route = connection.getHeaderField("msg-route");
            this.status = Long.valueOf(connection.getHeaderField("msg-status"));
            this.externalRef = connection.getHeaderField("msg-externalreference");
            this.contentType = connection.getHeaderField("msg-contenttype");

            this.connection = connection;
            // An IOException here is reported as LSMobileException with MASH_NETWORK.
            this.responseCode = connection.getResponseCode();
        } catch (IOException e) {
            throw new LSMobileException(LSMobileException.MASH_NETWORK, e);
        }
    }

    public void send(HttpsURLConnection connection) throws LSMobileException, IOException {
        connection.setRequestProperty("msg-sender", this.getSender());
        connection.setRequestProperty("msg-recipients", TextUtils.join(",", this.getRecipients()));
        // Back to seconds, the inverse of the constructor's scaling; 60000 ms is sent as 60.
        connection.setRequestProperty("msg-creationdate", String.valueOf(this.getCreationDate() / 1000));
        connection.setRequestProperty("msg-thread", this.getThread());
        connection.setRequestProperty("msg-validity", String.valueOf(this.getValidity()));
        connection.setRequestProperty("msg-priority", String.valueOf(this.getPriority()));
        connection.setRequestProperty("msg-status", String.valueOf(this.getStatus()));
        connection.setRequestProperty("msg-externalreference", this.getExternalRef());
        connection.setRequestProperty("msg-contenttype", this.getContentType());

        // getBody reads from the stored connection if the body was not yet fetched, so sending a
        // received message consumes its input.
        byte[] encodedBody = Base64.encode(this.getBody(), Base64.NO_WRAP);
        // Must run before getOutputStream; the length is that of the encoded bytes, not of the raw
        // body.
        connection.setFixedLengthStreamingMode(encodedBody.length);
        OutputStream out = connection.getOutputStream();

        out.write(encodedBody);
        out.close();
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public InputStream getInputStream() throws IOException {
        // Decodes Base64 as it is read; NO_CLOSE leaves the connection's stream open when this
        // wrapper is closed.
        InputStream base64InputStream = new Base64InputStream(connection.getInputStream(), Base64.NO_CLOSE);

        return base64InputStream;
    }

    public byte[] getBody() throws IOException {
        if (this.body == null) {
            this.body = ByteStreams.toByteArray(this.getInputStream());
            // The body is now held in memory, so the connection reference is released;
            // getInputStream needs it and can only be used before this point.
            this.connection = null;
        }

        return this.body;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getSender() {
        return sender;
    }

    public String[] getRecipients() {
        return recipients;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public long getReceivingDate() {
        return receivingDate;
    }

    public String getThread() {
        return thread;
    }

    public long getValidity() {
        return validity;
    }

    public long getPriority() {
        return priority;
    }

    public String getRoute() {
        return route;
    }

    public long getStatus() {
        return status;
    }

    public String getExternalRef() {
        return externalRef;
    }

    public String getContentType() {
        return contentType;
    }
}
