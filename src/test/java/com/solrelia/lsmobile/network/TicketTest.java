/*
 * Tests TicketConfig and TicketChecker against the MockWebServer that AppFixture provides. setUp
 * logs in, prepares the services and keeps the server. Each test runs its task with
 * execute(...).get(), checks the parsed result, then takes the recorded request and decodes its
 * MST body with MSTDecoder to check what was sent.
 */
package com.solrelia.lsmobile.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.testing.AppFixture;
import com.solrelia.mste.MSTDecoder;

import java.util.Arrays;
import java.util.HashMap;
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
    /**
     * Requests are recorded in arrival order and read back one at a time with takeRequest.
     */
    private MockWebServer server;

    @Before
    public void setUp() {
        AppFixture.loginWithPassword();
        AppFixture.services();
        server = AppFixture.server();
    }

    @Test
    public void configGivesZonesThresholdsAndForceFpsReasons() throws Exception {
        // The plate is given with dashes, while the body asserted below carries "CD456EF": the
        // dashes are stripped before sending.
        TicketConfig.TicketConfigResult config = new TicketConfig(TicketConfig.TicketsContext.GVS).execute("CD-456-EF").get();

        assertTrue(config.isValid());
        assertEquals(2, config.getZones().size());
        assertEquals("11", config.getZones().get(0).getFpsProviderId());
        // A delta of 3 maps to red and 10 to orange (#FFA500), thresholds that come from the
        // configuration the server returns.
        assertEquals(Integer.valueOf(Color.RED), config.getColorForDelta(3));
        assertEquals(Integer.valueOf(Color.parseColor("#FFA500")), config.getColorForDelta(10));
        // Running the config task also stores the force-FPS reasons in Settings, where they are
        // read back here.
        assertEquals("Ticket d'un autre véhicule", Settings.GVs.FORCE_FPS_REASONS.value().forceFps.get(0).label);
        RecordedRequest request = server.takeRequest();
        assertEquals("/gve/tickets/config", request.getPath());
        assertEquals("security.lsmobile.gvs", request.getHeader("app-name"));
        // The body is cloned so that reading it does not drain the recorded buffer.
        Map body = (Map) new MSTDecoder().decodeObject(request.getBody().clone().readByteArray(), false, true, new HashMap<>());
        assertEquals("CD456EF", body.get("plate"));
        // The uuid sent matches the SERVICES_UUID setting.
        assertEquals(Settings.LSMobile.SERVICES_UUID.value(), body.get("uuid"));
    }

    @Test
    public void checkerParsesTheTicketsOfThePlate() throws Exception {
        // The GVe model provider is created before the checker runs.
        GVeModelProvider.newInstance();

        TicketChecker.TicketResult result = new TicketChecker(RuntimeEnvironment.getApplication(), TicketChecker.TicketsContext.GVE)
                .execute("CD-456-EF").get();

        assertTrue(result.isValid());
        assertEquals(2, result.getTickets().size());
        TicketChecker.Ticket running = result.getTickets().get(0);
        assertTrue(running.isValid());
        assertEquals(Arrays.asList(1), running.getZones());
        // Compared exactly, with a delta of 0.
        assertEquals(250, running.getAmountDbl(), 0);
        assertEquals("TICKET", running.getTicketType());
        // The second ticket of the plate is parsed but reported as not valid.
        assertFalse(result.getTickets().get(1).isValid());
        RecordedRequest request = server.takeRequest();
        assertEquals("/gve/tickets", request.getPath());
        Map body = (Map) new MSTDecoder().decodeObject(request.getBody().clone().readByteArray(), false, true, new HashMap<>());
        // agentId is the fixture's MATRICULE.
        assertEquals(AppFixture.MATRICULE, body.get("agentId"));
        assertEquals("CD456EF", body.get("plate"));
        // A plate the server has no tickets for yields an empty list.
        assertTrue(new TicketChecker(RuntimeEnvironment.getApplication(), TicketChecker.TicketsContext.GVE)
                .execute("AB-123-CD").get().getTickets().isEmpty());
    }
}
