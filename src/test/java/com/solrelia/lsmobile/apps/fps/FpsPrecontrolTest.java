package com.solrelia.lsmobile.apps.fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelControl;
import com.solrelia.lsmobile.apps.fps.steps.precontrols.PrecontrolsList;
import com.solrelia.lsmobile.apps.fps.precontrols.models.PrecontrolModel;
import com.solrelia.lsmobile.apps.fps.precontrols.utils.PrecontrolToFps;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.testing.AppFixture;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** F7: a pre-control from the server, checked against the GVs referential, turned into an FPS, validated once the FPS is sent. */
@RunWith(RobolectricTestRunner.class)
public class FpsPrecontrolTest {

    @Rule
    public final TestRule animations = FpsKit.realViewAnimations();

    @Before
    public void setUp() throws Exception {
        FpsKit.login("gvs.hasPrecontrols", "true", "gvs.real-time", "true", "gvs.printerEnabled", "false", "gvs.configuration", FpsKit.SHORT_PATH);
    }

    @Test
    public void precontrolBecomesAnFpsInItsZone() throws Exception {
        AppFixture.drawer(FpsKit.openControl(), "PRECONTROLS");
        PrecontrolsList list = Robolectric.buildActivity(PrecontrolsList.class, AppFixture.started(PrecontrolsList.class)).setup().get();
        ListView precontrols = list.findViewById(R.id.precontrols_list);
        AppFixture.idleUntil("precontrols listed", () -> precontrols.getAdapter() != null && precontrols.getAdapter().getCount() == 1);
        precontrols.performItemClick(precontrols.getAdapter().getView(0, null, precontrols), 0, 0);
        Intent started = AppFixture.started(NewFPSActivity.class);
        assertEquals("P1", FPSModelProvider.getInstance().getPrecontrolId());
        assertEquals("the precontrol's photo", 1, FPSModelProvider.getInstance().getGallery().getInternalList().size());

        ModelWrapper vehicle = FPSModelProvider.getInstance().getVehicle();
        ModelWrapper address = FPSModelProvider.getInstance().getAdresse();
        assertEquals("AB123CD", vehicle.getChildWrapper("Immatriculation").getString(""));
        assertEquals("FRA", vehicle.getChildWrapper("PaysImmatriculation").getString(""));
        assertEquals("RENAULT", vehicle.getChildWrapper("Marque").getString(""));
        assertEquals("Rue de Rivoli", address.getChildWrapper("LibelleVoie").getString(""));
        assertEquals("75", address.getChildWrapper("Departement").getString(""));
        assertEquals(1, (int) Settings.GVs.LAST_ZONE_ID.value(-1));

        // Issued and sent: the precontrol is validated, the sync it starts ends, and no precontrol is left to list.
        NewFPSActivity fps = FpsKit.walkFps(started, new ArrayList<>(), screen -> { });
        TextView status = fps.findViewById(R.id.status);
        // The sync screen's status is shared: after an earlier sync in this process the step sees it ended at once.
        AppFixture.idleUntil("precontrol validated", () -> status.getText().toString().equals(fps.getString(R.string.precontrols_sync_in_progress))
                || status.getText().toString().equals(fps.getString(R.string.precontrols_sync_finished)));
        assertTrue(FpsKit.body("/all-clients/activity/precontrols/v1/status", 0).contains("\"status\":\"VALIDATED\""));
        Robolectric.buildService(SyncService.class, AppFixture.startedService(SyncService.class)).create().startCommand(0, 1);
        AppFixture.idleUntil("result popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFixture.idleUntil("FPS done", fps::isFinishing);
        TextView message = Robolectric.buildActivity(PrecontrolsList.class).setup().get().findViewById(R.id.txt_no_precontrols);
        AppFixture.idleUntil("precontrols listed", () -> message.getVisibility() == View.VISIBLE);
        assertEquals("Aucun précontrôle.", message.getText().toString());
    }

    @Test
    public void precontrolWithLowerCaseCountryConverts() throws Exception {
        PrecontrolModel precontrol = new Gson().fromJson("{\"id\": \"P2\", \"date\": \"2024-05-02T10:00:00\", \"zoneId\": \"12\","
                + " \"vehicle\": {\"registration\": \"AB123CD\", \"country\": \"fr\"},"
                + " \"location\": {\"city\": \"Paris\", \"inseeCode\": \"75101\", \"label\": \"Rue de Rivoli\", \"latitude\": \"48.8610\", \"longitude\": \"2.3412\"}}", PrecontrolModel.class);
        FPSModelControl.getInstance().reset();
        assertTrue(new PrecontrolToFps(RuntimeEnvironment.getApplication()).convert(precontrol, null));
        assertEquals("FRA", FPSModelProvider.getInstance().getVehicle().getChildWrapper("PaysImmatriculation").getString(""));
    }
}
