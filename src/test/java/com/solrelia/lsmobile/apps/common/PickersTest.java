/*
 * Checks the city and street pickers of the RA form against the Fantoir data. Before the sync the
 * city search finds nothing; after SyncService.SYNC_FANTOIR, picking a city fills the address
 * name, INSEE code and zip code, and picking a street fills the street. The form is then recreated
 * and the third-party form opened from it. There, choosing a second city must clear the street
 * already picked. search drives each picker step: it clicks the link, checks the step class, types
 * the text and returns the result list.
 */
package com.solrelia.lsmobile.apps.common;

import static com.solrelia.lsmobile.testing.AppFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.mce.AddTiersActivity;
import com.solrelia.lsmobile.apps.mce.MCe;
import com.solrelia.lsmobile.apps.mce.NewRAActivity;
import com.solrelia.lsmobile.apps.mce.lists.MCeAddressCity;
import com.solrelia.lsmobile.apps.mce.lists.MCeAddressStreets;
import com.solrelia.lsmobile.apps.mce.lists.MCeTiersAddressCity;
import com.solrelia.lsmobile.apps.mce.lists.MCeTiersAddressStreets;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeTiersModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.testing.AppFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** U5: the RA address tab's city and street pickers search the Fantoir database (empty until a sync brings it) and fill the address. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /**
     * The caller reads counts from the returned list right after typing, with no idle, so the
     * filtering must already be applied by then.
     */
    private static ListView search(PathStepperActivity form, int link, Class<?> picker, String text) {
        form.findViewById(link).findViewById(R.id.textview).performClick();
        idle();
        assertTrue(picker.isInstance(form.getCurrentStep()));
        ((EditText) form.getCurrentStep().getView().findViewById(R.id.searchText)).setText(text);
        return form.getCurrentStep().getView().findViewById(R.id.resultsList);
    }

    @Test
    public void cityAndStreetPickersUseFantoir() throws Exception {
        AppFixture.loginWithPassword();
        MCe mce = Robolectric.buildActivity(MCe.class).setup().get();
        mce.createNewRA();
        // createNewRA starts NewRAActivity for a result; that intent is replayed into a
        // controller, which is kept for the recreate later.
        ActivityController<NewRAActivity> controller = Robolectric.buildActivity(NewRAActivity.class, shadowOf(mce).getNextStartedActivityForResult().intent).setup();
        NewRAActivity form = controller.get();
        idle();
        ((ViewPager) form.findViewById(R.id.pager)).setCurrentItem(1);
        idle();

        // Before any Fantoir sync the search for "750" finds nothing; back returns to the form,
        // ready for the next search.
        assertEquals(0, search(form, R.id.cityLink, MCeAddressCity.class, "750").getCount());
        form.onBackPressed();
        idle();

        AppFixture.sync(SyncService.SYNC_FANTOIR);
        // After the sync, "750" and then "pari" each give a single city; the item click fills the
        // shared address model from that city.
        ListView cities = search(form, R.id.cityLink, MCeAddressCity.class, "750");
        assertEquals(1, cities.getCount());
        ((EditText) form.getCurrentStep().getView().findViewById(R.id.searchText)).setText("pari");
        assertEquals(1, cities.getCount());
        cities.performItemClick(null, 0, 0);
        idle();
        ModelWrapper address = MCeModelProvider.getInstance().getAddress();
        assertEquals("Paris", address.getChildWrapper("cityLink").getString());
        assertEquals("75056", address.getChildWrapper("inseeCode").getString());
        assertEquals("75001", address.getChildWrapper("zipCode").getString());

        // The street picker works in the same way, and its one result is stored in upper case.
        ListView streets = search(form, R.id.streetLink, MCeAddressStreets.class, "rivoli");
        assertEquals(1, streets.getCount());
        streets.performItemClick(null, 0, 0);
        idle();
        assertEquals("RUE DE RIVOLI", address.getChildWrapper("streetLink").getString());

        // Turned: the site changed afterwards reaches only the rebuilt form, not the destroyed one.
        controller.recreate();
        idle();
        // siteId is set on the shared information model after the recreate; form is then taken
        // from the controller again, so the steps below use the rebuilt activity.
        MCeModelProvider.getInstance().getInformation().getChildWrapper("siteId").set("13055");
        idle();
        form = controller.get();

        // A third party's address: its street is emptied when another city is chosen.
        form.newTiers();
        // The third-party form is also started for a result; type, role, civility and surname are
        // set on its model before AppFixture.next moves to its address step.
        AddTiersActivity tiers = Robolectric.buildActivity(AddTiersActivity.class, shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        idle();
        for (String[] field : new String[][] {{"type", "CON"}, {"role", "TEM"}, {"civility", "M."}, {"surname", "MARTIN"}}) {
            MCeTiersModelProvider.getInstance().getRoot().getChildWrapper(field[0]).set(field[1]);
        }
        AppFixture.next(tiers);
        search(tiers, R.id.cityLink, MCeTiersAddressCity.class, "pari").performItemClick(null, 0, 0);
        idle();
        search(tiers, R.id.streetLink, MCeTiersAddressStreets.class, "rivoli").performItemClick(null, 0, 0);
        idle();
        // Choosing a second city after a street has been picked must show the new city and clear
        // the street text.
        search(tiers, R.id.cityLink, MCeTiersAddressCity.class, "mars").performItemClick(null, 0, 0);
        idle();
        assertEquals("Marseille", ((TextView) tiers.findViewById(R.id.cityLink).findViewById(R.id.textview)).getText().toString());
        assertEquals("", ((TextView) tiers.findViewById(R.id.streetLink).findViewById(R.id.textview)).getText().toString());
    }
}
