/*
 * Checks two ControlsDataSource rules. Reads that find nothing must still let a later add be
 * committed, which is seen after a second log-in. getCtrlPerHour must return 0 for controls that
 * all have the same date.
 */
package com.solrelia.lsmobile.apps.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;

import com.solrelia.lsmobile.apps.common.datasources.ControlsDataSource;
import com.solrelia.lsmobile.testing.AppFixture;
import com.solrelia.lsmobile.utils.activity.models.ControlsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ControlsDataSourceTest {

    /** Reads that find nothing must end their transaction, or the next write is never committed. */
    @Test
    public void readsEndTheirTransaction() {
        AppFixture.loginWithPassword();
        // Three reads that match nothing: an unknown id, an unknown fine legal id, and a cursor
        // closed at once.
        ControlsDataSource.getControl(404L);
        ControlsDataSource.setSyncByFineLegalId("none");
        ControlsDataSource.getCursor().close();
        ControlsModel control = new ControlsModel();
        control.context = ControlsModel.GVS_CONTROL_APP;
        control.agentId = AppFixture.MATRICULE;
        control.date = "2024-01-01T10:00:00";
        Long id = ControlsDataSource.add(control);

        // The second log-in comes before the read, so the control is found only if the add was
        // committed and not left in an open transaction.
        AppFixture.loginWithPassword();
        assertNotNull(ControlsDataSource.getControl(id));
    }

    /** Controls recorded at the same time span no interval, so no rate is given. */
    @Test
    public void controlsAtTheSameTimeGiveNoRate() {
        ControlsModel first = new ControlsModel();
        first.date = "2024-01-01T10:00:00";
        ControlsModel second = new ControlsModel();
        second.date = "2024-01-01T10:00:00";
        // Two equal dates give a zero-length span; the rate must be exactly 0.0, with no division
        // by that zero span.
        assertEquals(0.0D, ControlsDataSource.getCtrlPerHour(Arrays.asList(first, second)), 0.0D);
    }
}
