// Stand-in for the repository (a server that cannot be had): pairing, the agents' sign-in and the pairing data
package com.solrelia.standin;

import com.solrelia.lsmobile.security.MSSecureKey;
import com.solrelia.mste.MSTDecoder;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.spongycastle.asn1.ASN1Encoding;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.jcajce.JcaCertStore;
import org.spongycastle.cms.CMSAbsentContent;
import org.spongycastle.cms.CMSSignedDataGenerator;
import org.spongycastle.openssl.PEMReader;
import org.spongycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.spongycastle.util.io.pem.PemReader;

/**
 * Stand-in for the repository, which administers devices and agents (part of {@link StandInServer}).
 * Its data (repository.json): the pairing tickets and QR tokens it accepts, the QR pairing actions, the
 * application's URN and parameters, the agents (matricule, names, login and password for password users,
 * the stand-in card's UID for card holders) and their rights. It checks what the app answers: tickets,
 * password challenges (as MSSecureKey.responseToChallenge computes them) and card signatures (with the key
 * sent to smartCardCertificate). The sign-in sessions it opens serve the messenger too. An enrolment's
 * certificate requests are signed by a CA it makes (LOCAL PKI).
 */
public final class Repository {
    private static final String COOKIE = "connect.sid";

    private final Map<String, Object> data;
    private final byte[] pairingData;
    private final Map<String, Map<String, Object>> agentsByUrn = new HashMap<>();
    /** Card UID to the public key the app sent to smartCardCertificate. */
    private final Map<String, PublicKey> cardKeys = new ConcurrentHashMap<>();
    /** Session id to what is known of it: "challenge", "login" or "urn" while signing in, "signedIn" once done. */
    private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    /** Device serial to the index of the next QR pairing action; absent before the device joins. */
    private final Map<String, Integer> qrDevices = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private KeyPair caKey;
    private X509Certificate caCertificate;

    @SuppressWarnings("unchecked")
    Repository(File dataFile, StandInServer server) throws Exception {
        data = (Map<String, Object>) StandInServer.json(dataFile);
        Map<String, Object> objects = new HashMap<>();
        Map<String, Object> params = new HashMap<>((Map<String, Object>) data.get("parameters"));
        params.put("messenger.url", server.url("/messenger/"));
        params.put("messenger.certificate", StandInServer.certificatePem());
        params.put("fileProxy.url", server.url("/fileproxy/"));
        params.put("fileProxy.certificate", StandInServer.certificatePem());
        params.put("services.hostUrl", server.hostAndPort());
        params.put("services.sfps.url", server.url("/fps/"));
        List<Object> paramUrns = new ArrayList<>();
        for (Map.Entry<String, Object> p : params.entrySet()) {
            String urn = "param:" + p.getKey();
            paramUrns.add(urn);
            objects.put(urn, entity("MSParameter", "_label", p.getKey(), "_string", p.getValue()));
        }
        objects.put(application(), entity("MSApplication", "_parameter", paramUrns));
        List<Object> agentUrns = new ArrayList<>();
        for (Map<String, Object> agent : (List<Map<String, Object>>) data.get("agents")) {
            String urn = (String) agent.get("urn");
            agentsByUrn.put(urn, agent);
            agentUrns.add(urn);
            Map<String, Object> person = entity("R_Person", "r_matricule", agent.get("matricule"),
                    "_first_name", agent.get("firstName"), "_last_name", agent.get("lastName"));
            if (agent.get("password") != null) {
                person.putAll(entity("R_Person", "login", agent.get("login"), "ciphered private key", cipheredKey((String) agent.get("password"))));
            }
            objects.put(urn, person);
        }
        List<Object> rightUrns = new ArrayList<>();
        for (Map<String, Object> right : (List<Map<String, Object>>) data.get("rights")) {
            String urn = "right:" + right.get("context") + ":" + right.get("action");
            rightUrns.add(urn);
            objects.put(urn, entity("R_Right", "_r_software_context", right.get("context"), "_r_action", right.get("action")));
        }
        objects.put("authorization:agents", entity("R_Authorization", "_r_authenticable", agentUrns, "_r_sub_right", rightUrns));
        Map<String, Object> root = new HashMap<>();
        root.put("modelVersion", 1L);
        root.put("objects", objects);
        pairingData = new com.solrelia.mste.MSTEncoder().encodeRootObject(root);
    }

    /** The application's URN, which the messenger's referential messages are addressed to. */
    public String application() {
        return (String) data.get("application");
    }

    /** The pairing data (MSTE) served to a paired device. */
    public byte[] pairingData() {
        return pairingData.clone();
    }

    /** The first pairing ticket of the data, for pairing by URL and ticket. */
    public String ticket() {
        return (String) ((List<?>) data.get("tickets")).get(0);
    }

    /** The first QR token of the data ("name=value", the QR payload's token). */
    public String qrToken() {
        return (String) ((List<?>) data.get("qrTokens")).get(0);
    }

    /** The key the app sent for this card UID, null if none. */
    public PublicKey cardKey(String uid) {
        return cardKeys.get(uid);
    }

    MockResponse dispatch(RecordedRequest request, String path) throws Exception {
        if (path.startsWith("v1/")) {
            path = path.substring(3);
        }
        switch (path) {
            case "auth":
                return auth(request);
            case "pairing/poll":
                return poll(request);
            case "smartCardCertificate":
                if (!signedIn(request)) return StandInServer.status(403);
                Map<?, ?> card = (Map<?, ?>) new MSTDecoder().decodeObject(request.getBody().readByteArray(), true, true, new HashMap<>());
                Object key = new PEMReader(new StringReader((String) card.get("publicKey"))).readObject();
                cardKeys.put((String) card.get("uid"), (PublicKey) key);
                return StandInServer.status(200);
            case "authorizationBunchsForDeviceSN":
                if (!signedIn(request)) return StandInServer.status(403);
                return new MockResponse().setBody(new Buffer().write(pairingData));
            default:
                return StandInServer.status(404);
        }
    }

    /** True if the request carries the cookie of a signed-in session (messenger or repository), or a QR pairing token. */
    boolean signedIn(RecordedRequest request) {
        Map<String, Object> session = session(request);
        return session != null && Boolean.TRUE.equals(session.get("signedIn")) || hasQrToken(request);
    }

    private boolean hasQrToken(RecordedRequest request) {
        String cookie = request.getHeader("Cookie");
        for (Object token : (List<?>) data.get("qrTokens")) {
            if (cookie != null && Arrays.asList(cookie.split("\\s*[,;]\\s*")).contains(token)) {
                return true;
            }
        }
        return false;
    }

    /** A ticket; or a challenge for a login (MH-LOGIN) or a card holder (MH-URN), then its answer (MH-PASSWORD, MH-CHALLENGE). */
    private MockResponse auth(RecordedRequest request) throws Exception {
        String ticket = request.getRequestUrl().queryParameter("ticket");
        if (ticket != null) {
            return ((List<?>) data.get("tickets")).contains(ticket) ? signIn(newSession(), true) : StandInServer.status(403);
        }
        String login = request.getHeader("MH-LOGIN");
        String urn = request.getHeader("MH-URN");
        if (login != null || urn != null) {
            Map<String, Object> agent = urn != null ? agentsByUrn.get(urn) : agentByLogin(login);
            if (agent == null) {
                return StandInServer.status(403);
            }
            String challenge = urn != null ? Base64.getEncoder().encodeToString(randomBytes(32))
                    : "1:5<" + Base64.getEncoder().encodeToString(randomBytes(12)) + ">1:5<" + Base64.getEncoder().encodeToString(randomBytes(12)) + ">";
            String id = newSession();
            sessions.get(id).put("agent", agent);
            sessions.get(id).put("challenge", challenge);
            return signIn(id, false).setBody(challenge);
        }
        Map<String, Object> session = session(request);
        if (session == null || session.get("challenge") == null) {
            return StandInServer.status(403);
        }
        Map<?, ?> agent = (Map<?, ?>) session.get("agent");
        String challenge = (String) session.remove("challenge");
        String password = request.getHeader("MH-PASSWORD");
        String signature = request.getHeader("MH-CHALLENGE");
        boolean right;
        if (password != null && agent.get("password") != null) {
            right = password.equals(MSSecureKey.responseToChallenge((String) agent.get("password"), challenge));
        } else if (signature != null && agent.get("card") != null) {
            PublicKey key = cardKeys.get((String) agent.get("card"));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            right = key != null;
            if (right) {
                verifier.initVerify(key);
                verifier.update(challenge.getBytes(StandardCharsets.US_ASCII));
                right = verifier.verify(Base64.getDecoder().decode(signature));
            }
        } else {
            right = false;
        }
        if (!right) {
            return StandInServer.status(403);
        }
        session.put("signedIn", true);
        return StandInServer.status(200);
    }

    /**
     * QR pairing: the device's first poll (its join) gets its id; each later "init" or "idle" poll gets the next action
     * of the data, other states nothing. After the last action the device may join again. A "sign" poll (an
     * enrolment's requests) gets one result per instruction, in their order.
     */
    @SuppressWarnings("unchecked")
    private MockResponse poll(RecordedRequest request) throws Exception {
        if (!hasQrToken(request)) {
            return StandInServer.status(403);
        }
        Map<?, ?> poll = (Map<?, ?>) new MSTDecoder().decodeObject(request.getBody().readByteArray(), true, true, new HashMap<>());
        String serial = String.valueOf(poll.get("serial"));
        String state = String.valueOf(poll.get("state"));
        Map<String, Object> answer = new HashMap<>();
        if ("sign".equals(poll.get("kind"))) {
            List<Object> results = new ArrayList<>();
            for (Map<?, ?> instruction : (List<Map<?, ?>>) poll.get("instructions")) {
                // a revocation has nothing to undo: the stand-in keeps no list of the certificates it issued
                results.add("enroll".equals(instruction.get("action")) ? enrolment(instruction) : new HashMap<>());
            }
            answer.put("results", results);
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(StandInServer.GSON.toJson(answer));
        }
        List<Object> actions = (List<Object>) data.get("qrActions");
        Integer next = qrDevices.get(serial);
        if (next == null) {
            qrDevices.put(serial, 0);
            answer.put("id", "DEV-" + Integer.toHexString(serial.hashCode()).toUpperCase(Locale.ROOT));
        } else if (("init".equals(state) || "idle".equals(state)) && next < actions.size()) {
            answer.put("action", actions.get(next));
            qrDevices.put(serial, next + 1);
        } else if (next >= actions.size() && !"init".equals(state) && !"idle".equals(state)) {
            qrDevices.remove(serial);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(StandInServer.GSON.toJson(answer));
    }

    /**
     * The card's two certificate requests (csr1: signature key, csr2: authentication key) signed by the enrolment CA, each
     * answered as a CA's certs-only PKCS#7: definite lengths (DER-like), the card's certificate first, then the CA's.
     */
    private Map<String, Object> enrolment(Map<?, ?> instruction) throws Exception {
        Map<String, Object> result = new HashMap<>();
        for (String[] csrPkcs7 : new String[][]{{"csr1", "pkcs7_sign"}, {"csr2", "pkcs7_auth"}}) {
            PKCS10CertificationRequest csr = new PKCS10CertificationRequest(
                    new PemReader(new StringReader((String) instruction.get(csrPkcs7[0]))).readPemObject().getContent());
            if (!csr.isSignatureValid(new JcaContentVerifierProviderBuilder().build(new JcaPKCS10CertificationRequest(csr).getPublicKey()))) {
                result.put("error", "the request of " + csrPkcs7[0] + " is not signed by its key");
                return result;
            }
            X509Certificate ca = enrolmentCa();
            CMSSignedDataGenerator chain = new CMSSignedDataGenerator();
            chain.addCertificates(new JcaCertStore(Arrays.asList(StandInServer.certificate(csr.getSubject(), csr.getSubjectPublicKeyInfo(),
                    X500Name.getInstance(ca.getSubjectX500Principal().getEncoded()), caKey.getPrivate()), ca)));
            result.put(csrPkcs7[1], Base64.getEncoder().encodeToString(chain.generate(new CMSAbsentContent()).toASN1Structure().getEncoded(ASN1Encoding.DL)));
        }
        return result;
    }

    /** The CA that signs the enrolled cards' certificates, made for the first enrolment. */
    public synchronized X509Certificate enrolmentCa() throws Exception {
        if (caCertificate == null) {
            caKey = StandInServer.rsa(2048);
            caCertificate = StandInServer.certificate(caKey, "Enrolment CA");
        }
        return caCertificate;
    }

    private String newSession() {
        String id = Base64.getUrlEncoder().withoutPadding().encodeToString(randomBytes(18));
        sessions.put(id, new ConcurrentHashMap<>());
        return id;
    }

    /** The session's cookie (valid a day, as the services' cookie checks want more than an hour); signed in or not yet. */
    private MockResponse signIn(String id, boolean signedIn) {
        sessions.get(id).put("signedIn", signedIn);
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return new MockResponse().addHeader("Set-Cookie", COOKIE + "=" + id + "; Path=/; Expires="
                + format.format(new Date(System.currentTimeMillis() + 86400000L)));
    }

    private Map<String, Object> session(RecordedRequest request) {
        String cookie = request.getHeader("Cookie");
        for (String c : cookie == null ? new String[0] : cookie.split("\\s*[,;]\\s*")) {
            if (c.startsWith(COOKIE + "=") && sessions.containsKey(c.substring(COOKIE.length() + 1))) {
                return sessions.get(c.substring(COOKIE.length() + 1));
            }
        }
        return null;
    }

    private Map<String, Object> agentByLogin(String login) {
        for (Map<String, Object> agent : agentsByUrn.values()) {
            if (login.equals(agent.get("login"))) {
                return agent;
            }
        }
        return null;
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    /** A repository entity: every value is a list, as the repository sends them. */
    private static Map<String, Object> entity(String kind, Object... keyValues) {
        Map<String, Object> e = new HashMap<>();
        e.put("entity", Arrays.asList(kind));
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            e.put((String) keyValues[i], v instanceof List ? v : Arrays.asList(v));
        }
        return e;
    }

    /** A fresh RSA key, PEM, AES-256-CBC ciphered with MSSecureKey's key derivation: "1:hardness&lt;salt&gt;1:base64(salt+data)". */
    private static String cipheredKey(String password) throws Exception {
        String header = "1:10<" + Base64.getEncoder().encodeToString("standin-salt".getBytes(StandardCharsets.US_ASCII)) + ">1:";
        String hash = new MSSecureKey(header + "AA==").computeHash(password);
        byte[] salt = new byte[8];
        new SecureRandom().nextBytes(salt);
        Method evp = MSSecureKey.class.getDeclaredMethod("EVP_BytesToKey", int.class, int.class,
                MessageDigest.class, byte[].class, byte[].class, int.class);
        evp.setAccessible(true);
        byte[][] keyIv = (byte[][]) evp.invoke(null, 32, 16, MessageDigest.getInstance("SHA-1"), salt, hash.getBytes(), 5);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyIv[0], "AES"), new IvParameterSpec(keyIv[1]));
        byte[] data = cipher.doFinal(StandInServer.pem(StandInServer.rsa(1024).getPrivate()).getBytes(StandardCharsets.US_ASCII));
        byte[] salted = new byte[8 + data.length];
        System.arraycopy(salt, 0, salted, 0, 8);
        System.arraycopy(data, 0, salted, 8, data.length);
        return header + Base64.getEncoder().encodeToString(salted);
    }
}
