/*
 * Drives the fine-entry screen under Robolectric to check that records created on the device join
 * the lists they are later picked from. setUp logs in through GveFineKit before each test. Each
 * test opens a NewPVeActivity from the drawer or from a category, fills the creation form by field
 * id through type, saves it, then opens the matching list and counts its rows through rows. After
 * each pick the test reads the GVeModelProvider singleton rather than the views, because its
 * wrappers receive the values the lists copy in.
 */
package com.solrelia.lsmobile.apps.gve;

import static com.solrelia.lsmobile.testing.AppFixture.click;
import static com.solrelia.lsmobile.testing.AppFixture.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.steps.ArreteFragment;
import com.solrelia.lsmobile.apps.gve.steps.ConstatationFragment;
import com.solrelia.lsmobile.apps.gve.steps.CreateAgentOperateur;
import com.solrelia.lsmobile.apps.gve.steps.SelectionAppareilFragment;
import com.solrelia.lsmobile.testing.AppFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G5: a measuring device, an operator agent and an arrêté created on the device, then picked from their lists. */
@RunWith(RobolectricTestRunner.class)
public class GveLocalRecordsTest {
    /**
     * The screen under test. Each test assigns it before calling type or rows, since both helpers
     * read their views from it.
     */
    private NewPVeActivity pve;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every screen opened afterwards finds a logged-in agent.
        GveFineKit.loggedIn();
    }

    /**
     * Writes into the EditText held inside a FormEditText on the current screen. The cast means
     * the id must name a FormEditText.
     */
    private void type(int id, String text) {
        ((FormEditText) pve.findViewById(id)).getEditText().setText(text);
    }

    /**
     * Returns the adapter count of the list shown under resultsList, so any separator rows the
     * adapter holds are counted too.
     */
    private int rows() {
        return ((ListView) pve.findViewById(R.id.resultsList)).getAdapter().getCount();
    }

    @Test
    public void deviceCreatedThenPicked() throws Exception {
        // Drawer entry 2 opens a speeding fine on its device selection step, where the device
        // create button sits.
        pve = GveFineKit.byDrawer(GveFineKit.home(), 2); // "Vitesse"
        click(pve.findViewById(R.id.createAppareil).findViewById(R.id.button));
        type(R.id.MarqueAppareil, "MESTA");
        type(R.id.TypeAppareil, "210C");
        type(R.id.NumeroSerie, "L77");
        // Saving must bring the screen back to the selection step, as the next assertion checks.
        click(pve.findViewById(R.id.saveToDb).findViewById(R.id.button));
        assertTrue(pve.getCurrentStep() instanceof SelectionAppareilFragment);

        ModelWrapper device = GVeModelProvider.getInstance().getVitesseAppareil();
        // Clears the serial number first, so the value read after the pick can only come from the
        // list and not from the form typed above.
        device.getChildWrapper("NumeroSerie").set(null);
        click(pve.findViewById(R.id.Appareils).findViewById(R.id.textview));
        assertEquals(5, rows()); // the local device, the referential ones
        // Row 1 holds the device saved above, so picking it must copy its serial L77 and make
        // MESTA into the speed device wrapper.
        pick(pve, 1);
        assertEquals("L77", device.getChildWrapper("NumeroSerie").get());
        assertEquals("MESTA", device.getChildWrapper("MarqueAppareil").get());
    }

    @Test
    public void operatorAndArreteCreatedThenPicked() throws Exception {
        // Category 3, with its first row picked, reaches the observation step, where the operator
        // toggle and create button sit.
        pve = GveFineKit.byCategory(GveFineKit.home(), 3); // "Stationnement"
        pick(pve, 0);
        assertTrue(pve.getCurrentStep() instanceof ConstatationFragment);

        // The operator section is switched on before its create button is clicked, and the create
        // step must then be the current one.
        click(pve.findViewById(R.id.ShowOperateur).findViewById(R.id.widget_toggle_yes));
        click(pve.findViewById(R.id.createOperateur).findViewById(R.id.button));
        assertTrue(pve.getCurrentStep() instanceof CreateAgentOperateur);
        type(R.id.Identifiant, "3003");
        type(R.id.Nom, "DURAND");
        type(R.id.Prenom, "ANNE");
        click(pve.findViewById(R.id.saveToDb).findViewById(R.id.button));
        // Opening the operator list after saving shows the new agent among the referential ones.
        click(pve.findViewById(R.id.Operateur).findViewById(R.id.textview));
        assertEquals(5, rows()); // the local agent, the referential ones
        ListView agents = pve.findViewById(R.id.resultsList);
        // Rows are rendered through the adapter to read their label, which puts the surname before
        // the first name with a space between them.
        assertEquals("DURAND ANNE", ((TextView) agents.getAdapter().getView(1, null, agents).findViewById(R.id.text1)).getText().toString());
        assertEquals("MARTIN LUC", ((TextView) agents.getAdapter().getView(3, null, agents).findViewById(R.id.text1)).getText().toString());
        // Picks a referential agent rather than the new one, so the model must hold 2002 and
        // MARTIN and not the values typed above.
        pick(pve, 3);
        ModelWrapper operator = GVeModelProvider.getInstance().getAgentOperateur();
        assertEquals("2002", operator.getChildWrapper("Identifiant").get());
        assertEquals("MARTIN", operator.getChildWrapper("Nom").get());

        // Jumps straight to the decree step instead of walking the path. The idle lets its views
        // come up before they are looked up.
        pve.loadFragment(ArreteFragment.class);
        AppFixture.idle();
        click(pve.findViewById(R.id.ShowArrete).findViewById(R.id.widget_toggle_yes));
        click(pve.findViewById(R.id.createArrete).findViewById(R.id.button));
        type(R.id.Identifiant, "AM-2026-12");
        // The date widget takes day, month and year in three fields. The model stores 01, 02 and
        // 2026 as 2026-02-01, as the last assertions check.
        View date = pve.findViewById(R.id.Date);
        ((EditText) date.findViewById(R.id.day)).setText("01");
        ((EditText) date.findViewById(R.id.month)).setText("02");
        ((EditText) date.findViewById(R.id.year)).setText("2026");
        ((Spinner) pve.findViewById(R.id.Type).findViewById(R.id.spinner)).setSelection(1);
        // Lets the type spinner's selection settle before saving. Index 1 is stored as
        // PREFECTORAL.
        AppFixture.idle();
        click(pve.findViewById(R.id.saveToDb).findViewById(R.id.button));
        assertTrue(pve.getCurrentStep() instanceof ArreteFragment);

        ModelWrapper arrete = GVeModelProvider.getInstance().getArreteLocal();
        // Blanks the reference, so only the pick can refill it.
        arrete.getChildWrapper("Reference").set("");
        // Row 1 of the decree list is the decree saved above. Its reference, date and type must be
        // copied into the local decree wrapper.
        pick(pve, R.id.Arretes, 1);
        assertEquals("AM-2026-12", arrete.getChildWrapper("Reference").get());
        assertEquals("2026-02-01", arrete.getChildWrapper("Date").get());
        assertEquals("PREFECTORAL", arrete.getChildWrapper("Type").get());
    }
}
