package com.solrelia.lsmobile.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.raltavan.standin.StandInCard;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.gve.FVV;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.drawer.DrawerItem;
import com.solrelia.lsmobile.db.DBCreator;
import com.solrelia.lsmobile.global.AuthenticationType;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.PairingData;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.security.SmartCard;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.sync.SyncStatus;
import com.solrelia.lsmobile.utils.api.auth.AuthenticationCookies;
import com.solrelia.mste.MSTDecoder;
import com.solrelia.mste.MSTEncoder;
import com.solrelia.standin.StandInServer;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test set-up through the app's own code: the servers' stand-in (stubs/server, one per test), the device paired
 * with its pairing data and referential messages, sessions opened by Session.
 * The agent of the stand-in's data is {@link #MATRICULE}: it stands as a card holder (R_Person found by
 * matricule, the stand-in card's UID) and as a password user (R_Person with {@link #LOGIN} and a key),
 * both with r_superuse on the root software context, i.e. every right on every context.
 * Also the gestures, waits and server answers the tests share.
 */
public final class AppFixture {
    /** As in the stand-in's data (stubs/server/data/repository.json). */
    public static final String MATRICULE = StandInCard.UID;
    public static final String LOGIN = "agent";
    public static final String PASSWORD = "secret";

    private static StandInServer standIn;
    private static Application standInApp;

    private AppFixture() {
    }

    /** The servers' stand-in of the current test (started on its first call in a test), on any free port. */
    public static synchronized StandInServer standIn() {
        try {
            if (standIn == null || standInApp != RuntimeEnvironment.getApplication()) {
                if (standIn != null) {
                    standIn.shutdown();
                }
                // a connection kept alive to an earlier test's stand-in would be reused on a port it no longer serves
                System.setProperty("http.keepAlive", "false");
                standIn = new StandInServer(new File("stubs/server/data"), new File("target/standin-out"), 0);
                standInApp = RuntimeEnvironment.getApplication();
            }
            return standIn;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Before the app asks the services (part of the current stand-in): the requests the stand-in got so far (the
     * pairing's) are dropped, so server().takeRequest() then gives what the app sends from now on.
     */
    public static void services() {
        MockWebServer s = standIn().mockWebServer();
        try {
            while (s.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
                // not what the test asks the services
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in's HTTPS server: the requests it got, and its dispatcher (the stand-in's), to wrap for an error branch the stand-in never takes. */
    public static MockWebServer server() {
        return standIn().mockWebServer();
    }

    /** For an error branch that the stand-in never takes: the stand-in's HTTPS server answers from now on only these, in turn (then 404). */
    public static void canned(MockResponse... answers) {
        QueueDispatcher queue = new QueueDispatcher();
        queue.setFailFast(true);
        for (MockResponse answer : answers) {
            queue.enqueueResponse(answer);
        }
        server().setDispatcher(queue);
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
    }

    /**
     * Pairs the device with the stand-in, and applies its data as a first sync does: an unpaired fresh start, the
     * pairing service run with the stand-in's URL and ticket (the card's key sent when it is in the reader), then the
     * messenger's referential messages applied by DBCreator as the sync steps apply them (their model version ranges),
     * and the referential versions that such a sync records.
     */
    public static void pair() {
        pair(true);
    }

    /** pair(); without firstSync, the device as the pairing leaves it: no referential table nor version yet. */
    @SuppressWarnings("unchecked")
    public static void pair(boolean firstSync) {
        try {
            PairingData.clearPairingData();
            freshStart();
            StandInServer s = standIn();
            Application app = RuntimeEnvironment.getApplication();
            SmartCard.notifyRemoved(); // the card in the reader now, as the card detection tells the app
            runSyncService(SyncService.getPairingStatus(), () -> SyncService.startPairingIntent(app, s.url("/repo/"), s.repository().ticket()));
            if (!PairingData.hasPairingData()) {
                throw new AssertionError("not paired: " + SyncService.getPairingStatus().getMessage());
            }
            if (!firstSync) return;
            for (SyncService.ThreadInfo thread : (List<SyncService.ThreadInfo>) ReflectionHelpers.getStaticField(SyncService.class, "messengerThreads")) {
                DBCreator.updateDBWithMSTE(LSMobileApplication.getGlobalDatabase(), s.messenger().messages(thread.getName()).get(0).content,
                        thread.getId(), ReflectionHelpers.getField(thread, "minModel"), ReflectionHelpers.getField(thread, "maxModel"));
            }
            FVV.update(s.messenger().messages(SyncService.THREAD_FVV_INFO.getName()).get(0).content);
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
        return loginWithPassword(true);
    }

    /** pair(firstSync), then a password session as loginWithPassword() opens it. */
    public static Session loginWithPassword(boolean firstSync) {
        pair(firstSync);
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

    /** Presses the sync screen's button and runs the sync it starts; once done, the state of each step by its name. */
    public static Map<String, SyncStatus.State> sync(Activity syncScreen) {
        return runSyncService(SyncService.getSyncStatus(), () -> {
            syncScreen.findViewById(R.id.btnSync).performClick();
            return startedService(SyncService.class);
        });
    }

    /** Runs a sync of these steps (SyncService flags; its auth step first) as the app starts one; the state of each step by its name. */
    public static Map<String, SyncStatus.State> sync(int steps) {
        return runSyncService(SyncService.getSyncStatus(), () -> SyncService.startSyncIntent(RuntimeEnvironment.getApplication(), steps));
    }

    /** Runs the sync service with the intent that start gives, until this status of it is done; the state of each step by its name. */
    private static Map<String, SyncStatus.State> runSyncService(SyncStatus status, Supplier<Intent> start) {
        Map<Integer, Map.Entry<String, SyncStatus.State>> steps = new ConcurrentHashMap<>();
        boolean[] refreshing = {false};
        boolean[] done = {false};
        status.registerReceiver(RuntimeEnvironment.getApplication(), new SyncStatus.BroadcastReceiver() {
            @Override
            public void onRefresh() {
                refreshing[0] = true;
                super.onRefresh();
                refreshing[0] = false;
            }

            @Override
            public void onStepChange(int index, SyncStatus.SyncStepStatus step) {
                steps.put(index, new AbstractMap.SimpleEntry<>(step.getMessage(), step.getState()));
            }

            @Override
            public void onGlobalChange(SyncStatus status) {
                done[0] |= !refreshing[0];
            }
        });
        Robolectric.buildService(SyncService.class, start.get()).create().startCommand(0, 1);
        idleUntil("sync service done", () -> done[0]);
        Map<String, SyncStatus.State> byName = new HashMap<>();
        for (Map.Entry<String, SyncStatus.State> step : steps.values()) {
            byName.put(step.getKey(), step.getValue());
        }
        return byName;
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

    /** Taps the drawer entry of this code (e.g. LOGOUT, ABOUT). */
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
                objects.put(urn, map("entity", Arrays.asList("MSParameter"), "_label", Arrays.asList(labelValues[i]),
                        "_string", Arrays.asList(labelValues[i + 1])));
                if (!urns.contains(urn)) urns.add(urn);
            }
            app.put("_parameter", urns);
            PairingData.storePairingData(new MSTEncoder().encodeRootObject(root));
            Settings.LSMobile.REFERENTIALS_VERSION.setValue(SyncService.Referential.GVe.version);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    public static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body);
    }
}
