package com.solrelia.lsmobile.apps.fps;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.steps.precontrols.PrecontrolsList;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.testing.AppFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** F7: a pre-control from the server, checked against the GVs referential, turned into an FPS. */
@RunWith(RobolectricTestRunner.class)
public class FpsPrecontrolTest {

    @Before
    public void setUp() throws Exception {
        FpsKit.login("gvs.hasPrecontrols", "true", "gvs.configuration", FpsKit.SHORT_PATH);
    }

    @Test
    public void precontrolBecomesAnFpsInItsZone() throws Exception {
        AppFixture.drawer(FpsKit.openControl(), "PRECONTROLS");
        PrecontrolsList list = Robolectric.buildActivity(PrecontrolsList.class, AppFixture.started(PrecontrolsList.class)).setup().get();
        ListView precontrols = list.findViewById(R.id.precontrols_list);
        AppFixture.idleUntil("precontrols listed", () -> precontrols.getAdapter() != null && precontrols.getAdapter().getCount() == 1);
        precontrols.performItemClick(precontrols.getAdapter().getView(0, null, precontrols), 0, 0);
        AppFixture.started(NewFPSActivity.class);
        assertEquals("P1", FPSModelProvider.getInstance().getPrecontrolId());
        assertEquals("the precontrol's photo", 1, FPSModelProvider.getInstance().getGallery().getInternalList().size());

        ModelWrapper vehicle = FPSModelProvider.getInstance().getVehicle();
        ModelWrapper address = FPSModelProvider.getInstance().getAdresse();
        assertEquals("AB123CD", vehicle.getChildWrapper("Immatriculation").getString(""));
        assertEquals("FRA", vehicle.getChildWrapper("PaysImmatriculation").getString(""));
        assertEquals("RENAULT", vehicle.getChildWrapper("Marque").getString(""));
        assertEquals("Rue de Rivoli", address.getChildWrapper("LibelleVoie").getString(""));
        assertEquals("75", address.getChildWrapper("Departement").getString(""));
        assertEquals(1, (int) Settings.GVs.LAST_ZONE_ID.value(-1));
    }
}
