/*
 * Walks the measurement steps of a fine under Robolectric and checks what they write into the
 * GVeModelProvider singleton. setUp logs in and keeps the model. startByCategory opens a screen
 * from a home category and picks the first NatInf. type fills either a FormEditText value or a
 * plain EditText inside a widget. The alcohol test goes through screening, device and two timed
 * measures, then checks the simplified XML, the retained rate and the spelled-out description. The
 * noise and pollution test sets the infraction type by hand through measureType and reads the
 * device each type receives.
 */
package com.solrelia.lsmobile.apps.gve;

import static com.solrelia.lsmobile.testing.AppFixture.click;
import static com.solrelia.lsmobile.testing.AppFixture.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.solrelia.longform.widgets.FormEditText;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.steps.DepistageFragment;
import com.solrelia.lsmobile.apps.gve.steps.LieuInfractionPagerFragment;
import com.solrelia.lsmobile.apps.gve.steps.MesureBruitFragment;
import com.solrelia.lsmobile.apps.gve.steps.SelectionAppareilFragment;
import com.solrelia.lsmobile.apps.gve.helpers.DescriptionStringBuilder;
import com.solrelia.lsmobile.testing.AppFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G4: the measure steps of a fine: alcohol (screening, device, two measures), noise, pollution. */
@RunWith(RobolectricTestRunner.class)
public class GveMeasuresTest {
    private NewPVeActivity pve;
    /**
     * The shared model instance, read back after each step in place of the views.
     */
    private GVeModelProvider model;

    @Before
    public void setUp() throws Exception {
        GveFineKit.loggedIn();
        model = GVeModelProvider.getInstance();
    }

    private void startByCategory(int position) {
        pve = GveFineKit.byCategory(GveFineKit.home(), position);
        // Row 0 of the NatInf list is taken so the screen moves on to the fine's own steps.
        pick(pve, 0); // the NatInf
    }

    private void type(int widget, int field, String text) {
        View w = pve.findViewById(widget);
        // Valeur is a FormEditText with its text box inside it. Hours and minutes are plain
        // EditTexts found directly, so any other field id must name an EditText or the cast fails.
        EditText e = field == R.id.Valeur ? ((FormEditText) w.findViewById(field)).getEditText() : w.findViewById(field);
        e.setText(text);
    }

    @Test
    public void alcoholScreeningDeviceAndTwoMeasures() throws Exception {
        startByCategory(5); // "Alcoolémie"
        // Jumps to the screening step and idles, so its views exist before the motif spinner is
        // looked up.
        pve.loadFragment(DepistageFragment.class);
        AppFixture.idle();
        ((Spinner) pve.findViewById(R.id.Motif).findViewById(R.id.spinner)).setSelection(4); // "Sur ordre de l'OPJ"
        AppFixture.idle();
        // With the motif set, row 2 of the OPJ reference list must hold agent 2002.
        pick(pve, R.id.ReferenceOPJ, 2);
        assertEquals("2002", model.getAlcoolemieReferenceOPJ().getChildWrapper("Identifiant").get());
        AppFixture.next(pve);
        // Row 2 of the device list is device E12.
        pick(pve, R.id.Appareils, 2);
        assertEquals("E12", model.getAlcoolemieAppareil().getChildWrapper("NumeroSerie").get());
        AppFixture.next(pve);

        // The 30-minute question is answered no before the times and the first measure are typed.
        click(pve.findViewById(R.id.AvoirFumeOuConsommeProduitDans30min).findViewById(R.id.widget_toggle_no));
        type(R.id.Horodate, R.id.hours, "00"); // screening at 00:01, first measure at 00:02
        type(R.id.Horodate, R.id.minutes, "01");
        type(R.id.PremiereMesure, R.id.Valeur, "0.30");
        type(R.id.PremiereMesure, R.id.hours, "00");
        type(R.id.PremiereMesure, R.id.minutes, "02");
        AppFixture.next(pve);
        ((Spinner) pve.findViewById(R.id.DemandeurSecondeMesure).findViewById(R.id.spinner)).setSelection(1);
        // Lets the requester chosen at index 1 take effect before the second measure fields are
        // filled.
        AppFixture.idle();
        type(R.id.SecondeMesure, R.id.Valeur, "0.31");
        type(R.id.SecondeMesure, R.id.hours, "00");
        type(R.id.SecondeMesure, R.id.minutes, "04");
        // After the second measure, the path must move on to the place step.
        AppFixture.next(pve);
        assertTrue(pve.getCurrentStep() instanceof LieuInfractionPagerFragment);

        // The XML must carry the first measure with its own time. That time is the screening
        // timestamp with 00:01:00 replaced by 00:02:00, the minute typed for the first measure.
        String xml = model.toSimplifiedXML();
        assertTrue(xml, xml.contains("<PremiereMesure>") && xml.contains("<DateHeure>" + model.getInfos().getChildWrapper("Horodate")
                .getString().replace("00:01:00", "00:02:00") + "</DateHeure>"));
        // The retained rate is the lower of the two measures less the 0.04 margin.
        assertEquals("0.26", model.getTauxRetenu().getChildWrapper("Valeur").get());
        // The 0.26 above comes from 0.30, the lower of 0.30 and 0.31, less 0.04. The unit is
        // stored apart from the value.
        assertEquals("mg/l", model.getTauxRetenu().getChildWrapper("Unite").get());
        // The rates are spelled out in the statement, built after the summary: a round rate gets no "-zéro".
        DescriptionStringBuilder.getResumeString();
        // Read only after getResumeString has run. The 0.30 measure must be spelled as thirty,
        // with no trailing zero word.
        String description = DescriptionStringBuilder.getDescriptionString();
        assertTrue(description, description.contains("0.30 (zéro virgule trente)"));
    }

    /** No NatInf type leads there (NatInf.getTypeInfraction knows STA, VIT, ALC, AUT): the type is set as the NatInf step sets it. */
    private void measureType(String type) {
        // Only the section matching the type stays enabled: Autre is turned off, Bruit is on for
        // BRU and PollutionAir is on for POL.
        model.getInfraction().getChildWrapper("TypeInfraction").set(type);
        model.getInfraction().getModelWrapper("Autre").setIsEnabled(false);
        model.getInfraction().getModelWrapper("Bruit").setIsEnabled("BRU".equals(type));
        model.getInfraction().getModelWrapper("PollutionAir").setIsEnabled("POL".equals(type));
        // The path is recomputed after the flags change and before the device step is loaded.
        pve.recomputePath();
        pve.loadFragment(SelectionAppareilFragment.class);
        AppFixture.idle();
        // Index -1 is passed to pick. The callers then read the chosen device from the wrapper of
        // the type they set.
        pick(pve, R.id.Appareils, -1);
    }

    @Test
    public void noiseAndPollutionMeasures() throws Exception {
        // Category 7 with its first NatInf, after which the type is forced to BRU.
        startByCategory(7); // "Bruit"
        measureType("BRU");
        assertEquals("E13", model.getBruitAppareil().getChildWrapper("NumeroSerie").get());
        AppFixture.next(pve);
        assertTrue(pve.getCurrentStep() instanceof MesureBruitFragment);
        // The typed 96 must reach ValeurProxy of the noise emission wrapper.
        type(R.id.EmissionSonore, R.id.Valeur, "96");
        assertEquals("96", model.getEmissionSonore().getChildWrapper("ValeurProxy").get());

        // Called again on the same screen, it switches the type to POL and runs the device step
        // anew, this time filling the pollution device.
        measureType("POL");
        assertEquals("E13", model.getPollutionAppareil().getChildWrapper("NumeroSerie").get());
    }
}
