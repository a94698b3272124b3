package com.solrelia.lsmobile.apps.fps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltavan.standin.StandInCard;
import com.solrelia.longform.widgets.WidgetPlate;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.steps.controls.FPSTicketsList;
import com.solrelia.lsmobile.apps.fps.steps.fps.FPSAgentSignature;
import com.solrelia.lsmobile.apps.fps.steps.fps.FPSGeneration;
import com.solrelia.lsmobile.apps.fps.utils.FPSNumber;
import com.solrelia.lsmobile.testing.AppFixture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

/**
 * GVs set-up: repository parameters added to the pairing data, the services' stand-in answering (the requests kept by
 * path), the GPS fix and the screens from the launcher entry to the ticket list.
 */
final class FpsKit {
    /** gvs.configuration of a city issuing FPS without the optional steps, nor PIN, vehicle make or country to pick. */
    static final String SHORT_PATH = "{\"steps\":{\"immatriculation\":false,\"paperTickets\":false,\"comment\":false,\"agentSignature\":false},"
            + "\"vehicle\":{\"defaultType\":\"VP\",\"defaultCountry\":\"FRA\",\"displayBrand\":false},\"generation\":{\"needPin\":false}}";
    private static final Map<String, LinkedList<MockResponse>> answers = new ConcurrentHashMap<>();
    /** Requests received, by path (without query). */
    static final Map<String, List<RecordedRequest>> seen = new ConcurrentHashMap<>();

    private FpsKit() {
    }

    /** Logged in with a password (the stand-in card reset), the GVs parameters of a configured city (plus these), the services' stand-in answering. */
    static void login(String... extraParams) throws Exception {
        StandInCard.reset();
        answers.clear();
        seen.clear();
        AppFixture.loginWithPassword();
        AppFixture.services();
        Dispatcher standIn = AppFixture.server().getDispatcher();
        AppFixture.server().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getPath().split("\\?")[0];
                seen.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(request);
                LinkedList<MockResponse> queue = answers.get(path);
                MockResponse answer = null;
                if (queue != null) {
                    synchronized (queue) {
                        answer = queue.poll();
                    }
                }
                return answer != null ? answer : standIn.dispatch(request);
            }
        });
        String org = "{\"organizationId\":\"ORG1\",\"name\":\"Ville\",\"address\":{\"postalCode\":\"75001\",\"addressLocality\":\"Paris\"}}";
        List<String> p = new ArrayList<>(Arrays.asList("gvs.siretSociete", "12345678901234", "gvs.indicatifSociete", "7",
                "gvs.organization", org, "gvs.recourseOrganization", org));
        p.addAll(Arrays.asList(extraParams));
        AppFixture.pairingParameters(p.toArray(new String[0]));
    }

    /** For an error branch that the stand-in never takes: these answers at this path, once each, before the stand-in's. */
    static void answer(String path, MockResponse... responses) {
        answers.put(path, new LinkedList<>(Arrays.asList(responses)));
    }

    static String body(String path, int index) {
        return seen.get(path).get(index).getBody().clone().readUtf8();
    }

    /** From the launcher entry: FPS hands over to NewFPSControl, whose plate search shows the server's zones; GPS has a fix. */
    static NewFPSControl openControl() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"); // the agent allows the location
        ActivityController<FPS> launcher = Robolectric.buildActivity(FPS.class).setup();
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        // The launcher entry stays behind the control screen, as on a device.
        launcher.pause().stop().saveInstanceState(new Bundle());
        Thread.UncaughtExceptionHandler jvm = Thread.getDefaultUncaughtExceptionHandler();
        ActivityController<NewFPSControl> screen = Robolectric.buildActivity(NewFPSControl.class, next);
        screen.create().start().postCreate(null).resume().visible();
        // The app's crash handler ends the process: the test JVM keeps its own.
        Thread.setDefaultUncaughtExceptionHandler(jvm);
        AppFixture.idleUntil("zones", () -> FPSModelProvider.getInstance().getTickets().getZonesList().size() == 2);
        Location here = new Location("gps");
        here.setLatitude(48.86);
        here.setLongitude(2.35);
        shadowOf(screen.get().getSystemService(LocationManager.class)).simulateLocation(here);
        return screen.get();
    }

    /** Opens the zone drop-down; its list holds the "no zone" entry then the server's zones. */
    private static ListView zoneList(Activity screen) {
        screen.findViewById(R.id.zones_test).findViewById(R.id.mainLayout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) popup.getContentView();
    }

    /** Picks the zone at this drop-down position, types the plate, taps Search; waits for the checks and the address. */
    static void search(NewFPSControl control, int zonePosition, String plate) throws Exception {
        ListView zones = zoneList(control);
        zones.performItemClick(zones.getAdapter().getView(zonePosition, null, zones), zonePosition, zonePosition);
        ((WidgetPlate) control.findViewById(R.id.plate)).getEditText().setText(plate);
        control.findViewById(R.id.search_bt).performClick();
        AppFixture.idleUntil("checks", () -> control.getCurrentStep() instanceof FPSTicketsList && control.findViewById(R.id.controlBar) != null
                && control.findViewById(R.id.controlBar).getVisibility() == View.VISIBLE
                && ((TextView) control.findViewById(R.id.tv_street)).getText().length() > 0);
    }

    /** What the agent does on a step of NewFPSActivity before tapping its bar. */
    interface StepAction {
        void on(ActivityController<NewFPSActivity> fps) throws Exception;
    }

    static NewFPSActivity issueFps(NewFPSControl control, List<String> steps) throws Exception {
        return issueFps(control, steps, fps -> { });
    }

    /**
     * From the ticket list, the "FPS" button: NewFPSActivity walked step by step with its bar (the steps passed are added
     * to {@code steps}, the agent signs when asked) up to FPSGeneration, whose number service is then run.
     */
    static NewFPSActivity issueFps(NewFPSControl control, List<String> steps, StepAction action) throws Exception {
        AppFixture.tap(control.findViewById(R.id.layoutNok));
        return walkFps(AppFixture.started(NewFPSActivity.class), steps, action);
    }

    /** NewFPSActivity, started with this intent, walked step by step as in {@link #issueFps}. */
    static NewFPSActivity walkFps(Intent started, List<String> steps, StepAction action) throws Exception {
        ActivityController<NewFPSActivity> screen = Robolectric.buildActivity(NewFPSActivity.class, started).setup();
        NewFPSActivity fps = screen.get();
        while (!(fps.getCurrentStep() instanceof FPSGeneration)) {
            steps.add(fps.getCurrentStep().getClass().getSimpleName());
            Object step = fps.getCurrentStep();
            action.on(screen);
            if (fps.getCurrentStep() == step) {
                if (step instanceof FPSAgentSignature) AppFixture.tap(fps.findViewById(R.id.signature));
                AppFixture.idleUntil("next step enabled", fps.findViewById(R.id.bottom_bar)::isEnabled);
                AppFixture.next(fps);
            }
            AppFixture.idleUntil("next step", () -> fps.getCurrentStep() != step && fps.getCurrentStep().getView() != null);
        }
        steps.add(fps.getCurrentStep().getClass().getSimpleName());
        Robolectric.buildService(FPSNumber.class, AppFixture.startedService(FPSNumber.class)).create().startCommand(0, 1);
        return fps;
    }

    /** A server error, answered after the screen that asked has had time to be left. */
    static MockResponse lateError() {
        return AppFixture.json(500, "{}").setHeadersDelay(500, TimeUnit.MILLISECONDS);
    }

    /** The screen left (destroyed) while its searches run, then their results handed to it once answered. */
    static void leaveBeforeTheAnswers(ActivityController<?> screen) throws InterruptedException {
        screen.pause().stop().destroy();
        CountDownLatch answered = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(answered::countDown); // runs once the searches before it have posted their results
        assertTrue(answered.await(20, TimeUnit.SECONDS));
        AppFixture.idle();
    }

    /** As on a device, view animations advance when the views are drawn (for the test's length). */
    static TestRule realViewAnimations() {
        return new ExternalResource() {
            @Override
            protected void before() {
                ShadowView.setUseRealViewAnimations(true);
            }

            @Override
            protected void after() {
                ShadowView.setUseRealViewAnimations(false);
            }
        };
    }
}
