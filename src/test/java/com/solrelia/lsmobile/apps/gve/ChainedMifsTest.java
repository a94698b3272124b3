/*
 * Checks that fines can be chained for one offender. A first fine is filled in the model, and its
 * chained-fines step finishes the screen when a new chained fine is asked for. A second screen
 * then starts on a fresh model with another plate. Loading the chained step brings the shared
 * chain in `Settings.GVe.CHAINED_MIFS` to two entries. The chained save task, run directly on the
 * test thread, must queue and store both fines under distinct mids. Reloading the step afterwards
 * must hide the add button once the chain reaches five.
 */
package com.solrelia.lsmobile.apps.gve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datasources.GVeDataSource;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.steps.ChainedMifsFragment;
import com.solrelia.lsmobile.apps.gve.steps.RecapitulatifFragment;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.sync.MessengerMessageQueue;
import com.solrelia.lsmobile.sync.MessengerThread;

import java.util.HashSet;
import java.util.Set;

import net.sqlcipher.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** G10: fines chained for one offender (at most 5), saved together by the chained save task. */
@RunWith(RobolectricTestRunner.class)
public class ChainedMifsTest {

    @Test
    public void twoChainedFinesAreQueuedAndNoMoreThanFive() throws Exception {
        GveFineKit.loggedIn();
        GveFineKit.fillFine(GveFineKit.newFine());
        // The first fine gets a fixed, earlier entry time so the two fines differ in time; the
        // later check for two distinct mids relies on this.
        GVeModelProvider.getInstance().getInfos().getChildWrapper("SaisieHorodate").set("2026-01-05T10:00:00+0000"); // entered earlier
        NewPVeActivity first = Robolectric.buildActivity(NewPVeActivity.class).setup().get();
        first.loadFragment(ChainedMifsFragment.class);
        // Runs the posted fragment work so that the step's view and the path exist before they are
        // queried.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChainedMifsFragment.class, first.path.getStepAfter(RecapitulatifFragment.class).getClass());
        // Keeps the first fine's provider so the second screen can be shown to use a different
        // instance.
        GVeModelProvider firstFine = GVeModelProvider.getInstance();
        // Tapping the add button must close this screen; the next fine gets a screen of its own.
        first.getCurrentStep().requireView().findViewById(R.id.btn_new_chained_mif).performClick();
        assertTrue(first.isFinishing());

        // The next fine starts from its NatInf, seeded with what the chain already holds.
        NewPVeActivity second = Robolectric.buildActivity(NewPVeActivity.class).setup().get();
        ListView natinfs = second.getCurrentStep().requireView().findViewById(R.id.resultsList);
        // Picks the first NatInf row, which moves the second fine past its first step.
        natinfs.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // `getInstance()` must now return a new provider, so the second fine does not overwrite
        // the first one's data.
        assertNotSame(firstFine, GVeModelProvider.getInstance());
        GVeModelProvider.getInstance().getVehicle().getChildWrapper("Immatriculation").set("EF-456-GH");
        second.loadFragment(ChainedMifsFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Loading the chained step for the second fine adds it to the chain that already holds the
        // first.
        assertEquals(2, Settings.GVe.CHAINED_MIFS.size());

        // A null return from the background method means the save raised no failure.
        assertNull(new GVeSaveTaskWithChainedMifs().doInBackground());
        // Each chained fine is queued as its own message on the `CNTSENDER_MIFS` thread.
        assertEquals(2, MessengerMessageQueue.getQueueLength(MessengerThread.CNTSENDER_MIFS));
        Cursor rows = GVeDataSource.selectAll();
        assertEquals(2, rows.getCount());
        StringBuilder plates = new StringBuilder();
        Set<String> mids = new HashSet<>();
        // Plates are joined into one string for a readable failure message; mids go into a set, so
        // a repeated mid would leave it at size one.
        while (rows.moveToNext()) {
            plates.append(rows.getString(rows.getColumnIndex("immatriculation"))).append(' ');
            mids.add(rows.getString(rows.getColumnIndex("mid")));
        }
        rows.close();
        assertTrue(plates.toString(), plates.indexOf("AB-123-CD") >= 0 && plates.indexOf("EF-456-GH") >= 0);
        assertEquals(mids.toString(), 2, mids.size()); // each fine its own P7M, the second one entered later

        // Each pass reloads the chained step, and the chain is expected to grow by one. The add
        // button stays visible for sizes 3 and 4 and is gone at 5, the cap.
        for (int size = 3; size <= 5; size++) {
            second.loadFragment(ChainedMifsFragment.class);
            shadowOf(Looper.getMainLooper()).idle();
            View add = second.getCurrentStep().requireView().findViewById(R.id.btn_new_chained_mif);
            assertEquals(size < 5 ? View.VISIBLE : View.GONE, add.getVisibility());
        }
    }
}
