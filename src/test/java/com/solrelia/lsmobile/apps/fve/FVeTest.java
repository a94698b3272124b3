package com.solrelia.lsmobile.apps.fve;

import static com.solrelia.lsmobile.testing.AppFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.SyncActivity;
import com.solrelia.lsmobile.apps.common.datasources.FVeDataSource;
import com.solrelia.lsmobile.apps.fve.steps.FVeVehicleDamagesPagerFragment;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.sync.MessengerMessageQueue;
import com.solrelia.lsmobile.sync.MessengerThread;
import com.solrelia.lsmobile.testing.AppFixture;
import com.solrelia.lsmobile.utils.camera.CameraActivity;
import com.solrelia.lsmobile.utils.camera.CameraFragmentLSM;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

/** V1/V2: a new FVe form (vehicle type picked) is filled in its tabs, stored and queued, listed, reopened (two photos taken), stored and queued with its photos, reopened with them and stored with another plate; a second form searched and deleted; the first, with its photos, sent by a sync. */
@RunWith(RobolectricTestRunner.class)
public class FVeTest {

    /** Runs the tabbed editor started by the list, typing the plate, then back out as the user does. */
    private static String edit(ActivityController<FVe> controller, String plate) {
        // The list is paused as the editor takes over, and its started-for-result intent builds
        // the editor so the result can be sent back later.
        FVe fve = controller.pause().get();
        ShadowActivity.IntentForResult started = shadowOf(fve).getNextStartedActivityForResult();
        FVeTabsEdition tabs = Robolectric.buildActivity(FVeTabsEdition.class, started.intent).setup().get();
        idle();
        ViewPager pager = tabs.findViewById(R.id.pager);
        // Four tabs: the plate sits on the second and the damages button on the third.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        idle();
        FormEditText immatriculation = tabs.findViewById(R.id.immatriculation);
        String shown = immatriculation.getEditText().getText().toString();
        immatriculation.getEditText().setText(plate);
        tabs.findViewById(R.id.type).findViewById(R.id.textview).performClick();
        idle();
        ((ListView) tabs.getCurrentStep().getView().findViewById(R.id.resultsList)).performItemClick(null, 3, 0);
        idle();
        assertEquals("PL", FVeModelProvider.getInstance().getVehicle().getChildWrapper("type").get());
        assertEquals(tabs.getString(R.string.vehicle_truck), ((TextView) tabs.findViewById(R.id.type).findViewById(R.id.textview)).getText().toString());
        pager.setCurrentItem(2);
        idle();
        tabs.findViewById(R.id.damagesBtn).findViewById(R.id.textview).performClick();
        idle();
        assertTrue(tabs.getCurrentStep() instanceof FVeVehicleDamagesPagerFragment);
        assertEquals(4, ((ViewPager) tabs.getCurrentStep().getView().findViewById(R.id.pager)).getAdapter().getCount());
        // The first back leaves the damages step and the second finishes the editor.
        tabs.onBackPressed();
        idle();
        tabs.onBackPressed();
        idle();
        assertTrue(tabs.isFinishing());
        // The editor's result is fed back and the list resumed so it reloads before the caller's
        // assertions.
        shadowOf(fve).receiveResult(started.intent, shadowOf(tabs).getResultCode(), shadowOf(tabs).getResultIntent());
        controller.resume();
        idle();
        return shown;
    }

    @Test
    public void newFormIsStoredQueuedListedReopenedAndDeleted() throws Exception {
        AppFixture.loginWithPassword();
        ActivityController<FVe> controller = Robolectric.buildActivity(FVe.class).setup();
        FVe fve = controller.get();
        idle();

        shadowOf(fve).clickMenuItem(R.id.action_add);
        // A new form shows an empty plate; storing it queues one form, and the database finds it
        // by its plate.
        assertEquals("", edit(controller, "AB-123-CD"));
        assertEquals(1, MessengerMessageQueue.getQueueLength(MessengerThread.MMS_FVES));
        Cursor stored = FVeDataSource.search("AB-123-CD");
        assertEquals(1, stored.getCount());
        stored.close();

        ListView list = fve.findViewById(R.id.resultsList);
        assertEquals(1, list.getAdapter().getCount());

        // Reopens the stored form; two photos are taken before the next editor pass.
        list.performItemClick(null, 0, 0);
        // Two photos taken on the reopened form, stored ciphered by the camera.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, CameraActivity.newInstance(
                RuntimeEnvironment.getApplication(), PathStepperActivity.App.FVE, false)).setup().get();
        shadowOf(camera).getNextStartedActivityForResult(); // its permission request, left unanswered
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 640×480 bitmap compressed as JPEG at quality 90 gives real image bytes, handed twice
        // to the camera fragment as two photos.
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        for (int i = 0; i < 2; i++) {
            ((CameraFragmentLSM) camera.getSupportFragmentManager().findFragmentById(R.id.container)).onImageReceived(jpeg.toByteArray());
        }
        assertEquals("AB-123-CD", edit(controller, "EF-456-GH"));
        // Storing the reopened form leaves one form in the queue instead of adding a second, and
        // both photos are queued.
        assertEquals(1, MessengerMessageQueue.getQueueLength(MessengerThread.MMS_FVES));
        assertEquals(2, MessengerMessageQueue.getQueueLength(MessengerThread.MMS_FVES_PHOTO));
        assertEquals(1, list.getAdapter().getCount());
        // Opened again, now with its photos, and stored with another plate: still listed and queued with them.
        list.performItemClick(null, 0, 0);
        assertEquals("EF-456-GH", edit(controller, "MN-012-OP"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, MessengerMessageQueue.getQueueLength(MessengerThread.MMS_FVES));
        // A further store with the photos already taken keeps the photo queue at two.
        assertEquals(2, MessengerMessageQueue.getQueueLength(MessengerThread.MMS_FVES_PHOTO));

        shadowOf(fve).clickMenuItem(R.id.action_add);
        assertEquals("", edit(controller, "IJ-789-KL"));
        assertEquals(2, list.getAdapter().getCount());

        EditText search = fve.findViewById(R.id.searchText);
        search.setText("AB-123");
        // The first form's plate is now MN-012-OP, so a search on its old plate finds nothing.
        assertEquals(0, list.getAdapter().getCount());
        search.setText("IJ-789");
        assertEquals(1, list.getAdapter().getCount());

        list.getAdapter().getView(0, null, list).findViewById(R.id.imgMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Delete is chosen from the row's popup menu by calling its listener with the menu's
        // delete item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.delete));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(1, MessengerMessageQueue.getQueueLength(MessengerThread.MMS_FVES));
        // After the deletion the queues still hold one form and two photos.
        assertEquals(2, MessengerMessageQueue.getQueueLength(MessengerThread.MMS_FVES_PHOTO));

        // Synced: the form left and its photos reach the stand-in's messenger, which writes them to its out folder.
        AppFixture.sync(Robolectric.buildActivity(SyncActivity.class).setup().get());
        // Names holding -mms-fves- also match the photo files, so the three are one form and its
        // two photos.
        assertEquals(3, AppFixture.standIn().outDir().list((dir, name) -> name.contains("-mms-fves-")).length);
        assertEquals(2, AppFixture.standIn().outDir().list((dir, name) -> name.contains("-mms-fves-photo-")).length);
        File report = AppFixture.standIn().outDir().listFiles((dir, name) -> name.contains("-mms-fves-") && !name.contains("-photo-"))[0];
        // The form file sent carries the last plate stored.
        assertTrue(new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8).contains("MN-012-OP"));
    }

    @Test
    public void titleGoesToTheActionBar() {
        AppFixture.loginWithPassword();
        FVe fve = Robolectric.buildActivity(FVe.class).setup().get();
        fve.setTitle("Fourrière");
        assertEquals("Fourrière", fve.getSupportActionBar().getTitle().toString());
    }
}
