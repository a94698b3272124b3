package com.solrelia.lsmobile.apps.gve;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.standin.StandInCard;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.common.datasources.NatInfsDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.testing.AppFixture;

import java.io.StringWriter;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.Cursor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.openssl.PEMWriter;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * For the tests of a fine: the agent logged in with the card on a GVe-ready device (valid unit code, unit
 * certificate, permissions), a fine entered or saved on the stand-in's parking NatInf, and the agent's gestures
 * on the GVe home screen.
 */
public final class GveFineKit {
    static final String NATINF = "25001";

    private GveFineKit() {
    }

    /** Logged in with the card (the stand-in's unit code has the 11 characters a fine needs); these repository parameters added to the pairing. */
    static KeyPair loggedIn(String... labelValues) throws Exception {
        StandInCard.reset();
        AppFixture.loginWithCard();
        AppFixture.pairingParameters(labelValues);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        return prodCertificate();
    }

    /** The unit's production certificate, to which each P7M is enciphered. */
    static KeyPair prodCertificate() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        KeyPair kp = kpg.generateKeyPair();
        X500Name name = new X500Name("CN=Production GVe");
        StringWriter pem = new StringWriter();
        PEMWriter writer = new PEMWriter(pem);
        writer.writeObject(new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.TEN,
                new Date(System.currentTimeMillis() - 86400000L), new Date(System.currentTimeMillis() + 365 * 86400000L),
                name, kp.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate()))));
        writer.flush();
        P7M.storeCrtProd(pem.toString());
        Settings.GVe.CNT_DEVICECODE.setValue("T01");
        return kp;
    }

    /** A fresh fine on the stand-in's parking NatInf. */
    static GVeModelProvider newFine() {
        Cursor c = NatInfsDataSource.getByCode(NATINF);
        c.moveToFirst();
        GVeModelProvider provider = GVeModelProvider.getInstance();
        provider.reset();
        provider.setCategory("STA");
        provider.setNatInf(new NatInf(c));
        c.close();
        return provider;
    }

    /** What the creation steps enter for a parked car: NatInf, category, place and plate. */
    static void fillFine(GVeModelProvider provider) {
        Cursor c = NatInfsDataSource.getByCode(NATINF);
        c.moveToFirst();
        provider.setCategory("STA");
        provider.setCategoryForDisplay("STA");
        provider.setNatInf(new NatInf(c));
        c.close();
        provider.getInfraction().getChildWrapper("CodeNatInf").set(NATINF);
        provider.getInfraction().getChildWrapper("Qualification").set("STATIONNEMENT GENANT");
        provider.getInfraction().getChildWrapper("TypeInfraction").set("STA");
        provider.getEmplacementAddress().getChildWrapper("LibelleVoie").set("RUE DE RIVOLI");
        provider.getEmplacementAddress().getChildWrapper("Commune").set("PARIS");
        provider.getVehicle().getChildWrapper("Immatriculation").set("AB-123-CD");
        provider.getVehicle().getChildWrapper("Genre").set("VP");
    }

    /** A parking fine entered, signed and queued by the save task; returns its id (the P7M name). */
    public static String savedFine() throws Exception {
        fillFine(newFine());
        GveSaveTask save = new GveSaveTask();
        Exception failure = save.doInBackground();
        if (failure != null) {
            throw failure;
        }
        return save.getMid();
    }

    static GVeActivity home() {
        GVeActivity home = Robolectric.buildActivity(GVeActivity.class).setup().get();
        AppFixture.idle();
        return home;
    }

    /** A category of the home list, tapped (the list reacts to touches). */
    static void tapCategory(GVeActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.recycler_view);
        View item = list.getLayoutManager().findViewByPosition(position);
        AppFixture.tap(list, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
        AppFixture.idle();
    }

    /** A category of the home list, then the new fine screen. */
    static NewPVeActivity byCategory(GVeActivity home, int position) {
        tapCategory(home, position);
        return started();
    }

    /** A drawer entry, then the new fine screen. */
    static NewPVeActivity byDrawer(GVeActivity home, int position) {
        AppFixture.pick((ListView) home.findViewById(R.id.left_drawer), position);
        return started();
    }

    private static NewPVeActivity started() {
        NewPVeActivity pve = Robolectric.buildActivity(NewPVeActivity.class, AppFixture.started(NewPVeActivity.class)).setup().get();
        AppFixture.idle();
        return pve;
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
