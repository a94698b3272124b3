/*
 * Robolectric test of the two signature steps of a filled fine. signAndNext draws a stroke on the
 * current step's signature pad and then moves on. The test checks the step order, the step title,
 * and the two PNG files kept in GVeModelProvider, including their names and decoded widths.
 */
package com.solrelia.lsmobile.apps.gve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.gve.helpers.MifFileName;
import com.solrelia.lsmobile.apps.gve.steps.AgentSignatureFragment;
import com.solrelia.lsmobile.apps.gve.steps.ContrevenantSignatureFragment;
import com.solrelia.lsmobile.apps.gve.steps.MifGenerationFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.testing.AppFixture;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** G9: the offender then the agent sign; each signature is kept as a PNG named after the fine. */
@RunWith(RobolectricTestRunner.class)
public class SignaturesTest {

    /** Draws a stroke on the screen where the step's signature pad shows, then presses the bottom bar as the agent does. */
    static void signAndNext(NewPVeActivity screen) {
        // The pad is looked up inside the current step's view, so this only works while a
        // signature step is shown.
        View pad = screen.getCurrentStep().requireView().findViewById(R.id.signature);
        int[] at = new int[2];
        // Touch events are dispatched through the activity in window coordinates, so the pad's
        // window position is needed.
        pad.getLocationInWindow(at);
        // The stroke starts 10 px inside the pad's left edge at half its height. For example, a
        // pad at (0, 200) that is 100 px tall gives a start point of (10, 250).
        float x = at[0] + 10, y = at[1] + pad.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up share the down time t and come 10 ms apart. The finger ends 80 px to
        // the right, which leaves a visible stroke on the pad.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 50, y + 5, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 80, y - 5, 0));
        // Presses the bottom bar through AppFixture, as the agent does after signing.
        AppFixture.next(screen);
    }

    @Test
    public void offenderThenAgentSignatureFiles() throws Exception {
        GveFineKit.loggedIn();
        GveFineKit.fillFine(GveFineKit.newFine());
        NewPVeActivity screen = Robolectric.buildActivity(NewPVeActivity.class).setup().get();
        // Checks the path order up front: the agent signs right after the offender.
        assertEquals(AgentSignatureFragment.class, screen.path.getStepAfter(ContrevenantSignatureFragment.class).getClass());

        screen.loadFragment(ContrevenantSignatureFragment.class);
        // Idling the main looper lets the fragment load finish before its title is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The title starts with the fine's NATINF code, followed by the step name.
        assertEquals(GveFineKit.NATINF + " - Signature du contrevenant", screen.getCurrentStep().getTitle());
        signAndNext(screen);
        assertTrue(screen.getCurrentStep() instanceof AgentSignatureFragment);
        signAndNext(screen);
        assertTrue(screen.getCurrentStep() instanceof MifGenerationFragment);

        // Exactly two files are expected: one signature per step, stored under its MifFileName
        // name.
        Map<String, byte[]> files = GVeModelProvider.getInstance().getSignatureFiles();
        assertEquals(2, files.size());
        // Both names start with a fixed prefix that includes the agent's matricule.
        String base = "PDA_T01_" + AppFixture.MATRICULE + "_";
        for (String name : new String[]{MifFileName.getContrevenantSignatureFileName(), MifFileName.getAgentSignatureFileName()}) {
            // After the prefix, each name has an eight-digit group and a six-digit group, then
            // _00000_SIGN with CONTR or AGENT, and ends in .PNG.
            assertTrue(name, name.startsWith(base) && name.matches(".*_\\d{8}\\.\\d{6}_00000_SIGN(CONTR|AGENT)\\.PNG"));
        }
        // The offender's PNG decodes 300 px wide and the agent's 150 px, so each file must hold
        // its own step's image.
        assertEquals(300, decodeWidth(files.get(MifFileName.getContrevenantSignatureFileName())));
        assertEquals(150, decodeWidth(files.get(MifFileName.getAgentSignatureFileName())));
    }

    private static int decodeWidth(byte[] png) {
        // A null result from decodeByteArray, for bytes that are not an image, would throw here
        // and fail the test.
        return BitmapFactory.decodeByteArray(png, 0, png.length).getWidth();
    }
}
