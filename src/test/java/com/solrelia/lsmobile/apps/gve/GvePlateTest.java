/*
 * Checks the vehicle and plate steps against the stolen-vehicle file (FVV). setUp stores a hash
 * set of two plates in FVV and records a sync time under the FVV thread key of the ThreadInfo
 * preferences. The first test picks a vehicle type and make, then types a plate in lower case and
 * picks its country. It expects the stolen-vehicle dialog, then checks that the double-entry step
 * disables the bottom bar for a differing entry and enables it for a matching one. The second test
 * types plates into the stolen-vehicles screen of the drawer and reads its result text.
 */
package com.solrelia.lsmobile.apps.gve;

import static com.solrelia.lsmobile.testing.AppFixture.click;
import static com.solrelia.lsmobile.testing.AppFixture.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.steps.ImmatriculationFragment;
import com.solrelia.lsmobile.apps.gve.steps.LieuInfractionPagerFragment;
import com.solrelia.lsmobile.apps.gve.steps.ResaisieImmatriculation;
import com.solrelia.lsmobile.apps.gve.steps.VehicleFragment;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.testing.AppFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** G7: vehicle and make, plate typed then picked by country, double entry, and the stolen-vehicle file (FVV). */
@RunWith(RobolectricTestRunner.class)
public class GvePlateTest {
    private NewPVeActivity pve;

    @Before
    public void setUp() throws Exception {
        GveFineKit.loggedIn();
        // What the FVV sync step stores: the server's hash set, then the thread's sync time.
        FVV.update((FVV.getPlateHash("ZZ-999-ZZ") + FVV.getPlateHash("AB-123-CD")).getBytes());
        // commit writes at once, so the sync time is stored before any screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("ThreadInfo", Context.MODE_PRIVATE).edit()
                .putLong(Settings.GVe.THREADS_LSMOBILE_FVV.value(), System.currentTimeMillis()).commit();
    }

    @Test
    public void vehiclePlateDoubleEntryAndStolenCheck() throws Exception {
        pve = GveFineKit.byCategory(GveFineKit.home(), 3); // "Stationnement"
        pick(pve, 0); // the NatInf
        // Answering no to video verbalisation sends the path to the vehicle step.
        click(pve.findViewById(R.id.isVideoVerbalisation).findViewById(R.id.widget_toggle_no));
        AppFixture.next(pve);
        assertTrue(pve.getCurrentStep() instanceof VehicleFragment);

        ModelWrapper vehicle = GVeModelProvider.getInstance().getVehicle();
        pick(pve, R.id.genre, 1);
        pick(pve, R.id.marque, -1); // favourites: separator, RENAULT; all: separator, DACIA, RENAULT
        assertEquals("RENAULT", vehicle.getChildWrapper("Marque").get());
        // With the intercepted vehicle set to yes, next reaches the plate step.
        click(pve.findViewById(R.id.VehiculeIntercepte).findViewById(R.id.widget_toggle_yes));
        AppFixture.next(pve);
        assertTrue(pve.getCurrentStep() instanceof ImmatriculationFragment);

        ((FormEditText) pve.findViewById(R.id.immatriculation)).getEditText().setText("ab-123-cd");
        // Row 0 is France. The plate is stored in upper case, so ab-123-cd becomes AB-123-CD.
        pick(pve, 0); // France, the country the plate matches
        assertEquals("FRA", vehicle.getChildWrapper("PaysImmatriculation").get());
        assertEquals("AB-123-CD", vehicle.getChildWrapper("Immatriculation").get());
        // The plate is in the stored set, so a dialog comes up, and the step stays put until it is
        // acknowledged.
        AlertDialog stolen = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(pve.getString(R.string.gve_stolen_fvv_found_title), shadowOf(stolen).getTitle());
        assertTrue(pve.getCurrentStep() instanceof ImmatriculationFragment);
        click(stolen.getButton(AlertDialog.BUTTON_POSITIVE)); // noted, the fine goes on
        assertTrue(pve.getCurrentStep() instanceof LieuInfractionPagerFragment);

        // Loaded directly. The second entry is compared with the stored AB-123-CD.
        pve.loadFragment(ResaisieImmatriculation.class);
        AppFixture.idle();
        EditText again = ((FormEditText) pve.findViewById(R.id.ResaisieImmatriculation)).getEditText();
        again.setText("AB-123-CE");
        // One differing letter disables the bottom bar, and the matching entry enables it again.
        assertFalse(pve.findViewById(R.id.bottom_bar).isEnabled());
        again.setText("AB-123-CD");
        assertTrue(pve.findViewById(R.id.bottom_bar).isEnabled());
    }

    @Test
    public void stolenCarsScreen() throws Exception {
        GVeActivity home = GveFineKit.home();
        pick((ListView) home.findViewById(R.id.left_drawer), 5); // "Véhicules volés", after "Stationnement" and "Procès-verbaux faits"
        EditText plate = home.findViewById(R.id.immatriculation);
        TextView result = home.findViewById(R.id.isStolenTxt);
        // The spaced lower-case plate is found, and the message shows it in upper case with its
        // spaces kept.
        plate.setText("ab 123 cd");
        assertEquals(home.getString(R.string.gve_stolen_fvv_found, "AB 123 CD"), result.getText().toString());
        // A plate missing from the set gets the not-found message with the plate as typed.
        plate.setText("AB-123-CE");
        assertEquals(home.getString(R.string.gve_stolen_fvv_notfound, "AB-123-CE"), result.getText().toString());
    }
}
