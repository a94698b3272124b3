package com.solrelia.lsmobile.testing;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.raltavan.standin.StandInCard;
import com.solrelia.lsmobile.global.AuthenticationType;
import com.solrelia.lsmobile.global.PairingData;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.network.GPSTracker;
import com.solrelia.lsmobile.security.MSSecureKey;
import com.solrelia.lsmobile.security.SmartCard;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.mste.MSTEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.asn1.x509.GeneralNames;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.openssl.PEMWriter;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Test set-up through the app's own code: pairing data as the repository sends it (MSTE), the agent's
 * password key ciphered in the format MSSecureKey reads, sessions opened by Session, and an HTTPS
 * MockWebServer (one per test, self-signed certificate trusted by this JVM) that the settings point at.
 * The agent is {@link #MATRICULE}: as the repository does, it stands as a card holder (R_Person found by
 * matricule, the stand-in card's UID) and as a password user (R_Person with {@link #LOGIN} and a key),
 * both with r_superuse on the root software context, i.e. every right on every context.
 */
public final class AppFixture {
    public static final String MATRICULE = StandInCard.UID;
    public static final String LOGIN = "agent";
    public static final String PASSWORD = "secret";
    public static final String CODE_UNITE = "0001";

    private static MockWebServer server;
    private static Application serverApp;
    private static String serverCertPem;

    private AppFixture() {
    }

    /** The HTTPS stand-in server of the current test (started on first call); pairing parameters point at it. */
    public static synchronized MockWebServer server() {
        try {
            if (server == null || serverApp != RuntimeEnvironment.getApplication()) {
                if (server != null) {
                    server.shutdown();
                }
                server = startHttpsServer();
                serverApp = RuntimeEnvironment.getApplication();
            }
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pairs the device: no session left, the repository's pairing data stored through PairingData, referentials up to date. */
    public static void pair() {
        try {
            Session.getInstance().closeSession();
            Session.getInstance().notifyAppHasBeenReopen();
            bindGpsTracker();
            PairingData.storePairingData(repositoryPairingData());
            Settings.LSMobile.REPOADMIN_URL.setRawValue(server().url("/repo/").toString());
            Settings.LSMobile.REFERENTIALS_VERSION.setValue(SyncService.Referential.GVe.version);
            Settings.LSMobile.REFERENTIALS_MCE_VERSION.setValue(SyncService.Referential.MCe.version);
            Settings.LSMobile.REFERENTIALS_GVS_VERSION.setValue(SyncService.Referential.GVs.version);
            Settings.LSMobile.REFERENTIALS_GVF_VERSION.setValue(SyncService.Referential.GVf.version);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** pair(), then a password session for {@link #LOGIN}/{@link #PASSWORD} opened by Session.loginWithPassword. */
    public static Session loginWithPassword() {
        pair();
        Session session = Session.getInstance();
        try {
            session.setAuthenticationType(AuthenticationType.LOGIN_PASSWORD);
            session.loginWithPassword(LOGIN, PASSWORD);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        session.notifyAppHasBeenReopen();
        return session;
    }

    /** pair(), then a smart-card session: the stand-in card in the SD reader, PIN {@link StandInCard#PIN}. */
    public static Session loginWithCard() {
        pair();
        Session session = Session.getInstance();
        try {
            session.setAuthenticationType(AuthenticationType.SD_CARD);
            SmartCard.notifyRemoved();
            session.loginWithSecureElement(SmartCard.get(RuntimeEnvironment.getApplication()), StandInCard.PIN, false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        session.notifyAppHasBeenReopen();
        return session;
    }

    /** Robolectric hands a bound service's binder on only when told: screens that bind GPSTracker get the real one. */
    private static void bindGpsTracker() {
        Application app = RuntimeEnvironment.getApplication();
        GPSTracker tracker = Robolectric.buildService(GPSTracker.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GPSTracker.class),
                tracker.onBind(new Intent(app, GPSTracker.class)));
    }

    /** Runs the main looper until the condition holds (background threads work meanwhile); fails after 20 s. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The pairing data (MSTE, model version 1) the repository serves for this device, pointing at server(). */
    public static byte[] repositoryPairingData() throws Exception {
        MockWebServer s = server();
        Map<String, Object> objects = new HashMap<>();
        String[][] params = {
                {"messenger.url", s.url("/messenger/").toString()}, {"messenger.certificate", serverCertPem},
                {"fileProxy.url", s.url("/fileproxy/").toString()}, {"fileProxy.certificate", serverCertPem},
                {"services.hostUrl", s.getHostName() + ":" + s.getPort()}, {"services.uuid", "lsm-test"},
                {"urn.mms", "mms"}, {"urn.cntsender", "cntsender"}, {"cnt.codeUnite", CODE_UNITE},
                {"threads.lsmobile-fvv", "lsmobile-fvv"}, {"threads.mms-fves", "mms-fves"},
                {"threads.mms-fves-photo", "mms-fves-photo"}};
        List<Object> paramUrns = new ArrayList<>();
        for (String[] p : params) {
            String urn = "param:" + p[0];
            paramUrns.add(urn);
            objects.put(urn, entity("MSParameter", "_label", p[0], "_string", p[1]));
        }
        objects.put(Settings.LSMobile.URN.value(), entity("MSApplication", "_parameter", paramUrns));
        objects.put("person:card", entity(PairingData.MSREntPersonLib, "r_matricule", MATRICULE,
                "_first_name", "Jean", "_last_name", "Dupont"));
        objects.put("person:pwd", entity(PairingData.MSREntPersonLib, "r_matricule", MATRICULE, "login", LOGIN,
                "_first_name", "Jean", "_last_name", "Dupont", PairingData.MSCarCipheredPrivateKeyLib, cipheredKey(PASSWORD)));
        objects.put("right:all", entity(PairingData.MSREntRightLib, "_r_software_context", "lsmobile-context",
                "_r_action", "r_superuse"));
        objects.put("authorization:agent", entity(PairingData.MSREntAuthorizationLib,
                "_r_authenticable", Arrays.asList("person:card", "person:pwd"), "_r_sub_right", "right:all"));
        Map<String, Object> root = new HashMap<>();
        root.put("modelVersion", 1L);
        root.put("objects", objects);
        return new MSTEncoder().encodeRootObject(root);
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
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024);
        StringWriter pem = new StringWriter();
        PEMWriter writer = new PEMWriter(pem);
        writer.writeObject(kpg.generateKeyPair().getPrivate());
        writer.flush();
        String header = "1:10<" + Base64.encodeToString("fixture-salt".getBytes(), Base64.NO_WRAP) + ">1:";
        String hash = new MSSecureKey(header + "AA==").computeHash(password);
        byte[] salt = new byte[8];
        new SecureRandom().nextBytes(salt);
        Method evp = MSSecureKey.class.getDeclaredMethod("EVP_BytesToKey", int.class, int.class,
                MessageDigest.class, byte[].class, byte[].class, int.class);
        evp.setAccessible(true);
        byte[][] keyIv = (byte[][]) evp.invoke(null, 32, 16, MessageDigest.getInstance("SHA-1"), salt, hash.getBytes(), 5);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyIv[0], "AES"), new IvParameterSpec(keyIv[1]));
        byte[] data = cipher.doFinal(pem.toString().getBytes());
        byte[] salted = new byte[8 + data.length];
        System.arraycopy(salt, 0, salted, 0, 8);
        System.arraycopy(data, 0, salted, 8, data.length);
        return header + Base64.encodeToString(salted, Base64.NO_WRAP);
    }

    /** MockWebServer over TLS with a self-signed localhost certificate that HttpsURLConnection and OkHttp trust. */
    private static MockWebServer startHttpsServer() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        KeyPair kp = kpg.generateKeyPair();
        X500Name name = new X500Name("CN=localhost");
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(
                new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(System.currentTimeMillis() - 86400000L),
                        new Date(System.currentTimeMillis() + 86400000L), name, kp.getPublic())
                        .addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[]{
                                new GeneralName(GeneralName.dNSName, "localhost"),
                                new GeneralName(GeneralName.iPAddress, "127.0.0.1")}))
                        .build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));
        StringWriter pem = new StringWriter();
        PEMWriter writer = new PEMWriter(pem);
        writer.writeObject(cert);
        writer.flush();
        serverCertPem = pem.toString();

        char[] pwd = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        keys.load(null, null);
        keys.setKeyEntry("server", kp.getPrivate(), pwd, new java.security.cert.Certificate[]{cert});

        KeyStore trust = KeyStore.getInstance("JKS");
        trust.load(null, null);
        trust.setCertificateEntry("standin", cert);
        File trustFile = File.createTempFile("standin-trust", ".jks");
        trustFile.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, pwd);
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pwd);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());

        MockWebServer s = new MockWebServer();
        s.useHttps(serverContext.getSocketFactory(), false);
        ((QueueDispatcher) s.getDispatcher()).setFailFast(true);
        s.start();
        return s;
    }
}
