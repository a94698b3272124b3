/*
 * Checks the offender steps: identity, address with e-mail and street, identity document with
 * licence category, and imputation to an employer. setUp logs in, starts a new fine and builds
 * NewPVeActivity directly. open loads a step and returns its view once the main looper has idled.
 * pick opens a link's list and takes the row whose code matches, and search types into the list's
 * search box and takes the first result. The first test sets a birth date sixteen years and one
 * day back, then checks the warnings for categories B and AM and for an AM issue date. The second
 * checks that picking B before any date shows no dialog.
 */
package com.solrelia.lsmobile.apps.gve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.longform.widgets.FormDateStupidFormat;
import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.steps.ContrevenantAdresseFragment;
import com.solrelia.lsmobile.apps.gve.steps.ContrevenantFragment;
import com.solrelia.lsmobile.apps.gve.steps.ContrevenantPieceIdentiteFragment;
import com.solrelia.lsmobile.apps.gve.steps.ImputationFragment;
import com.solrelia.lsmobile.apps.gve.steps.TargetImputationFragment;
import com.solrelia.lsmobile.apps.gve.steps.TargetImputationPieceIdentiteFragment;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.testing.AppFixture;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** G8: offender identity, e-mail, imputation and the licence category picked against the holder's age. */
@RunWith(RobolectricTestRunner.class)
public class OffenderTest {
    /**
     * Built fresh in setUp for each test. Every helper reads its views from it.
     */
    private NewPVeActivity screen;

    @Before
    public void setUp() throws Exception {
        GveFineKit.loggedIn();
        // The new fine is started before the screen is built, so the screen opens on it.
        GveFineKit.newFine();
        screen = Robolectric.buildActivity(NewPVeActivity.class).setup().get();
    }

    /**
     * Idles the main looper after loading so the step has a view. requireView throws if it has
     * none.
     */
    private View open(Class<? extends com.solrelia.lsmobile.apps.common.BaseFragment> step) {
        screen.loadFragment(step);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getCurrentStep().requireView();
    }

    /** Opens a link's list from the current step and picks the row of that code, as the agent does. */
    private void pick(int link, String code) {
        AppFixture.click(screen.getCurrentStep().requireView().findViewById(link).findViewById(R.id.textview));
        ListView list = screen.getCurrentStep().requireView().findViewById(R.id.resultsList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Rows may be IconNameCode, compared by their code, or plain values, compared
            // directly. If no row matches, nothing is picked and the list stays open.
            if (code.equals(row instanceof IconNameCode ? ((IconNameCode) row).getCode() : row)) {
                AppFixture.pick(list, i);
                return;
            }
        }
    }

    /** Opens a link's list from the current step, searches it and picks the first row. */
    private void search(int link, String text) {
        AppFixture.click(screen.getCurrentStep().requireView().findViewById(link).findViewById(R.id.textview));
        ((EditText) screen.findViewById(R.id.searchText)).setText(text);
        // Row 0 of the filtered results is taken, so the search text must bring the wanted entry
        // first.
        AppFixture.pick(screen, 0);
    }

    @Test
    public void identityImputationAndLicenceAge() {
        GVeModelProvider provider = GVeModelProvider.getInstance();
        // The path runs from the address to the identity document and then to imputation.
        assertEquals(ContrevenantPieceIdentiteFragment.class, screen.path.getStepAfter(ContrevenantAdresseFragment.class).getClass());
        assertEquals(ImputationFragment.class, screen.path.getStepAfter(ContrevenantPieceIdentiteFragment.class).getClass());

        Calendar born = Calendar.getInstance();
        // Born sixteen years and one day ago, so the holder has just turned 16.
        born.add(Calendar.YEAR, -16);
        born.add(Calendar.DAY_OF_MONTH, -1);
        View identity = open(ContrevenantFragment.class);
        ((FormDropDown) identity.findViewById(R.id.Civilite)).setItemSelected("M.");
        // Lets the civility choice settle before the birth date is typed.
        shadowOf(Looper.getMainLooper()).idle();
        FormDateStupidFormat birth = identity.findViewById(R.id.DateNaissance);
        // Calendar months start at zero, hence the +1. Day and month are zero-padded to two
        // digits.
        birth.setDay(String.format("%02d", born.get(Calendar.DAY_OF_MONTH)));
        birth.setMonth(String.format("%02d", born.get(Calendar.MONTH) + 1));
        birth.setYear(String.valueOf(born.get(Calendar.YEAR)));

        EditText mail = open(ContrevenantAdresseFragment.class).findViewById(R.id.mail).findViewById(R.id.widget_mail_text);
        mail.setText("jean.dupont@");
        // An address ending at @ fails validation, and one with a full domain passes.
        assertFalse(provider.getPersonneIntercepteeAddress().getChildWrapper("MessagerieElectronique").isValid());
        mail.setText("jean.dupont@mairie.example");
        assertTrue(provider.getPersonneIntercepteeAddress().getChildWrapper("MessagerieElectronique").isValid());
        // A street of Paris does not stay once the city becomes Pau.
        AppFixture.sync(SyncService.SYNC_FANTOIR);
        search(R.id.CommuneLink, "paris");
        search(R.id.LibelleVoieLink, "rivoli");
        assertEquals("RUE DE RIVOLI", provider.getPersonneIntercepteeAddress().getChildWrapper("LibelleVoie").get());
        search(R.id.CommuneLink, "pau");
        // Changing the city to Pau must clear both the shown street and the stored one.
        assertEquals("", ((TextView) screen.findViewById(R.id.LibelleVoieLink).findViewById(R.id.textview)).getText().toString());
        assertEquals("", provider.getPersonneIntercepteeAddress().getChildWrapper("LibelleVoie").getString(""));

        // France is set as the issuing country before the document step opens.
        provider.getPersonneInterceptee().getChildWrapper("PaysDelivrancePI").set("FRA");
        open(ContrevenantPieceIdentiteFragment.class);
        pick(R.id.NaturePIEnumLink, "PCO");
        // B is stored even at 16. The dialog must carry the invalid licence date message built
        // with 17 and 16.
        pick(R.id.CategoriePermis, "B");
        assertEquals("B", provider.getPersonneInterceptee().getChildWrapper("CategoriePermis").get());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.gve_alert_invalid_permis_date, 17, 16), shadowOf(warning).getMessage().toString());

        // Reset so the null check below sees only dialogs shown from here on.
        ShadowAlertDialog.reset();
        pick(R.id.CategoriePermis, "AM");
        assertEquals("AM", provider.getPersonneInterceptee().getChildWrapper("CategoriePermis").get());
        // AM at 16 is stored with no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // An AM licence issued three years ago, when the holder was 13.
        Calendar issued = Calendar.getInstance();
        issued.add(Calendar.YEAR, -3);
        // Typing the issue date alone brings the obtention-date message, built with 14 and 13.
        FormDateStupidFormat licence = screen.getCurrentStep().requireView().findViewById(R.id.DateDelivrancePI);
        licence.setDay(String.format("%02d", issued.get(Calendar.DAY_OF_MONTH)));
        licence.setMonth(String.format("%02d", issued.get(Calendar.MONTH) + 1));
        licence.setYear(String.valueOf(issued.get(Calendar.YEAR)));
        assertEquals(screen.getString(R.string.gve_alert_invalid_permis_date_obtention, 14, 13),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // With the employer sought, the imputation steps fill the employer wrapper instead of the
        // offender's.
        provider.getInfraction().getChildWrapper("ResponsabilitePenaleRecherchee").set("EMPLOYEUR");
        open(TargetImputationFragment.class);
        open(TargetImputationPieceIdentiteFragment.class);
        pick(R.id.NaturePIEnumLink, "PCO");
        pick(R.id.CategoriePermis, "C");
        assertEquals("C", provider.getEmployeur().getChildWrapper("CategoriePermis").get());
    }

    @Test
    public void licenceCategoryPickedBeforeTheDates() {
        // Same FRA preset as above, but no birth or issue date is typed, so B must be stored and
        // no dialog shown.
        GVeModelProvider.getInstance().getPersonneInterceptee().getChildWrapper("PaysDelivrancePI").set("FRA");
        open(ContrevenantPieceIdentiteFragment.class);
        pick(R.id.NaturePIEnumLink, "PCO");
        pick(R.id.CategoriePermis, "B");
        assertEquals("B", GVeModelProvider.getInstance().getPersonneInterceptee().getChildWrapper("CategoriePermis").get());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
