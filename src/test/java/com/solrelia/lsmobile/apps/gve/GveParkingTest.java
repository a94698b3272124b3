/*
 * Checks a parking fine opened from the drawer, whose first two steps are the on-line ticket check
 * and the plate step. The test starts the fake services and waits for the zone spinner and the
 * ticket list to be filled from the mock server. It then switches zone and reads the recorded
 * requests in arrival order, decoding the body of the ticket query. Picking a ticket must lead to
 * the plate step with the plate stored without dashes.
 */
package com.solrelia.lsmobile.apps.gve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.steps.ImmatriculationWithTitleVerbalisationFragment;
import com.solrelia.lsmobile.apps.gve.steps.TicketsCheckingFragment;
import com.solrelia.lsmobile.testing.AppFixture;
import com.solrelia.mste.MSTDecoder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G3: a parking fine from the drawer, starting with the on-line ticket check of the plate. */
@RunWith(RobolectricTestRunner.class)
public class GveParkingTest {
    @Test
    public void ticketsOfThePlateByZoneThenThePickedPlate() throws Exception {
        GveFineKit.loggedIn();
        // Starts the mock server that answers the ticket config and ticket queries read back
        // below.
        AppFixture.services();

        NewPVeActivity pve = GveFineKit.byDrawer(GveFineKit.home(), 3); // "Stationnement"
        assertEquals(Arrays.asList(TicketsCheckingFragment.class, ImmatriculationWithTitleVerbalisationFragment.class),
                GveFineKit.steps(pve).subList(0, 2));
        Spinner zones = pve.findViewById(R.id.zonesDropdown);
        // The zones arrive asynchronously, so the test waits for the adapter before counting.
        AppFixture.idleUntil("zones", () -> zones.getAdapter() != null);
        assertEquals(3, zones.getAdapter().getCount()); // all zones, then the two of the config

        ((FormEditText) pve.findViewById(R.id.immatriculation)).getEditText().setText("CD-456-EF");
        ListView list = pve.findViewById(R.id.ticketsList);
        // Typing the plate starts the ticket query, and the wait ends once the list has an
        // adapter.
        AppFixture.idleUntil("tickets", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Zone 2 must show the incompatible-zone mark on the second ticket and keep it hidden on
        // the first.
        zones.setSelection(2); // "Verte"
        AppFixture.idleUntil("tickets of the zone", () -> list.getAdapter() != null
                && list.getAdapter().getView(1, null, list).findViewById(R.id.incompatibleZone).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.incompatibleZone).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.incompatibleZone).getVisibility());

        // Requests are taken in arrival order: the zone config first, then the ticket check.
        assertEquals("/gve/tickets/config", AppFixture.server().takeRequest().getPath());
        RecordedRequest check = AppFixture.server().takeRequest();
        assertEquals("/gve/tickets", check.getPath());
        assertEquals("security.lsmobile.gve", check.getHeader("app-name"));
        // The body is cloned before reading, so the recorded buffer stays intact. CD-456-EF must
        // be sent as CD456EF together with the agent's matricule.
        Map<?, ?> body = (Map<?, ?>) new MSTDecoder().decodeObject(check.getBody().clone().readByteArray(), true, true, new HashMap<>());
        assertEquals("CD456EF", body.get("plate"));
        assertEquals(AppFixture.MATRICULE, body.get("agentId"));

        AppFixture.pick(list, 0);
        assertTrue(pve.getCurrentStep() instanceof ImmatriculationWithTitleVerbalisationFragment);
        assertEquals("CD456EF", GVeModelProvider.getInstance().getVehicle().getChildWrapper("Immatriculation").get());
    }
}
