/*
 * Maps messenger operations onto MASHClient's get and post, building each call as a query-string
 * path under the base URL. Responses are ignored, decoded as MSTE maps, or passed to a
 * MessengerResponse subclass that is constructed from the open connection. The only constructor
 * takes a CA.
 */
package com.solrelia.lsmobile.network;

import com.solrelia.lsmobile.global.LSMobileException;
import com.solrelia.lsmobile.sync.MessengerMessage;

import java.net.HttpURLConnection;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class MessengerClient extends MASHClient {
    /**
     * Reads a findMessages result map, rejecting it unless "messages" is a List and
     * "hasMoreMessages" is a Boolean or Number.
     */
    public static class Messages {
        private List<String> messages;
        private boolean hasMoreMessages;

        protected Messages (Map findMessagesResult) throws LSMobileException {
            Object messages = findMessagesResult.get("messages");

            if (!(messages instanceof List)) {
                throw new LSMobileException (LSMobileException.MASH_RESPONSEFORMAT_MSG_LIST);
            }

            this.messages = (List)messages;

            Object hasMoreMessages = findMessagesResult.get("hasMoreMessages");

            if (hasMoreMessages instanceof Boolean) {
                this.hasMoreMessages = (boolean)hasMoreMessages;
            } else if (hasMoreMessages instanceof Number) {
                // A number counts as true only when its int value is 1, e.g. 2 yields false.
                this.hasMoreMessages = ((Number)hasMoreMessages).intValue() == 1;
            } else {
                throw new LSMobileException (LSMobileException.MASH_RESPONSEFORMAT_MSG_HASMORE);
            }
        }

        public boolean hasMoreMessages () {
            return hasMoreMessages;
        }

        public List<String> getMessages () {
            return messages;
        }
    }

    public MessengerClient (String baseUrl, X509Certificate ca) {
        super (baseUrl, ca);
    }

	public void sendMessage (MessengerMessage messengerMessage) throws LSMobileException {
		// Discards the response, but a non-200 status still throws from request.
		post("sendMessage", messengerMessage);
	}

    public MessengerResponse getMessage (String messageId) throws LSMobileException {
        // Fixes the recipient to "lsmobile" and asks for the plain envelope.
        return get("getMessage?mid=" + messageId + "&recipient=lsmobile&env=plain", MessengerResponse.class);
    }

	public MessengerResponse getMessage (String messageId, String recipient) throws LSMobileException {
		return get("getMessage?mid=" + messageId + "&recipient=" + recipient + "&env=plain", MessengerResponse.class);
	}

	public void setMessageStatus(String messageId, String status, String recipient) throws LSMobileException {
		get("setMessageStatus?mid=" + messageId + "&status=" + status + "&recipient=" + recipient);
	}

    public void setMessageStatus(String messageId, String status) throws LSMobileException {
        get("setMessageStatus?mid=" + messageId + "&status=" + status);
    }

    public void deleteMessage(String messageId, String recipient) throws LSMobileException {
        get("deleteMessage?mid=" + messageId + "&recipient=" + recipient);
    }

	public void deleteMessage(String messageId) throws LSMobileException {
		get("deleteMessage?mid=" + messageId);
	}

    public long getMessageStatus (String messageId) throws LSMobileException {
        // Throws unless the decoded body is a Map whose "status" entry is a Number; any numeric
        // type is widened to long.
        Object status = parseAsMSTE(get("getMessageStatus?mid=" + messageId), Map.class).get("status");

        if (!(status instanceof Number)) {
            throw new LSMobileException (LSMobileException.MASH_RESPONSEFORMAT_MSG_STATUS);
        }

        return ((Number)status).longValue();
    }

    public Messages findMessages (String query) throws LSMobileException {
        // The caller supplies the whole query string, which is appended after "?" unchanged.
        return new Messages(parseAsMSTE(get("findMessages?" + query), Map.class));
    }

    /**
     * Overloads MASHClient.get by its Class argument and passes the open connection to
     * parseResponse.
     */
    public <T extends MessengerResponse>T get (String relativeUrl, Class<T> response) throws LSMobileException {
        return parseResponse (response, get(relativeUrl));
    }

    public <T extends MessengerResponse>T post (String relativeUrl, MASHRequest mashRequest, Class<T> response) throws LSMobileException {
        return parseResponse (response, post(relativeUrl, mashRequest));
    }

    private <T extends MessengerResponse>T parseResponse (Class<T> response, HttpsURLConnection connection) throws LSMobileException {
        try {
            // Needs a constructor declared with exactly an HttpURLConnection parameter. Any
            // reflection failure, or any exception thrown by that constructor, becomes
            // MASH_RESPONSEFORMAT.
            return response.getDeclaredConstructor(HttpURLConnection.class).newInstance(connection);
        } catch (Exception e) {
            throw new LSMobileException(LSMobileException.MASH_RESPONSEFORMAT, e);
        }
    }
}
