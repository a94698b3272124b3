// Stand-in for the messenger (a server that cannot be had): a store-and-forward with the referential messages
package com.solrelia.standin;

import com.solrelia.mste.MSTEncoder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the messenger, a store-and-forward (part of {@link StandInServer}): sendMessage stores each
 * message by thread and recipients, findMessages, getMessage and deleteMessage serve and remove them, for
 * signed-in sessions (signing in is the repository's). At start it publishes one message on each referential
 * thread from its data (messenger/&lt;thread&gt;.json: MSTE content, in the form DBCreator.updateDBWithMSTE
 * applies; &lt;thread&gt;.txt: raw content), each with an empty diff on &lt;thread&gt;-J10 and -J30. It
 * answers each cntsender-state message with a lsmobile-numpve reply: a device code numbered per device and
 * the unit's certificate. What the app sends is written, one file per message, to the out folder.
 */
public final class Messenger {
    private static final String BRANCH = "standin-1";

    private final List<Message> messages = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<String, String> deviceCodes = new HashMap<>();
    private final File outDir;
    private final Repository repository;
    private String unitCertificate;

    /** A stored message: its envelope and its content (Base64-decoded). */
    public static final class Message {
        public final String id, sender, thread, externalReference, contentType;
        public final List<String> recipients;
        public final long creationDate, validity, priority;
        public final byte[] content;

        Message(String id, String sender, List<String> recipients, String thread, String externalReference,
                String contentType, long creationDate, long validity, long priority, byte[] content) {
            this.id = id;
            this.sender = sender;
            this.recipients = recipients;
            this.thread = thread;
            this.externalReference = externalReference;
            this.contentType = contentType;
            this.creationDate = creationDate;
            this.validity = validity;
            this.priority = priority;
            this.content = content;
        }
    }

    Messenger(File dataDir, File outDir, Repository repository) throws Exception {
        this.outDir = outDir;
        this.repository = repository;
        File[] files = dataDir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            String name = f.getName();
            if (name.endsWith(".json")) {
                String thread = name.substring(0, name.length() - 5);
                Map<?, ?> content = (Map<?, ?>) StandInServer.json(f);
                publish(thread, new MSTEncoder().encodeRootObject(content));
                Map<String, Object> diff = new HashMap<>();
                diff.put("modelVersion", content.get("modelVersion"));
                diff.put("mode", 2L);
                diff.put("objects", new ArrayList<>());
                byte[] emptyDiff = new MSTEncoder().encodeRootObject(diff);
                publish(thread + "-J10", emptyDiff);
                publish(thread + "-J30", emptyDiff);
            } else if (name.endsWith(".txt")) {
                publish(name.substring(0, name.length() - 4), Files.readAllBytes(f.toPath()));
            }
        }
    }

    /** The messages stored (published or sent, not yet deleted) on this thread, oldest first. */
    public List<Message> messages(String thread) {
        List<Message> found = new ArrayList<>();
        for (Message m : messages) {
            if (m.thread.equals(thread)) {
                found.add(m);
            }
        }
        return found;
    }

    /** The unit's certificate, made for the first state reply, which every state reply carries (each P7M is enciphered to it). */
    private synchronized String unitCertificate() throws Exception {
        if (unitCertificate == null) {
            unitCertificate = StandInServer.pem(StandInServer.certificate(StandInServer.rsa(2048), "Production GVe"));
        }
        return unitCertificate;
    }

    private void publish(String thread, byte[] content) {
        messages.add(new Message("m" + nextId.getAndIncrement(), "messenger", Collections.singletonList(repository.application()),
                thread, BRANCH, "mste", System.currentTimeMillis() / 1000, 0, 0, content));
    }

    MockResponse dispatch(RecordedRequest request, String path) throws Exception {
        if (path.equals("auth")) {
            return repository.dispatch(request, path);
        }
        if (!repository.signedIn(request)) {
            return StandInServer.status(403);
        }
        HttpUrl url = request.getRequestUrl();
        switch (path) {
            case "sendMessage":
                return send(request);
            case "findMessages":
                return find(url.queryParameter("tid"), url.queryParameter("recipient"), url.queryParameter("xid"),
                        Integer.parseInt(url.queryParameter("max")));
            case "getMessage": {
                Message m = message(url.queryParameter("mid"), url.queryParameter("recipient"));
                if (m == null) return StandInServer.status(404);
                return new MockResponse().addHeader("msg-messageid", m.id).addHeader("msg-sender", m.sender)
                        .addHeader("msg-recipients", String.join(",", m.recipients)).addHeader("msg-thread", m.thread)
                        .addHeader("msg-creationdate", m.creationDate).addHeader("msg-receivingdate", m.creationDate)
                        .addHeader("msg-validity", m.validity).addHeader("msg-priority", m.priority).addHeader("msg-status", 0)
                        .addHeader("msg-externalreference", m.externalReference).addHeader("msg-contenttype", m.contentType)
                        .setBody(Base64.getEncoder().encodeToString(m.content));
            }
            case "deleteMessage": {
                Message m = message(url.queryParameter("mid"), url.queryParameter("recipient"));
                if (m == null) return StandInServer.status(404);
                messages.remove(m);
                return StandInServer.status(200);
            }
            default:
                return StandInServer.status(404);
        }
    }

    private MockResponse send(RecordedRequest request) throws Exception {
        byte[] content = Base64.getDecoder().decode(request.getBody().readByteArray());
        String thread = request.getHeader("msg-thread");
        String xref = request.getHeader("msg-externalreference");
        Message m = new Message("m" + nextId.getAndIncrement(), request.getHeader("msg-sender"),
                List.of(request.getHeader("msg-recipients").split(",")), thread, xref, request.getHeader("msg-contenttype"),
                Long.parseLong(request.getHeader("msg-creationdate")), Long.parseLong(request.getHeader("msg-validity")),
                Long.parseLong(request.getHeader("msg-priority")), content);
        messages.add(m);
        String name = m.id + "-" + thread + "-" + String.valueOf(xref).replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(new File(outDir, name + ("mste".equals(m.contentType) ? ".mste" : ".bin")).toPath(), content);
        if ("cntsender-state".equals(thread)) {
            answerState(m);
        }
        return StandInServer.status(200);
    }

    /** The device's code (numbered in the order devices first report) and the unit certificate, on lsmobile-numpve. */
    private void answerState(Message state) throws Exception {
        String code;
        synchronized (deviceCodes) {
            code = deviceCodes.computeIfAbsent(state.externalReference, k -> String.format("S%02d", deviceCodes.size() + 1));
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("deviceCode", code);
        reply.put("crt", unitCertificate());
        reply.put("crtName", "standin-unit.crt");
        messages.add(new Message("m" + nextId.getAndIncrement(), "cntsender", Collections.singletonList(repository.application()),
                "lsmobile-numpve", state.externalReference, "mste", System.currentTimeMillis() / 1000, 0, 0,
                new MSTEncoder().encodeRootObject(reply)));
    }

    private MockResponse find(String thread, String recipient, String xid, int max) throws Exception {
        List<String> found = new ArrayList<>();
        for (Message m : messages) {
            if (m.thread.equals(thread) && m.recipients.contains(recipient) && (xid == null || xid.equals(m.externalReference))) {
                found.add(0, m.id);
            }
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("messages", new ArrayList<>(found.subList(0, Math.min(max, found.size()))));
        answer.put("hasMoreMessages", found.size() > max);
        return StandInServer.mste(answer);
    }

    private Message message(String id, String recipient) {
        for (Message m : messages) {
            if (m.id.equals(id) && m.recipients.contains(recipient)) {
                return m;
            }
        }
        return null;
    }
}
