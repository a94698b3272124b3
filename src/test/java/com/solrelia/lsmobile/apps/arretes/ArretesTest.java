/*
 * Runs the Arretes bylaw list after a password log-in. The list mixes section title rows with
 * bylaws. A local bylaw is added through the form, opened in Arrete, edited and deleted, and a
 * click on another row checks the extras of the intent it starts. The second test logs in with
 * false, which the class comment ties to the state before a first sync; only the three title rows
 * remain, even after a search. The row positions used (1 for the local bylaw, 3 for the other)
 * depend on the data the fixture loads.
 */
package com.solrelia.lsmobile.apps.arretes;

import static com.solrelia.lsmobile.testing.AppFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.arretes.modelprovider.ArreteModelProvider;
import com.solrelia.lsmobile.apps.common.datasources.CustomArreteDataSource;
import com.solrelia.lsmobile.testing.AppFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A1: bylaws listed in three sections; a local one created, shown with its type, edited with its type, deleted; before a first sync, no bylaw and no crash. */
@RunWith(RobolectricTestRunner.class)
public class ArretesTest {

    @Test
    public void localAgcAndMunicipolBylaws() throws Exception {
        AppFixture.loginWithPassword();
        Arretes arretes = Robolectric.buildActivity(Arretes.class).setup().get();
        idle();
        ListView list = arretes.findViewById(R.id.resultsList);
        // Adapter counts include the section title rows; adding one local bylaw raises the count
        // from seven to eight.
        assertEquals(7, list.getAdapter().getCount());

        shadowOf(arretes).clickMenuItem(R.id.action_add);
        idle();
        ((FormEditText) arretes.findViewById(R.id.Identifiant)).getEditText().setText("LOC-1");
        // Date and type are set on the shared ArreteModelProvider model rather than through their
        // widgets; the save button then stores them together with the typed identifier.
        ModelWrapper arrete = ArreteModelProvider.getInstance().getArreteAccessor();
        arrete.getChildWrapper("Date").set("2024-02-03");
        arrete.getChildWrapper("Type").set("PREFECTORAL");
        arretes.findViewById(R.id.saveToDb).findViewById(R.id.button).performClick();
        idle();
        list = arretes.findViewById(R.id.resultsList);
        assertEquals(8, list.getAdapter().getCount());

        // Row 1 holds the new local bylaw; clicking it starts the Arrete detail screen, which must
        // show the label for the PREFECTORAL type.
        list.performItemClick(null, 1, 0);
        Arrete detail = Robolectric.buildActivity(Arrete.class, shadowOf(arretes).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("Préfectoral", ((TextView) detail.findViewById(R.id.arrete_type_text)).getText().toString());
        assertEquals("Stationnement interdit", ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.text2)).getText().toString());
        // Row 3 shows the title "Stationnement interdit"; its click starts an activity whose
        // intent carries the reference "AGC-1" and the extra info "7505".
        list.performItemClick(null, 3, 0);
        Intent agc = shadowOf(arretes).getNextStartedActivity();
        assertEquals("AGC-1", agc.getStringExtra("ref"));
        assertEquals("7505", agc.getStringExtra("additionalInfo"));

        // A new row view for position 1 is created only to reach its edit button; the type spinner
        // must come back preset to the stored PREFECTORAL value.
        View local = list.getAdapter().getView(1, null, list);
        local.findViewById(R.id.edit).performClick();
        idle();
        Spinner type = arretes.findViewById(R.id.Type).findViewById(R.id.spinner);
        assertEquals("PREFECTORAL", type.getSelectedItem().toString());
        ((FormEditText) arretes.findViewById(R.id.Identifiant)).getEditText().setText("LOC-2");
        arretes.findViewById(R.id.editToDb).findViewById(R.id.button).performClick();
        idle();
        // The edited bylaw is read back from the data source by its new identifier to confirm that
        // the type was kept through the edit.
        Cursor stored = CustomArreteDataSource.search("LOC-2");
        assertTrue(stored.moveToFirst());
        assertEquals("PREFECTORAL", stored.getString(stored.getColumnIndex("type")));
        stored.close();

        // The list is looked up again after the edit; the count is checked right after the delete
        // click, with no idle, so the adapter must drop the row at once.
        list = arretes.findViewById(R.id.resultsList);
        list.getAdapter().getView(1, null, list).findViewById(R.id.delete).performClick();
        assertEquals(7, list.getAdapter().getCount());
    }

    @Test
    public void emptyListsBeforeAFirstSync() {
        AppFixture.loginWithPassword(false);
        Arretes arretes = Robolectric.buildActivity(Arretes.class).setup().get();
        idle();
        ListView list = arretes.findViewById(R.id.resultsList);
        assertEquals("the three section titles only", 3, list.getAdapter().getCount());
        ((TextView) arretes.findViewById(R.id.searchText)).setText("interdit");
        idle();
        assertEquals(3, list.getAdapter().getCount());
    }
}
