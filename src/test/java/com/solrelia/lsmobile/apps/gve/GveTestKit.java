package com.solrelia.lsmobile.apps.gve;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

import com.solrelia.lsmobile.apps.common.datasources.NatInfsDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;

import java.io.StringWriter;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyPair;
import java.util.Date;
import java.util.function.BooleanSupplier;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.openssl.PEMWriter;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

/** Referential rows, the unit's production certificate and a wait for background work, for the GVe tests. */
final class GveTestKit {
    static final String NATINF = "25001";

    private GveTestKit() {
    }

    /** One parking NatInf (class 2, interception required but offender may be absent, imputable to driver and
     * registration holder) and one make. */
    static void referential() {
        SQLiteDatabase db = LSMobileApplication.getGlobalDatabase();
        ContentValues n = new ContentValues();
        n.put("NI_CodeNatinf", Long.valueOf(NATINF));
        n.put("NI_Qualification", "STATIONNEMENT GENANT");
        n.put("NI_Categorie", "Stationnement");
        n.put("NI_ClasseInfraction", 2);
        n.put("NI_MontantForfaitaire", 35);
        n.put("NI_EligibleContrevenantAbsent", 1);
        n.put("NI_InterceptionObligatoire", 1);
        n.put("NI_ImputableConducteur", 1);
        n.put("NI_ImputableTCG", 1);
        n.put("NI_DateApplication", 0);
        db.insert("Natinf", null, n);
        db.execSQL("CREATE TABLE IF NOT EXISTS UTAC_BRAND (_id INTEGER PRIMARY KEY, brand TEXT)");
        db.execSQL("INSERT INTO UTAC_BRAND (brand) VALUES (?)", new Object[]{"RENAULT"});
    }

    /** A fresh fine on the NatInf of {@link #referential()}. */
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
    static String savedFine() throws Exception {
        fillFine(newFine());
        GveSaveTask save = new GveSaveTask();
        Exception failure = save.doInBackground();
        if (failure != null) {
            throw failure;
        }
        return save.getMid();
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

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
