/*
 * Checks the offence place step, a ViewPager with postal address, PK/PR, GPS and UTM pages. The
 * first test gives a simulated GPS fix to the home screen's location manager. It waits until
 * reverse geocoding against the mock server fills the address, then moves through the pager with
 * page, typing or reloading each value and reading it from the model. The second test marks the
 * fine as a RIF's and checks that the location action then leaves the latitude empty.
 */
package com.solrelia.lsmobile.apps.gve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;

import androidx.viewpager.widget.ViewPager;

import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.steps.ArreteFragment;
import com.solrelia.lsmobile.apps.gve.steps.LieuInfractionPagerFragment;
import com.solrelia.lsmobile.testing.AppFixture;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G6: the offence place by postal address (reverse geocoding of the GPS fix), PK/PR, GPS and UTM. */
@RunWith(RobolectricTestRunner.class)
public class GvePlaceTest {
    /**
     * Switching page and then idling lets the new page build its views before they are looked up.
     */
    private static void page(ViewPager pager, int index) {
        pager.setCurrentItem(index);
        AppFixture.idle();
    }

    @Test
    public void postalPkPrGpsAndUtmPages() throws Exception {
        GveFineKit.loggedIn();
        AppFixture.services();
        Location fix = new Location("gps");
        fix.setLatitude(45.764);
        fix.setLongitude(4.8357);
        fix.setAltitude(170.4);

        GVeActivity home = GveFineKit.home();
        // The fix is simulated on the home screen's manager before the fine screen opens.
        shadowOf(home.getSystemService(LocationManager.class)).simulateLocation(fix); // the GPS's fix, to the tracker the screen started
        NewPVeActivity pve = GveFineKit.byCategory(home, 3); // "Stationnement"
        AppFixture.pick(pve, 0);
        pve.loadFragment(LieuInfractionPagerFragment.class);
        AppFixture.idle();

        GVeModelProvider model = GVeModelProvider.getInstance();
        ModelWrapper address = model.getEmplacementAddress();
        // Waits for the geocoding reply to fill the city before the request is read.
        AppFixture.idleUntil("address", () -> "Lyon".equals(address.getChildWrapper("Commune").get()));
        // A one-second bound, so a missing call fails the test rather than blocking it.
        RecordedRequest geocoding = AppFixture.server().takeRequest(1, TimeUnit.SECONDS);
        assertTrue(geocoding.getPath(), geocoding.getPath().endsWith("/security/location/reverse-geocode/v1/"));
        // Coordinates are sent as strings with seven decimals, so 45.764 becomes 45.7640000.
        assertEquals("{\"latitude\":\"45.7640000\",\"longitude\":\"4.8357000\"}", geocoding.getBody().clone().readUtf8());
        assertEquals("69382", address.getChildWrapper("CodeInsee").get());
        assertEquals("69", address.getChildWrapper("Departement").get());
        assertEquals("Rue de la République", address.getChildWrapper("LibelleVoie").get());
        assertEquals("12", address.getChildWrapper("Numero").get());

        ViewPager pager = pve.findViewById(R.id.pager);
        page(pager, 1);
        ((FormEditText) pager.findViewById(R.id.repereKilometrique)).getEditText().setText("PR 12+300");
        assertEquals("PR 12+300", model.getEmplacement().getChildWrapper("RepereKilometrique").get());

        page(pager, 2);
        shadowOf(pve).clickMenuItem(R.id.action_location); // reads the fix again
        AppFixture.idle();
        ModelWrapper coordinates = model.getEmplacementCoordonnees();
        // GPS values are stored with five decimals and the altitude as a whole number, so 170.4
        // becomes 170.
        assertEquals("45.76400", coordinates.getChildWrapper("GPSLatitude").get());
        assertEquals("4.83570", coordinates.getChildWrapper("GPSLongitude").get());
        assertEquals("170", coordinates.getChildWrapper("Altitude").get());

        page(pager, 3);
        FieldWrapper utm = coordinates.getChildWrapper("UTM");
        ((FormEditText) pager.findViewById(R.id.UTM)).getEditText().setText("31 T FL 42744 69465");
        // The UTM text is stored as typed and must pass its field's validation.
        assertEquals("31 T FL 42744 69465", utm.get());
        assertTrue(utm.isValid());
        // With the last page valid, moving next leads to the decree step.
        AppFixture.next(pve);
        assertTrue(pve.getCurrentStep() instanceof ArreteFragment);
    }

    @Test
    public void locationButtonOfTheGpsPageOfARif() throws Exception {
        GveFineKit.loggedIn();
        AppFixture.services();
        NewPVeActivity pve = GveFineKit.byCategory(GveFineKit.home(), 3); // "Stationnement"
        AppFixture.pick(pve, 0);
        // Set after the NatInf pick and before the place step loads.
        GVeModelProvider.getInstance().setMyRIFId("R1"); // a RIF's fine: no GPS service is bound
        pve.loadFragment(LieuInfractionPagerFragment.class);
        AppFixture.idle();

        page(pve.findViewById(R.id.pager), 2);
        shadowOf(pve).clickMenuItem(R.id.action_location);
        AppFixture.idle();
        // The latitude stays null after the location action.
        assertNull(GVeModelProvider.getInstance().getEmplacementCoordonnees().getChildWrapper("GPSLatitude").get());
    }
}
