package com.solrelia.lsmobile.apps.fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.activities.FPSStatsActivity;
import com.solrelia.lsmobile.testing.AppFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** F6: from the drawer, the agent's controls of the day fetched from the activity server and counted. */
@RunWith(RobolectricTestRunner.class)
public class FpsStatsTest {

    @Before
    public void setUp() throws Exception {
        FpsKit.login();
    }

    @Test
    public void controlsOfTheDayAreCounted() throws Exception {
        FpsKit.answer("/all-clients/activity/activities", AppFixture.json(200, "{\"matches\":["
                + "{\"context\":\"gvs.control\",\"date\":\"2026-01-05T09:00:00+0000\",\"duration\":60,\"data\":{\"controlState\":\"CONTROL_OK\",\"fpsState\":\"FPS_DONE\"}},"
                + "{\"context\":\"gvs.control\",\"date\":\"2026-01-05T10:30:00+0000\",\"duration\":30,\"data\":{\"controlState\":\"CONTROL_NOK\"}}]}"));
        AppFixture.drawer(FpsKit.openControl(), "STAT");
        FPSStatsActivity stats = Robolectric.buildActivity(FPSStatsActivity.class, AppFixture.started(FPSStatsActivity.class)).setup().get();
        FpsKit.idleUntil("controls counted", () -> stats.findViewById(R.id.nbCtrl) != null
                && !"".equals(((TextView) stats.findViewById(R.id.nbCtrl)).getText().toString()));
        assertEquals("2", ((TextView) stats.findViewById(R.id.nbCtrl)).getText().toString());
        assertEquals(View.VISIBLE, stats.findViewById(R.id.chart1).getVisibility());
        String search = FpsKit.body("/all-clients/activity/activities", 0);
        assertTrue(search, search.contains("\"context\":\"gvs.control\"") && search.contains("\"agentId\":\"" + AppFixture.MATRICULE + "\""));
    }
}
