package com.solrelia.lsmobile.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.testing.AppFixture;
import com.solrelia.mste.MSTDecoder;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C15: zone configuration and the ticket check of a plate, against the services stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {
    private MockWebServer server;

    @Before
    public void setUp() {
        AppFixture.loginWithPassword();
        server = AppFixture.server();
    }

    @Test
    public void configGivesZonesThresholdsAndForceFpsReasons() throws Exception {
        server.enqueue(AppFixture.mste(Map.of(
                "zones", List.of(Map.of("color", "#FF0000", "name", "Zone rouge", "fpsProviderId", 7)),
                "thresholds", List.of(Map.of("color", "#00FF00", "threshold", new BigDecimal(15))),
                "providersInfos", List.of(Map.of("options", new HashMap<>(Map.of("a", "b")))),
                "forceFps", List.of(Map.of("key", "K1", "label", "Motif", "zones", List.of("Zone rouge"))))));

        TicketConfig.TicketConfigResult config = new TicketConfig(TicketConfig.TicketsContext.GVS).execute("AB-123-CD").get();

        assertTrue(config.isValid());
        assertEquals("7", config.getZones().get(0).getFpsProviderId());
        assertEquals(Integer.valueOf(Color.GREEN), config.getColorForDelta(10));
        assertEquals("Motif", Settings.GVs.FORCE_FPS_REASONS.value().forceFps.get(0).label);
        RecordedRequest request = server.takeRequest();
        assertEquals("/gve/tickets/config", request.getPath());
        assertEquals("security.lsmobile.gvs", request.getHeader("app-name"));
        Map body = (Map) new MSTDecoder().decodeObject(request.getBody().readByteArray(), false, true, new HashMap<>());
        assertEquals("AB123CD", body.get("plate"));
        assertEquals("lsm-test", body.get("uuid"));
    }

    @Test
    public void checkerParsesTheTicketsOfThePlate() throws Exception {
        GVeModelProvider.newInstance();
        long now = System.currentTimeMillis();
        server.enqueue(AppFixture.mste(List.of(Map.of("service", "Horodateur", "plate", "AB123CD", "startTime", now - 60000,
                "endTime", now + 3600000, "amount", "2.5", "zone", List.of(3), "zoneNames", "Zone rouge"))));

        TicketChecker.TicketResult result = new TicketChecker(RuntimeEnvironment.getApplication(), TicketChecker.TicketsContext.GVE)
                .execute("AB-123-CD").get();

        assertTrue(result.isValid());
        TicketChecker.Ticket ticket = result.getTickets().get(0);
        assertTrue(ticket.isValid());
        assertEquals(Arrays.asList(3), ticket.getZones());
        assertEquals(2.5, ticket.getAmountDbl(), 0);
        assertEquals("OTHER", ticket.getTicketType());
        RecordedRequest request = server.takeRequest();
        assertEquals("/gve/tickets", request.getPath());
        Map body = (Map) new MSTDecoder().decodeObject(request.getBody().readByteArray(), false, true, new HashMap<>());
        assertEquals(AppFixture.MATRICULE, body.get("agentId"));
        assertEquals("AB123CD", body.get("plate"));
    }
}
