package com.solrelia.lsmobile.apps.gve;

import static com.solrelia.lsmobile.testing.AppFixture.map;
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
import com.solrelia.mste.MSTEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G3: a parking fine from the drawer, starting with the on-line ticket check of the plate. */
@RunWith(RobolectricTestRunner.class)
public class GveParkingTest {
    private final List<RecordedRequest> requests = new ArrayList<>();


    @Test
    public void ticketsOfThePlateByZoneThenThePickedPlate() throws Exception {
        GveFineKit.loggedIn("hasParkingService", "true");
        long now = System.currentTimeMillis();
        byte[] config = new MSTEncoder().encodeRootObject(map("zones", Arrays.asList(map("color", "#FF0000", "name", "Rouge"),
                map("color", "#00FF00", "name", "Verte")), "thresholds", new ArrayList<>(), "providersInfos", new ArrayList<>()));
        byte[] tickets = new MSTEncoder().encodeRootObject(Arrays.asList(
                map("plate", "AB123CD", "service", "Horodateur", "startTime", now - 3600000L, "endTime", now + 3600000L, "amount", 2.5, "zone", 1L),
                map("plate", "AB123CD", "service", "Horodateur", "startTime", now - 7200000L, "endTime", now - 3600000L, "amount", 1.5, "zone", 0L)));
        AppFixture.server().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                synchronized (requests) {
                    requests.add(r);
                }
                return new MockResponse().setBody(new Buffer().write(r.getPath().endsWith("/config") ? config : tickets));
            }
        });

        NewPVeActivity pve = GveFineKit.byDrawer(GveFineKit.home(), 3); // "Stationnement"
        assertEquals(Arrays.asList(TicketsCheckingFragment.class, ImmatriculationWithTitleVerbalisationFragment.class),
                GveFineKit.steps(pve).subList(0, 2));
        Spinner zones = pve.findViewById(R.id.zonesDropdown);
        AppFixture.idleUntil("zones", () -> zones.getAdapter() != null);
        assertEquals(3, zones.getAdapter().getCount()); // all zones, then the two of the config

        ((FormEditText) pve.findViewById(R.id.immatriculation)).getEditText().setText("AB-123-CD");
        ListView list = pve.findViewById(R.id.ticketsList);
        AppFixture.idleUntil("tickets", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        zones.setSelection(2); // "Verte"
        AppFixture.idleUntil("tickets of the zone", () -> list.getAdapter() != null
                && list.getAdapter().getView(1, null, list).findViewById(R.id.incompatibleZone).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.incompatibleZone).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.incompatibleZone).getVisibility());

        assertEquals("/gve/tickets/config", requests.get(0).getPath());
        RecordedRequest check = requests.get(1);
        assertEquals("/gve/tickets", check.getPath());
        assertEquals("security.lsmobile.gve", check.getHeader("app-name"));
        Map<?, ?> body = (Map<?, ?>) new MSTDecoder().decodeObject(check.getBody().readByteArray(), true, true, new HashMap<>());
        assertEquals("AB123CD", body.get("plate"));
        assertEquals(AppFixture.MATRICULE, body.get("agentId"));

        AppFixture.pick(list, 0);
        assertTrue(pve.getCurrentStep() instanceof ImmatriculationWithTitleVerbalisationFragment);
        assertEquals("AB123CD", GVeModelProvider.getInstance().getVehicle().getChildWrapper("Immatriculation").get());
    }
}
