package com.solrelia.lsmobile.apps.gve;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.standin.StandInCard;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.db.DBCreator;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.PairingData;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.testing.AppFixture;
import com.solrelia.mste.MSTDecoder;
import com.solrelia.mste.MSTEncoder;

import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * For the tests of a new fine: the agent logged in with the card on a GVe-ready device (valid unit code, unit
 * certificate, permissions), referential rows sent as the server sends them (MSTE through
 * DBCreator.updateDBWithMSTE), and the agent's gestures on the GVe home and step screens.
 */
final class GveFineKit {
    private GveFineKit() {
    }

    /** Logged in with the card; the unit code (11 characters) and other repository parameters added to the pairing. */
    @SuppressWarnings("unchecked")
    static KeyPair loggedIn(String... labelValues) throws Exception {
        StandInCard.reset();
        AppFixture.loginWithCard();
        Map<String, Object> root = (Map<String, Object>) new MSTDecoder().decodeObject(
                Settings.LSMobile.PAIRING_DATA.value(), true, true, new HashMap<>());
        Map<String, Object> objects = (Map<String, Object>) root.get("objects");
        Map<String, Object> app = (Map<String, Object>) objects.get(Settings.LSMobile.URN.value());
        List<Object> urns = new ArrayList<>((List<Object>) app.get("_parameter"));
        List<String> params = new ArrayList<>(Arrays.asList("cnt.codeUnite", "UNITE000001"));
        params.addAll(Arrays.asList(labelValues));
        for (int i = 0; i < params.size(); i += 2) {
            Map<String, Object> param = new HashMap<>();
            param.put("entity", Arrays.asList("MSParameter"));
            param.put("_label", Arrays.asList(params.get(i)));
            param.put("_string", Arrays.asList(params.get(i + 1)));
            objects.put("param:" + params.get(i), param);
            if (!urns.contains("param:" + params.get(i))) urns.add("param:" + params.get(i));
        }
        app.put("_parameter", urns);
        PairingData.storePairingData(new MSTEncoder().encodeRootObject(root));
        Settings.LSMobile.REFERENTIALS_VERSION.setValue(SyncService.Referential.GVe.version);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        return GveTestKit.prodCertificate();
    }

    /** A referential object: "[entity]" then column/value pairs. */
    static Map<String, Object> row(String entity, Object... keyValues) {
        Map<String, Object> row = new HashMap<>();
        row.put("[entity]", entity);
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    /** A Natinf row as the referential sends it: every column given, 0 or empty unless overridden (flags are numbers). */
    static Map<String, Object> natinf(long code, String qualification, String category, Object... overrides) {
        Map<String, Object> n = row("Natinf", "[id]", code, "NI_CodeNatinf", code, "NI_Qualification", qualification,
                "NI_Categorie", category, "NI_DateApplication", 0L);
        for (String s : "TextePrevuPar TexteReprimePar StatutTexteLocal CodeCategorieNatinf CodeTypeNatinf CodeSousTypeNatinf FormatDateInfraction".split(" ")) {
            n.put("NI_" + s, "");
        }
        for (String s : ("MontantForfaitaire MontantForfaitaireMajore MontantForfaitaireMinore NombrePoints ClasseInfraction"
                + " ImputableConducteur ImputableTCG ImputableDonneurOrdres ImputableEmployeur EligibleContrevenantAbsent"
                + " EligibleSignatureModeParapheur EligibleRetentionPermisConduire EligibleAutorisationProvisoireCirculer"
                + " EligibleRepresentationVehiculeAuPlusTardLe EligibleEnlevementDemande EligibleImmobilisationVehicule"
                + " EligibleDepistageAlcoolemie InfosComplementairesObligatoire AppareilControleObligatoire InfractionSansVehicule"
                + " SaisieVehiculeObligatoire ContrevenantPersonneMorale CasPieton InterceptionObligatoire EligibleAmendeMinore").split(" ")) {
            n.put("NI_" + s, 0L);
        }
        for (int i = 0; i < overrides.length; i += 2) {
            n.put("NI_" + overrides[i], overrides[i + 1]);
        }
        return n;
    }

    @SafeVarargs
    static void seed(Map<String, Object>... rows) throws Exception {
        Map<String, Object> root = new HashMap<>();
        root.put("modelVersion", 1L);
        root.put("mode", 2L);
        root.put("objects", Arrays.asList(rows));
        DBCreator.updateDBWithMSTE(LSMobileApplication.getGlobalDatabase(), new MSTEncoder().encodeRootObject(root), "gve", 1, 1);
    }

    static GVeActivity home() {
        GVeActivity home = Robolectric.buildActivity(GVeActivity.class).setup().get();
        idle();
        return home;
    }

    /** A category of the home list, tapped (the list reacts to touches); then the new fine screen. */
    static NewPVeActivity byCategory(GVeActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.recycler_view);
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return started(home);
    }

    /** A drawer entry, then the new fine screen. */
    static NewPVeActivity byDrawer(GVeActivity home, int position) {
        pick(home.findViewById(R.id.left_drawer), position);
        return started(home);
    }

    private static NewPVeActivity started(GVeActivity home) {
        idle();
        Intent started;
        do started = shadowOf(home).getNextStartedActivity();
        while (!NewPVeActivity.class.getName().equals(started.getComponent().getClassName()));
        NewPVeActivity pve = Robolectric.buildActivity(NewPVeActivity.class, started).setup().get();
        idle();
        return pve;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    static void pick(ListView list, int position) {
        list.performItemClick(null, position, position);
        idle();
    }

    /** A row of the step's list. */
    static void pick(PathStepperActivity stepper, int position) {
        pick((ListView) stepper.findViewById(R.id.resultsList), position);
    }

    /** The navigation bar's "next", as the agent presses it: only when shown and enabled. */
    static void next(PathStepperActivity stepper) {
        View bar = stepper.findViewById(R.id.bottom_bar);
        if (bar.getVisibility() != View.VISIBLE || !bar.isEnabled()) {
            throw new AssertionError("no next from " + stepper.getCurrentStep());
        }
        click(bar);
    }

    /** The steps of the stepper's path from the current one on. */
    static List<Class<?>> steps(PathStepperActivity stepper) {
        List<Class<?>> steps = new ArrayList<>();
        for (BaseFragment s = stepper.getCurrentStep(); s != null; s = stepper.path.getStepAfter(s.getClass())) {
            steps.add(s.getClass());
        }
        return steps;
    }
}
