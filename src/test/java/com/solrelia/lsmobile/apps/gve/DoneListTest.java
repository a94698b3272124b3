/*
 * Covers the list of done fines and the saisine of a saved fine. Before each test, the agent logs
 * in and one parking fine is saved and queued, and its mid is kept. `review()` opens the done list
 * from the drawer, checks its search filter, and opens the fine's review screen from the intent
 * the list row starts. One test checks that the review offers a saisine and loads the saved mid.
 * The other runs the saisine screen through to its PIN and then checks three things: the queue
 * still holds a single message, the row is flagged, and a new review no longer offers the action.
 */
package com.solrelia.lsmobile.apps.gve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.LoginActivity;
import com.solrelia.lsmobile.apps.common.datasources.GVeDataSource;
import com.solrelia.lsmobile.apps.gve.lists.GVeListFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeInfosComplementairesProvider;
import com.solrelia.lsmobile.apps.gve.steps.SaisineGenerationFragment;
import com.solrelia.lsmobile.apps.utils.drawer.DrawerItem;
import com.solrelia.lsmobile.sync.MessengerMessageQueue;
import com.solrelia.lsmobile.sync.MessengerThread;
import com.solrelia.lsmobile.testing.AppFixture;

import net.sqlcipher.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** G12: the done list shows each saved fine and opens it for review; G13: a saisine re-signs it once. */
@RunWith(RobolectricTestRunner.class)
public class DoneListTest {
    /**
     * Id of the fine saved in setup, compared with the one the review screen loads.
     */
    private String mid;

    @Before
    public void setUp() throws Exception {
        GveFineKit.loggedIn();
        mid = GveFineKit.savedFine();
    }

    /** Opens the done list from the drawer, then the fine's review screen from its row. */
    private ReviewPVeActivity review() {
        GVeActivity home = Robolectric.buildActivity(GVeActivity.class).setup().get();
        ListView drawer = home.findViewById(R.id.left_drawer);
        // The done-list entry is found by its fragment class rather than by its position in the
        // drawer.
        for (int i = 0; i < drawer.getCount(); i++) {
            if (((DrawerItem) drawer.getItemAtPosition(i)).getFragmentClass() == GVeListFragment.class) {
                drawer.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ListView done = home.findViewById(R.id.resultsList);
        // Exactly one row, the fine saved in setup.
        assertEquals(1, done.getCount());
        EditText search = home.findViewById(R.id.searchText);
        // A plate that was never saved must empty the list.
        search.setText("ZZ-999");
        assertEquals(0, done.getCount());
        // Lowercase "rivoli" must still match the saved street "RUE DE RIVOLI", so the search is
        // expected to cover the address and to ignore case.
        search.setText("rivoli");
        assertEquals(1, done.getCount());
        // The row view is built through the adapter so that its third text field can be read; it
        // must show the saved plate.
        View row = done.getAdapter().getView(0, null, done);
        assertEquals("AB-123-CD", ((TextView) row.findViewById(R.id.text3)).getText().toString());
        done.performItemClick(row, 0, 0);
        // Robolectric records the started intent instead of launching it, so the review screen is
        // built from that intent.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ReviewPVeActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(ReviewPVeActivity.class, opened).setup().visible().get();
    }

    @Test
    public void doneFineIsListedAndReviewed() {
        ReviewPVeActivity screen = review();
        // A fine that has not been seized yet offers the saisine action.
        assertNotNull(shadowOf(screen).getOptionsMenu().findItem(R.id.action_saisine));
        // Opening the review loads the saved fine's data, including its mid, into the
        // complementary-info provider.
        assertEquals(mid, GVeInfosComplementairesProvider.getInstance().getRoot().getChildWrapper("mid").get());
    }

    @Test
    public void saisineWrapsTheQueuedFineOnce() throws Exception {
        ReviewPVeActivity screen = review();
        shadowOf(screen).clickMenuItem(R.id.action_saisine);
        // The menu action starts the saisine screen, which is built here from the recorded intent.
        Intent next = shadowOf(screen).getNextStartedActivity();
        SaisineActivity saisine = Robolectric.buildActivity(SaisineActivity.class, next).setup().get();

        // Picking entry 1 of the reason drop-down stores the code "01" in the model.
        AppFixture.pick(saisine, R.id.MotifSaisine, 1);
        assertEquals("01", GVeInfosComplementairesProvider.getInstance().getRoot().getChildWrapper("MotifSaisine").get());

        ((EditText) saisine.findViewById(R.id.CommentaireSaisine).findViewById(R.id.widget_edit_text)).setText("Stationnement contesté");
        // Moving on leads to the generation step, which asks for the PIN by starting the login
        // screen.
        AppFixture.next(saisine);
        assertTrue(saisine.getCurrentStep() instanceof SaisineGenerationFragment);
        Intent pin = shadowOf(saisine).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), pin.getComponent().getClassName());
        // A RESULT_OK reply stands for a PIN the card accepted, which lets the generation
        // continue.
        shadowOf(saisine).receiveResult(pin, Activity.RESULT_OK, new Intent());
        // The generation finishes asynchronously, so the loopers are run until the screen closes.
        AppFixture.idleUntil("saisine done", saisine::isFinishing);
        assertTrue(saisine.isFinishing());

        // After the saisine there is still one message on the queue, not a second one added next
        // to the fine queued in setup.
        assertEquals(1, MessengerMessageQueue.getQueueLength(MessengerThread.CNTSENDER_MIFS));
        Cursor row = GVeDataSource.selectAll();
        assertTrue(row.moveToFirst());
        // The stored row is flagged as seized.
        assertEquals(1, row.getInt(row.getColumnIndex("saisine")));
        row.close();
        // Reviewing again repeats the list checks, and the saisine action must now be gone, so a
        // fine can be seized only once.
        assertNull(shadowOf(review()).getOptionsMenu().findItem(R.id.action_saisine));
    }
}
