/*
 * Exercises the activity-statistics path against the mock server reached through AppFixture. In
 * the first test, a control built in memory is handed to FPSStatsService, and the test checks its
 * PUT request and its result broadcast. In the second, controls sent with PostStats are searched
 * back with GetStats. The @Before method does the hosted login and the service setup, so every
 * request goes to that server. Requests are taken from the server in the order they were sent, so
 * each test takes the requests it caused before it asserts on the next one.
 */
package com.solrelia.lsmobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.solrelia.lsmobile.apps.common.datatypes.LocationModel;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelControl;
import com.solrelia.lsmobile.apps.fps.utils.FPSStatsService;
import com.solrelia.lsmobile.testing.AppFixture;
import com.solrelia.lsmobile.utils.activity.models.ActivityControlModel;
import com.solrelia.lsmobile.utils.activity.models.ControlsAddress;
import com.solrelia.lsmobile.utils.activity.models.ControlsFpsModel;
import com.solrelia.lsmobile.utils.activity.models.ControlsModel;
import com.solrelia.lsmobile.utils.activity.models.ControlsModelSearch;
import com.solrelia.lsmobile.utils.activity.models.ControlsModelSearchBody;
import com.solrelia.lsmobile.utils.activity.network.GetStats;
import com.solrelia.lsmobile.utils.activity.network.PostStats;
import com.solrelia.lsmobile.utils.activity.utils.ReverseGeocodeServiceType;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** U4: a GVs control posted to the hosted activity service, and the agent's controls fetched back. */
@RunWith(RobolectricTestRunner.class)
public class ControlStatsTest {

    @Before
    public void hostedSession() throws Exception {
        // Login comes before the service setup, so the services are set up for a session that is
        // already hosted.
        AppFixture.loginHosted();
        AppFixture.services();
    }

    @Test
    public void controlIsPutToTheActivityService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the singleton control state so data left by an earlier test does not reach this
        // service run.
        FPSModelControl.getInstance().reset();
        ControlsModel control = new ControlsModel();
        control.context = ControlsModel.GVS_CONTROL_APP;
        control.agentId = AppFixture.MATRICULE;
        control.location = new LocationModel();
        control.location.latitude = 48.86;
        control.location.longitude = 2.34;
        control.address = new ControlsAddress();
        // The street name is given in lower case and with an accent, while the body check below
        // expects it upper-cased and without the accent, so the service path must normalise it
        // before sending.
        control.address.streetName = "avenue Émile Zola";
        control.address.locality = "Paris";

        // Under Robolectric, startService only records the intent. The service is then built from
        // that intent and startCommand is called by hand, as the system would do.
        FPSStatsService.startService(app, null, control);
        Intent started = AppFixture.startedService(FPSStatsService.class);
        Robolectric.buildService(FPSStatsService.class, started).create().startCommand(0, 1);

        // Waits up to ten seconds for the request. takeRequest returns null on timeout, which then
        // fails at getMethod rather than at an assertion.
        RecordedRequest put = AppFixture.server().takeRequest(10, TimeUnit.SECONDS);
        assertEquals("PUT /all-clients/activity/mobile-app/gvs-control", put.getMethod() + " " + put.getPath());
        // Reads a clone so the recorded body buffer is not consumed.
        String body = put.getBody().clone().readUtf8();
        // The three checks tie the body to the ADDRESSES reverse-geocode type, the normalised
        // street and the control context. The body itself is the failure message.
        assertTrue(body, body.contains("\"reverseGeocodeService\":\"ADDRESSES\"") && body.contains("\"streetName\":\"AVENUE EMILE ZOLA\"")
                && body.contains("\"context\":\"gvs.control\""));
        assertEquals("connect.sid=s%3Atest", put.getHeader("Cookie"));
        // The result broadcast may come after the request, so the test idles until a broadcast
        // carrying the FPS_STATS_SERVICE extra exists before reading it.
        AppFixture.idleUntil("result broadcast", () -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(b -> b.hasExtra(FPSStatsService.FPS_STATS_SERVICE)));
        Intent result = shadowOf(app).getBroadcastIntents().stream()
                .filter(b -> b.hasExtra(FPSStatsService.FPS_STATS_SERVICE)).findFirst().get();
        // The extra carries the HTTP status. The default of 0 would only show up if the extra were
        // missing.
        assertEquals(201, result.getIntExtra(FPSStatsService.FPS_STATS_SERVICE, 0));
    }

    @Test
    public void searchKeepsOnlyControlsWithData() throws Exception {
        // Two controls of the agent put to the service, one of them without data.
        ControlsModel[] controls = {new ControlsModel(), new ControlsModel()};
        for (ControlsModel control : controls) {
            control.context = ControlsModel.GVS_CONTROL_APP;
            control.agentId = AppFixture.MATRICULE;
        }
        // Only controls[0] gets a data object; controls[1] keeps its data unset.
        ControlsFpsModel data = new ControlsFpsModel();
        data.plate = "AB123CD";
        data.fpsState = ControlsFpsModel.FPS_DONE;
        controls[0].data = data;
        // Both controls go into one activity model and are sent in a single PostStats call. get()
        // blocks until the task ends.
        new PostStats(ActivityControlModel.getActivityModelFromControlList(Arrays.asList(controls), ReverseGeocodeServiceType.ADDRESSES))
                .execute().get();
        // Takes the put so that the next takeRequest returns the search.
        AppFixture.server().takeRequest(); // the put
        ControlsModelSearch search = new ControlsModelSearch();
        search.context = "gvs.control";
        search.agentId = AppFixture.MATRICULE;

        ControlsModelSearchBody found = (ControlsModelSearchBody) new GetStats(search).execute().get();

        RecordedRequest post = AppFixture.server().takeRequest();
        assertEquals("POST /all-clients/activity/search", post.getMethod() + " " + post.getPath());
        // matchesCount counts both stored controls, while matches holds only the one with data: 2
        // counted, 1 returned.
        assertEquals(2, (int) found.matchesCount);
        assertEquals(1, found.matches.size());
        assertEquals("AB123CD", ((ControlsFpsModel) found.matches.get(0).data).plate);
    }
}
