package com.solrelia.lsmobile.testing;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.raltavan.standin.StandInCard;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.drawer.DrawerItem;
import com.solrelia.lsmobile.db.DBCreator;
import com.solrelia.lsmobile.global.AuthenticationType;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.PairingData;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.network.GPSTracker;
import com.solrelia.lsmobile.security.MSSecureKey;
import com.solrelia.lsmobile.security.SmartCard;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.utils.api.auth.AuthenticationCookies;
import com.solrelia.mste.MSTDecoder;
import com.solrelia.mste.MSTEncoder;
import com.squareup.picasso.PicassoProvider;
import com.solrelia.standin.Services;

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
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okio.Buffer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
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
 * Also the gestures, waits, referential rows and server answers the tests share.
 */
public final class AppFixture {
    public static final String MATRICULE = StandInCard.UID;
    public static final String LOGIN = "agent";
    public static final String PASSWORD = "secret";
    public static final String CODE_UNITE = "0001";

    private static MockWebServer server;
    private static Application serverApp;
    private static String serverCertPem;
    private static Services services;
    private static MockWebServer servicesServer;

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

    /** The services' stand-in (stubs/server) answering server(), one per server; what it keeps goes to target/standin-out. */
    public static synchronized Services services() {
        if (services == null || servicesServer != server()) {
            services = new Services(new File("stubs/server/data"), new File("target/standin-out"));
            servicesServer = server();
            servicesServer.setDispatcher(services);
        }
        return services;
    }

    /**
     * A fresh start: no session, and the app's in-memory state as a new process has it (Robolectric keeps the
     * app's statics from one test to the next): no pairing data, no GVe fine being entered (path, chain, single
     * photo), no site lists, no Fantoir database, no screen running nor bound to the GPS tracker (else a screen
     * reads the tracker of an earlier test). Screens that bind the GPS tracker get a new one.
     */
    public static void freshStart() {
        Session.getInstance().closeSession();
        Session.getInstance().notifyAppHasBeenReopen();
        ReflectionHelpers.setStaticField(PairingData.class, "instance", new AtomicReference<>(new PairingData()));
        Settings.GVe.CHAINED_MIFS.clear();
        Settings.GVe.CHAINED_MODEL_PROVIDER.clear();
        Settings.GVe.SIGNATURE_FILE_MAP.clear();
        Settings.GVe.LIST_DETAILS_PHOTOS.clear();
        Settings.GVe.HAS_CHAINED_MIFS_CANCELLATION = false;
        Settings.GVe.HAS_SINGLE_PHOTO = false;
        Settings.GVe.HAS_SINGLE_PHOTO_CANCELLATION = false;
        Settings.GVe.COUNTER_FOR_SHOW_MESSAGE = 0;
        GVeModelProvider.newInstance();
        Settings.LSMobile.PairingDataApps.clear();
        Settings.LSMobile.LSMobilePairingURNs.clear();
        Settings.LSMobile.AUTHORIZED_SITES.clear();
        LSMobileApplication.closeFantoirDatabase();
        ((Set<?>) ReflectionHelpers.getStaticField(AbstractLSMobileActivity.class, "runningActivities")).clear();
        ReflectionHelpers.setStaticField(AbstractLSMobileActivity.class, "isGpsBounded", false);
        ReflectionHelpers.setStaticField(AbstractLSMobileActivity.class, "mGpsTracker", null);
        ReflectionHelpers.setStaticField(AbstractLSMobileActivity.class, "instancesGpsLaunched", 0);
        bindGpsTracker();
    }

    /** Pairs the device: freshStart(), the repository's pairing data stored through PairingData, referentials up to date. */
    public static void pair() {
        try {
            freshStart();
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

    /** loginWithPassword(), the messenger being a hosted one: services are reached with the session's cookie. */
    public static Session loginHosted() {
        Session session = loginWithPassword();
        pairingParameters("messenger.url", "https://messenger.hosting.example/");
        session.setAuthenticationCookies(new AuthenticationCookies("connect.sid", "s%3Atest",
                Collections.singletonList("connect.sid=s%3Atest; Path=/; Expires=Fri, 01 Jan 2100 00:00:00 GMT")));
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

    /** Runs the tasks due on the main looper. */
    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background threads work meanwhile); fails after 20 s. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        idleUntil(what, AppFixture::idle, condition);
    }

    /** idleUntil, running the main looper (at least once) with this step. */
    public static void idleUntil(String what, Runnable idle, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        for (idle.run(); !condition.getAsBoolean(); idle.run()) {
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

    /** A click, then the main looper run. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** A finger tap (down, up) at this point of a view that reacts to touches. */
    public static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static void tap(View view) {
        tap(view, 1, 1);
    }

    /** The row at this position of a list, picked as the agent taps it. */
    public static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** A row of the screen's list (the current step's). */
    public static void pick(Activity screen, int position) {
        pick((ListView) screen.findViewById(R.id.resultsList), position);
    }

    /** Opens the list of a form link and picks the row at this position (the last one if negative); back on the form. */
    public static void pick(Activity screen, int link, int position) {
        screen.findViewById(link).findViewById(R.id.textview).performClick();
        idleUntil("list", () -> screen.findViewById(R.id.resultsList) != null);
        ListView list = screen.findViewById(R.id.resultsList);
        pick(list, position < 0 ? list.getCount() - 1 : position);
        idleUntil("back on the form", () -> screen.findViewById(link) != null);
    }

    /** The navigation bar's "next", as the agent presses it: only when shown and enabled. */
    public static void next(PathStepperActivity stepper) {
        View bar = stepper.findViewById(R.id.bottom_bar);
        if (bar.getVisibility() != View.VISIBLE || !bar.isEnabled()) {
            throw new AssertionError("no next from " + stepper.getCurrentStep());
        }
        click(bar);
    }

    /**
     * The shutter of a camera screen pressed once CameraX is set up, and the picture the stand-in camera took kept
     * (OK on its preview). Robolectric installs none of the manifest's content providers: Picasso's, with which
     * the preview is shown, is installed here as a device does at start.
     */
    public static void shutter(FragmentActivity camera) {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.solrelia.lsmobile.com.squareup.picasso");
        Fragment lens = camera.getSupportFragmentManager().findFragmentById(R.id.container);
        idleUntil("camera set up", () -> ReflectionHelpers.getField(lens, "imageCapture") != null);
        click(camera.findViewById(R.id.camera_button));
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_ok));
    }

    /** Taps the drawer entry of this code (e.g. SITE, LOGOUT, ABOUT). */
    public static void drawer(Activity screen, String code) {
        ListView menu = screen.findViewById(R.id.left_drawer);
        for (int i = 0; i < menu.getCount(); i++) {
            if (menu.getItemAtPosition(i) instanceof DrawerItem && code.equals(((DrawerItem) menu.getItemAtPosition(i)).getCode())) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + code);
    }

    /** Waits for the next activity started of this class (others are skipped). */
    public static Intent started(Class<?> activity) {
        Intent[] found = new Intent[1];
        idleUntil(activity.getSimpleName() + " started", () -> {
            for (Intent next; found[0] == null && (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The next service started (skipping others) of this class. */
    public static Intent startedService(Class<?> service) {
        for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(service.getName())) return next;
        }
        throw new AssertionError(service.getSimpleName() + " not started");
    }

    /** Repository parameters (label, value, ...) added to the stored pairing, as a repository sending them would; referentials stay up to date. */
    @SuppressWarnings("unchecked")
    public static void pairingParameters(String... labelValues) {
        try {
            Map<String, Object> root = (Map<String, Object>) new MSTDecoder().decodeObject(
                    Settings.LSMobile.PAIRING_DATA.value(), true, true, new HashMap<>());
            Map<String, Object> objects = (Map<String, Object>) root.get("objects");
            Map<String, Object> app = (Map<String, Object>) objects.get(Settings.LSMobile.URN.value());
            List<Object> urns = new ArrayList<>((List<Object>) app.get("_parameter"));
            for (int i = 0; i < labelValues.length; i += 2) {
                String urn = "param:" + labelValues[i];
                objects.put(urn, entity("MSParameter", "_label", labelValues[i], "_string", labelValues[i + 1]));
                if (!urns.contains(urn)) urns.add(urn);
            }
            app.put("_parameter", urns);
            PairingData.storePairingData(new MSTEncoder().encodeRootObject(root));
            Settings.LSMobile.REFERENTIALS_VERSION.setValue(SyncService.Referential.GVe.version);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A referential object: its entity, then column/value pairs. */
    public static Map<String, Object> row(String entity, Object... keyValues) {
        Map<String, Object> row = map(keyValues);
        row.put("[entity]", entity);
        return row;
    }

    /** Referential rows stored as a sync stores them: MSTE objects (mode 2) through DBCreator.updateDBWithMSTE. */
    @SafeVarargs
    public static void seed(String context, Map<String, Object>... rows) throws Exception {
        DBCreator.updateDBWithMSTE(LSMobileApplication.getGlobalDatabase(), new MSTEncoder().encodeRootObject(
                map("modelVersion", 1L, "mode", 2L, "objects", Arrays.asList(rows))), context, 1, 1);
    }

    /** A Fantoir database as the sync downloads it: communes (Paris, Marseille, Pau), their FTS names, streets. */
    public static void fantoir() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(LSMobileApplication.getFantoirDatabasePath(), null);
        db.execSQL("CREATE TABLE FANTOIR_COMMUNES (id INTEGER PRIMARY KEY, code_insee TEXT, dep_code TEXT, name_city TEXT, zip_code TEXT, standard_name TEXT, is_active INTEGER)");
        db.execSQL("CREATE VIRTUAL TABLE CITIES_NAMES USING fts4(id, name)");
        db.execSQL("CREATE TABLE FANTOIR_VOIES (id INTEGER PRIMARY KEY, zip_code TEXT, lbl_voie TEXT, standard_name TEXT, name_street TEXT)");
        db.execSQL("INSERT INTO FANTOIR_COMMUNES VALUES (1, '75056', '75', 'Paris', '75001', 'paris', 1), (2, '13055', '13', 'Marseille', '13001', 'marseille', 1),"
                + " (3, '64445', '64', 'Pau', '64000', 'pau', 1)");
        db.execSQL("INSERT INTO CITIES_NAMES VALUES (1, 'paris'), (2, 'marseille'), (3, 'pau')");
        db.execSQL("INSERT INTO FANTOIR_VOIES VALUES (1, '75001', 'RUE DE RIVOLI', 'RUE DE RIVOLI', 'rue de rivoli'), (2, '13001', 'LA CANEBIERE', 'LA CANEBIERE', 'la canebiere')");
        db.close();
        LSMobileApplication.openFantoirDatabase();
    }

    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    /** A server answer: this root object in MSTE. */
    public static MockResponse mste(Object root) {
        try {
            return new MockResponse().setBody(new Buffer().write(new MSTEncoder().encodeRootObject(root)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body);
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
