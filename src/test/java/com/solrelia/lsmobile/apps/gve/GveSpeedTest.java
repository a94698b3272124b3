/*
 * Checks a speeding fine opened from the drawer, whose path starts with the device, the speed
 * measure, the NatInf list and the observation step. The test picks a device and types the legal
 * and measured speeds. It then picks a road type and checks the retained speed, after which the
 * NatInf list must offer a single code. Picking that code sets the infraction and keeps the speed
 * section enabled.
 */
package com.solrelia.lsmobile.apps.gve;

import static com.solrelia.lsmobile.testing.AppFixture.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.gve.lists.GVeNatInfsFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.steps.ConstatationFragment;
import com.solrelia.lsmobile.apps.gve.steps.MesureVitesseOnlyFragment;
import com.solrelia.lsmobile.apps.gve.steps.SelectionAppareilFragment;
import com.solrelia.lsmobile.testing.AppFixture;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G2: a speeding fine from the drawer: device and measure first, then the NatInf matching the excess. */
@RunWith(RobolectricTestRunner.class)
public class GveSpeedTest {

    @Test
    public void measureThenNatInfOfTheExcess() throws Exception {
        GveFineKit.loggedIn();
        NewPVeActivity pve = GveFineKit.byDrawer(GveFineKit.home(), 2); // "Vitesse"
        assertEquals(Arrays.asList(SelectionAppareilFragment.class, MesureVitesseOnlyFragment.class, GVeNatInfsFragment.class,
                ConstatationFragment.class), GveFineKit.steps(pve).subList(0, 4));

        pick(pve, R.id.Appareils, 2); // the separator, no local device, the separator, the device
        GVeModelProvider model = GVeModelProvider.getInstance();
        assertEquals("S42", model.getVitesseAppareil().getChildWrapper("NumeroSerie").get());
        AppFixture.next(pve);

        ((FormEditText) pve.findViewById(R.id.VitesseLegaleAutorisee)).getEditText().setText("80");
        ((FormEditText) pve.findViewById(R.id.VitesseMesuree)).getEditText().setText("97");
        // Picking from the road-type list must return to the measure step with AU stored.
        pick(pve, R.id.TypeVoie, 1);
        assertTrue(pve.getCurrentStep() instanceof MesureVitesseOnlyFragment);
        assertEquals("AU", model.getVitesse().getChildWrapper("TypeVoie").get());
        // Back from the road-type list, each speed keeps its own value; 97 measured is 92 retained.
        ModelWrapper speeds = model.getVitesseMesure();
        // The 92 retained is 12 over the 80 allowed, the excess the NatInf list is matched against
        // next.
        assertEquals(Arrays.asList("80", "97", "92"), Arrays.asList(speeds.getChildWrapper("VitesseLegaleAutorisee").get(),
                speeds.getChildWrapper("VitesseMesuree").get(), speeds.getChildWrapper("VitesseRetenue").get()));
        AppFixture.next(pve);

        ListView natinfs = pve.findViewById(R.id.resultsList);
        assertEquals(1, natinfs.getAdapter().getCount()); // 12 km/h over 80: class 3, 1 to 19
        pick(natinfs, 0);
        assertTrue(pve.getCurrentStep() instanceof ConstatationFragment);
        // The one code left is 11302. Picking it stores the type VIT.
        assertEquals("11302", model.getInfraction().getChildWrapper("CodeNatInf").get());
        assertEquals("VIT", model.getInfraction().getChildWrapper("TypeInfraction").get());
        assertTrue(model.getVitesse().isEnabled());
    }
}
