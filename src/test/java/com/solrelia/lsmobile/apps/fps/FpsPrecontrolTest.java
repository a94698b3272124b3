package com.solrelia.lsmobile.apps.fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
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
import com.solrelia.lsmobile.global.PairingData;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.sync.SyncStatus;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** F7: a pre-control from the server, checked against the GVs referential, turned into an FPS, validated once the FPS is sent. */
@RunWith(RobolectricTestRunner.class)
public class FpsPrecontrolTest {

    /**
     * Applies FpsKit's view-animation rule around every test of the class.
     */
    @Rule
    public final TestRule animations = FpsKit.realViewAnimations();

    @Before
    public void setUp() throws Exception {
        // Setting keys and values are passed in pairs before each test: pre-controls on, real-time
        // sending on, printing off, and the short FPS path as the configuration.
        FpsKit.login("gvs.hasPrecontrols", "true", "gvs.real-time", "true", "gvs.printerEnabled", "false", "gvs.configuration", FpsKit.SHORT_PATH);
    }

    @Test
    public void precontrolBecomesAnFpsInItsZone() throws Exception {
        // Opening the PRECONTROLS drawer entry only records the list's start intent; the list
        // activity is then built from that intent so it runs with the extras the app set.
        AppFixture.drawer(FpsKit.openControl(), "PRECONTROLS");
        PrecontrolsList list = Robolectric.buildActivity(PrecontrolsList.class, AppFixture.started(PrecontrolsList.class)).setup().get();
        ListView precontrols = list.findViewById(R.id.precontrols_list);
        AppFixture.idleUntil("precontrols listed", () -> precontrols.getAdapter() != null && precontrols.getAdapter().getCount() == 1);
        // A row view built by the adapter is handed to performItemClick so the list's item
        // listener runs as on a real tap; that tap converts the entry and starts the FPS screen.
        precontrols.performItemClick(precontrols.getAdapter().getView(0, null, precontrols), 0, 0);
        Intent started = AppFixture.started(NewFPSActivity.class);
        // The conversion is checked on the model singleton before the FPS screen is built: the
        // entry's id is kept and its one photo is already in the gallery.
        assertEquals("P1", FPSModelProvider.getInstance().getPrecontrolId());
        assertEquals("the precontrol's photo", 1, FPSModelProvider.getInstance().getGallery().getInternalList().size());

        ModelWrapper vehicle = FPSModelProvider.getInstance().getVehicle();
        ModelWrapper address = FPSModelProvider.getInstance().getAdresse();
        assertEquals("AB123CD", vehicle.getChildWrapper("Immatriculation").getString(""));
        assertEquals("FRA", vehicle.getChildWrapper("PaysImmatriculation").getString(""));
        assertEquals("RENAULT", vehicle.getChildWrapper("Marque").getString(""));
        assertEquals("Rue de Rivoli", address.getChildWrapper("LibelleVoie").getString(""));
        assertEquals("75", address.getChildWrapper("Departement").getString(""));
        // The default of -1 comes back only while no zone is stored, so reading 1 shows the tap
        // saved the entry's zone as the last one used.
        assertEquals(1, (int) Settings.GVs.LAST_ZONE_ID.value(-1));

        // Issued and sent: the precontrol is validated, the sync it starts ends, and no precontrol is left to list.
        NewFPSActivity fps = FpsKit.walkFps(started, new ArrayList<>(), screen -> { });
        TextView status = fps.findViewById(R.id.status);
        // The sync screen's status is shared: after an earlier sync in this process the step sees it ended at once.
        AppFixture.idleUntil("precontrol validated", () -> status.getText().toString().equals(fps.getString(R.string.precontrols_sync_in_progress))
                || status.getText().toString().equals(fps.getString(R.string.precontrols_sync_finished)));
        // Index 0 is the first request recorded at the status path, so the validation must be the
        // first status sent.
        assertTrue(FpsKit.body("/all-clients/activity/precontrols/v1/status", 0).contains("\"status\":\"VALIDATED\""));
        // Robolectric only records started services; the SyncService start intent is replayed
        // here, created and given start id 1 so the sync actually runs and reports.
        Robolectric.buildService(SyncService.class, AppFixture.startedService(SyncService.class)).create().startCommand(0, 1);
        // The result popup appears only after that sync reports, and its positive button is what
        // lets the FPS screen finish.
        AppFixture.idleUntil("result popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFixture.idleUntil("FPS done", fps::isFinishing);
        // A new list built after the FPS is done fetches again; its empty-state text shows only
        // once the fetch returns no entry, so the validated pre-control is no longer listed.
        TextView message = Robolectric.buildActivity(PrecontrolsList.class).setup().get().findViewById(R.id.txt_no_precontrols);
        AppFixture.idleUntil("precontrols listed", () -> message.getVisibility() == View.VISIBLE);
        assertEquals("Aucun précontrôle.", message.getText().toString());
    }

    @Test
    public void failedPrecontrolSyncStillShowsTheResultAndEndsTheStep() throws Exception {
        // The precontrol sync fails (the app waiting for an administrator), as the step then sees it.
        PairingData.setAdminInterventionRequired("migration", null);
        // The flag makes the pre-control sync fail; clearing it in finally keeps it from blocking
        // the later steps even if the sync throws.
        try {
            AppFixture.sync(SyncService.SYNC_FPS_PRECONTROLS);
        } finally {
            PairingData.setAdminInterventionRequired(null, null);
        }
        // Confirms the shared sync status is left in failure before the list is opened, which is
        // the state the FPS's sync step then reads.
        assertEquals(SyncStatus.State.FAILURE, SyncService.getSyncStatus().getState());
        AppFixture.drawer(FpsKit.openControl(), "PRECONTROLS");
        PrecontrolsList list = Robolectric.buildActivity(PrecontrolsList.class, AppFixture.started(PrecontrolsList.class)).setup().get();
        ListView precontrols = list.findViewById(R.id.precontrols_list);
        AppFixture.idleUntil("precontrols listed", () -> precontrols.getAdapter() != null && precontrols.getAdapter().getCount() == 1);
        precontrols.performItemClick(precontrols.getAdapter().getView(0, null, precontrols), 0, 0);

        // Even with the last sync failed, the walk must still reach the result popup, and the FPS
        // must still finish once its button is pressed.
        NewFPSActivity fps = FpsKit.walkFps(AppFixture.started(NewFPSActivity.class), new ArrayList<>(), screen -> { });
        AppFixture.idleUntil("result popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFixture.idleUntil("FPS done", fps::isFinishing);
    }

    @Test
    public void secondPrecontrolTappedWhileTheFirstLoadsIsIgnored() throws Exception {
        // Template for one list entry, filled by String.format with the id and then the zone id;
        // an empty zone gives an entry that cannot become an FPS.
        String item = "{\"id\": \"%s\", \"date\": \"2024-05-02T10:00:00\", \"zoneId\": \"%s\", \"vehicle\": {\"registration\": \"AB123CD\", \"country\": \"FR\"},"
                + " \"location\": {\"city\": \"Paris\", \"inseeCode\": \"75101\", \"label\": \"Rue de Rivoli\", \"latitude\": \"48.8610\", \"longitude\": \"2.3412\"}}";
        // P1 has no zone, so it cannot become an FPS and the agent is offered to cancel it.
        FpsKit.answer("/all-clients/activity/precontrols/v1/" + Session.getInstance().getMatricule(), AppFixture.json(200,
                "{\"precontrols\": [" + String.format(item, "P1", "") + ", " + String.format(item, "P2", "12") + "], \"counter\": 2}"));
        AppFixture.drawer(FpsKit.openControl(), "PRECONTROLS");
        PrecontrolsList list = Robolectric.buildActivity(PrecontrolsList.class, AppFixture.started(PrecontrolsList.class)).setup().get();
        ListView precontrols = list.findViewById(R.id.precontrols_list);
        AppFixture.idleUntil("precontrols listed", () -> precontrols.getAdapter() != null && precontrols.getAdapter().getCount() == 2);
        // Tapping the first entry starts its loading; the second tap follows at once so it lands
        // during that load.
        precontrols.performItemClick(precontrols.getAdapter().getView(0, null, precontrols), 0, 0);
        // P2 tapped while P1's images load, then while P1 is checked.
        precontrols.performItemClick(precontrols.getAdapter().getView(1, null, precontrols), 1, 1);
        // One main-thread task at a time, so that the tap comes before the check's end.
        AppFixture.idleUntil("P1 checked", () -> {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
        }, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_to_show) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_to_show)).getText().toString().equals(list.getString(R.string.precontrols_checking)));
        // This tap falls during the check; had it been taken, the second entry would be converted
        // instead of the first being refused.
        precontrols.performItemClick(precontrols.getAdapter().getView(1, null, precontrols), 1, 1);
        // The refusal alert carries the not-editable title, which only the zoneless first entry
        // earns, so both extra taps were ignored.
        AppFixture.idleUntil("cancel offered", () -> list.getString(R.string.precontrols_not_editable).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // Accepting the alert sends the cancellation for that entry.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String status = "/all-clients/activity/precontrols/v1/status";
        AppFixture.idleUntil("cancel sent", () -> FpsKit.seen.containsKey(status));
        // The last body recorded at the status path is read, so an earlier status request cannot
        // mask the cancellation; the body also serves as the failure message.
        String sent = FpsKit.body(status, FpsKit.seen.get(status).size() - 1);
        assertTrue(sent, sent.contains("\"id\":\"P1\"") && sent.contains("\"status\":\"CANCELLED\""));
    }

    @Test
    public void precontrolWithLowerCaseCountryConverts() throws Exception {
        // Parsed straight into the model with Gson, so no list screen is needed; its country code
        // is lower case.
        PrecontrolModel precontrol = new Gson().fromJson("{\"id\": \"P2\", \"date\": \"2024-05-02T10:00:00\", \"zoneId\": \"12\","
                + " \"vehicle\": {\"registration\": \"AB123CD\", \"country\": \"fr\"},"
                + " \"location\": {\"city\": \"Paris\", \"inseeCode\": \"75101\", \"label\": \"Rue de Rivoli\", \"latitude\": \"48.8610\", \"longitude\": \"2.3412\"}}", PrecontrolModel.class);
        // Clears the model singleton so values left by an earlier conversion cannot make the
        // vehicle check pass by themselves.
        FPSModelControl.getInstance().reset();
        // The conversion must succeed, and the lower-case code must still come out as the
        // three-letter FRA.
        assertTrue(new PrecontrolToFps(RuntimeEnvironment.getApplication()).convert(precontrol, null));
        assertEquals("FRA", FPSModelProvider.getInstance().getVehicle().getChildWrapper("PaysImmatriculation").getString(""));
    }
}
