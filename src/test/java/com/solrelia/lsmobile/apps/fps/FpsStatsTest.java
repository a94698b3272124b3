package com.solrelia.lsmobile.apps.fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.activities.FPSStatsActivity;
import com.solrelia.lsmobile.apps.fps.utils.FPSDate;
import com.solrelia.lsmobile.apps.fps.utils.FPSStatsService;
import com.solrelia.lsmobile.testing.AppFixture;
import com.solrelia.lsmobile.utils.activity.models.ControlsFpsModel;
import com.solrelia.lsmobile.utils.activity.models.ControlsModel;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** F6: from the drawer, the agent's controls of the day fetched from the activity server and counted. */
@RunWith(RobolectricTestRunner.class)
public class FpsStatsTest {

    @Before
    public void setUp() throws Exception {
        FpsKit.login();
    }

    @Test
    public void controlsOfTheDayAreCounted() throws Exception {
        NewFPSControl screen = FpsKit.openControl();
        // Two controls of the day that the app put to the activity service as they ended, one with its FPS.
        for (String[] states : new String[][]{{ControlsFpsModel.CONTROL_OK, ControlsFpsModel.FPS_DONE}, {ControlsFpsModel.CONTROL_NOK, null}}) {
            ControlsModel control = new ControlsModel();
            control.context = ControlsModel.GVS_CONTROL_APP;
            control.agentId = AppFixture.MATRICULE;
            // Stamped with the current time so both controls fall on today.
            control.date = FPSDate.stringDateWithTimezone(new Date());
            control.duration = 60;
            ControlsFpsModel data = new ControlsFpsModel();
            data.controlState = states[0];
            data.fpsState = states[1];
            control.data = data;
            // startService only records the intent under Robolectric; the next line replays it so
            // the service runs and puts the control.
            FPSStatsService.startService(RuntimeEnvironment.getApplication(), null, control);
            Robolectric.buildService(FPSStatsService.class, AppFixture.startedService(FPSStatsService.class)).create().startCommand(0, 1);
        }
        AppFixture.idleUntil("controls put", () -> FpsKit.seen.containsKey("/all-clients/activity/") && FpsKit.seen.get("/all-clients/activity/").size() == 2);
        AppFixture.drawer(screen, "STAT");
        FPSStatsActivity stats = Robolectric.buildActivity(FPSStatsActivity.class, AppFixture.started(FPSStatsActivity.class)).setup().get();
        // The count view stays empty until the search answers, so it is polled before its value is
        // read.
        AppFixture.idleUntil("controls counted", () -> stats.findViewById(R.id.nbCtrl) != null
                && !"".equals(((TextView) stats.findViewById(R.id.nbCtrl)).getText().toString()));
        assertEquals("2", ((TextView) stats.findViewById(R.id.nbCtrl)).getText().toString());
        assertEquals(View.VISIBLE, stats.findViewById(R.id.chart1).getVisibility());
        String search = FpsKit.body("/all-clients/activity/activities", 0);
        // The search sent must filter on the control app context and the logged-in agent.
        assertTrue(search, search.contains("\"context\":\"gvs.control\"") && search.contains("\"agentId\":\"" + AppFixture.MATRICULE + "\""));
    }

    @Test
    public void statsLeftBeforeTheirSearchesFailDoNotCrash() throws Exception {
        // The three searches (controls, FPS done, FPS cancelled) fail once the screen is left.
        FpsKit.answer("/all-clients/activity/activities", FpsKit.lateError(), FpsKit.lateError(), FpsKit.lateError());
        AppFixture.drawer(FpsKit.openControl(), "STAT");
        FpsKit.leaveBeforeTheAnswers(Robolectric.buildActivity(FPSStatsActivity.class, AppFixture.started(FPSStatsActivity.class)).setup());
        // All three searches were still sent before the screen was left.
        assertEquals(3, FpsKit.seen.get("/all-clients/activity/activities").size());
    }
}
