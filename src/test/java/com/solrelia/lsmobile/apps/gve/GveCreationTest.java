package com.solrelia.lsmobile.apps.gve;

import static com.solrelia.lsmobile.testing.AppFixture.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.common.io.ByteStreams;
import com.raltavan.standin.StandInCard;
import com.solrelia.longform.widgets.FormDropDown;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.LoginActivity;
import com.solrelia.lsmobile.activities.SyncActivity;
import com.solrelia.lsmobile.apps.common.datasources.GVeDataSource;
import com.solrelia.lsmobile.apps.common.datasources.NatInfsDataSource;
import com.solrelia.lsmobile.apps.gve.lists.GVeNatInfsFragment;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.steps.AgentSignatureFragment;
import com.solrelia.lsmobile.apps.gve.steps.ConstatationFragment;
import com.solrelia.lsmobile.apps.gve.steps.ContrevenantFragment;
import com.solrelia.lsmobile.apps.gve.steps.LieuInfractionPagerFragment;
import com.solrelia.lsmobile.apps.gve.steps.MifGenerationFragment;
import com.solrelia.lsmobile.apps.gve.steps.VehicleFragment;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.security.SecureElement;
import com.solrelia.lsmobile.sync.MessengerMessageQueue;
import com.solrelia.lsmobile.sync.MessengerThread;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.testing.AppFixture;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.mail.internet.MimeBodyPart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.cms.CMSEnvelopedData;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.RecipientInformation;
import org.spongycastle.cms.SignerInformation;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.spongycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

/** G1: a new fine by category, NatInf, the creation path, then signed with the card, enciphered and queued. */
@RunWith(RobolectricTestRunner.class)
public class GveCreationTest {

    @Test
    public void categoryNatInfPathThenSignedEncipheredAndQueued() throws Exception {
        // Its private key is the one that can decrypt the P7M, since its certificate is stored as
        // the unit's production certificate.
        KeyPair prod = GveFineKit.loggedIn();
        NewPVeActivity pve = GveFineKit.byCategory(GveFineKit.home(), 3); // "Stationnement"
        assertTrue(pve.getCurrentStep() instanceof GVeNatInfsFragment);
        // The category lists three NatInfs.
        assertEquals(3, ((ListView) pve.findViewById(R.id.resultsList)).getAdapter().getCount());
        // Index 1 of the list 7506, 25001, 35020 is 25001, which the signed XML must carry later.
        AppFixture.pick(pve, 1); // 7506, 25001, 35020
        assertTrue(pve.getCurrentStep() instanceof ConstatationFragment);
        // The rest of the path is read from the current step on, to check the step order without
        // walking through every step.
        List<Class<?>> steps = GveFineKit.steps(pve);
        assertTrue(steps.toString(), steps.indexOf(VehicleFragment.class) < steps.indexOf(LieuInfractionPagerFragment.class));
        // The agent's signature comes just before the generation, which is the last step.
        assertEquals(AgentSignatureFragment.class, steps.get(steps.size() - 2));
        assertEquals(MifGenerationFragment.class, steps.get(steps.size() - 1));

        // The steps between are other tests' jobs: here only what the vehicle steps leave in the model.
        GVeModelProvider.getInstance().getVehicle().getChildWrapper("Immatriculation").set("AB-123-CD");
        GVeModelProvider.getInstance().getVehicle().getChildWrapper("Genre").set("VP");
        // The offender, born in Pau: picked from the birth city list, whose row gives the department.
        AppFixture.sync(SyncService.SYNC_FANTOIR);
        pve.loadFragment(ContrevenantFragment.class);
        idle();
        ((FormDropDown) pve.findViewById(R.id.Civilite)).setItemSelected("M.");
        // Lets the form react to the chosen civility before the birth-city link is used.
        idle();
        AppFixture.click(pve.findViewById(R.id.CommuneNaissanceLink).findViewById(R.id.textview));
        ((EditText) pve.findViewById(R.id.searchText)).setText("pau");
        // The first match for "pau" fills the birth city and, from its row, the birth department.
        AppFixture.pick(pve, 0);
        assertEquals("Pau", GVeModelProvider.getInstance().getPersonneInterceptee().getChildWrapper("CommuneNaissanceLink").get());
        // Jumps straight to the generation, which asks for the PIN through the login screen.
        pve.loadFragment(MifGenerationFragment.class);
        idle();
        Intent pin = shadowOf(pve).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), pin.getComponent().getClassName());
        shadowOf(pve).receiveResult(pin, Activity.RESULT_OK, new Intent());
        // Generation runs in the background; the test goes on once the copy on `MMS_MIFS` exists.
        AppFixture.idleUntil("fine queued", () -> MessengerMessageQueue.getQueueLength(MessengerThread.MMS_MIFS) > 0);

        Cursor row = GVeDataSource.selectAll();
        assertTrue(row.moveToFirst());
        String mid = row.getString(row.getColumnIndexOrThrow("mid"));
        // The mid is built as PDA, the device code T01 stored with the production certificate, the
        // agent's matricule, an 8-digit and a 6-digit time field, then "_00000_00.P7M".
        assertTrue(mid, mid.matches("PDA_T01_" + AppFixture.MATRICULE + "_\\d{8}\\.\\d{6}_00000_00\\.P7M"));
        assertEquals("AB-123-CD", row.getString(row.getColumnIndexOrThrow("immatriculation")));
        row.close();

        // Ordering by message id, then by chunk position, lets the blobs of one message be joined
        // back in order.
        Cursor msgs = MessengerMessageQueue.getDatabase().rawQuery("SELECT m.thread, m.externalReference, d.data"
                + " FROM __messages__ m JOIN __messages_data__ d ON d.mid = m.id ORDER BY m.id, d.pos", null);
        ByteArrayOutputStream p7m = new ByteArrayOutputStream();
        List<String> threads = new ArrayList<>();
        while (msgs.moveToNext()) {
            // Every message, the main one and its copy alike, refers back to the fine's mid.
            assertEquals(mid, msgs.getString(1));
            if (!threads.contains(msgs.getString(0))) threads.add(msgs.getString(0));
            // Only the `CNTSENDER_MIFS` chunks are joined into the P7M; the `MMS_MIFS` copy is
            // left out.
            if ("CNTSENDER_MIFS".equals(msgs.getString(0))) p7m.write(msgs.getBlob(2));
        }
        msgs.close();
        // Threads are listed in order of first appearance, so the main message must have the lower
        // id.
        assertEquals("[CNTSENDER_MIFS, MMS_MIFS]", threads.toString());

        // Enciphered to the unit's production certificate, signed by the agent's card.
        RecipientInformation to = (RecipientInformation) new CMSEnvelopedData(p7m.toByteArray())
                .getRecipientInfos().getRecipients().iterator().next();
        // Decrypting with the production private key through the SpongyCastle provider yields a
        // MIME part whose body is the CMS signed data.
        MimeBodyPart signedPart = new MimeBodyPart(new ByteArrayInputStream(
                to.getContent(new JceKeyTransEnvelopedRecipient(prod.getPrivate()).setProvider("SC"))));
        CMSSignedData signed = new CMSSignedData(ByteStreams.toByteArray(signedPart.getInputStream()));
        SignerInformation signer = (SignerInformation) signed.getSignerInfos().getSigners().iterator().next();
        // The signer's certificate is found in the embedded certificates by the signer id.
        X509CertificateHolder cert = (X509CertificateHolder) signed.getCertificates().getMatches(signer.getSID()).iterator().next();
        // Same serial as the card's certificate, so the card signed it.
        assertEquals(Session.getInstance().getSecureElement().getCertificate().getSerialNumber(), cert.getSerialNumber());
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("SC").build(cert)));
        String mime = new String((byte[]) signed.getSignedContent().getContent(), "UTF-8");
        // The signed MIME names the XML after the mid, with "_00.P7M" replaced by "_INIT.XML", and
        // carries the NatInf picked earlier.
        assertTrue(mime, mime.contains(mid.replace("_00.P7M", "_INIT.XML")) && mime.contains("<CodeNatInf>25001</CodeNatInf>"));
        // Department 64 comes from the Pau row picked as birth city.
        assertTrue(mime, mime.contains("<DptNaissance>64</DptNaissance>"));

        // Synced: the P7M and its copy reach the stand-in's messenger, which writes them to its out folder.
        AppFixture.sync(Robolectric.buildActivity(SyncActivity.class).setup().get());
        assertArrayEquals(p7m.toByteArray(), AppFixture.standIn().messenger().messages("cntsender-mifs").get(0).content);
        assertEquals(1, AppFixture.standIn().messenger().messages("mms-mifs").size());
        // Two files for this fine in the out folder: a .mste whose name has each character outside
        // letters, digits, dot, underscore and dash replaced by an underscore, and a .bin under
        // the plain mid.
        assertEquals(2, AppFixture.standIn().outDir().list((dir, name) -> name.endsWith(mid.replaceAll("[^A-Za-z0-9._-]", "_") + ".mste")
                || name.endsWith(mid + ".bin")).length);
    }

    /** The card's certificate ends tomorrow, and its background read ends after the home was left: no warning is shown. */
    @Test
    public void certificateWarningNotShownOnceTheHomeIsLeft() throws Exception {
        KeyPair kp = GveFineKit.loggedIn();
        SecureElement card = Session.getInstance().getSecureElement();
        X500Name name = new X500Name(StandInCard.SUBJECT);
        // 86400000 ms is one day, so the certificate is valid from yesterday until tomorrow and
        // counts as about to end.
        X509Certificate ending = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                new Date(System.currentTimeMillis() - 86400000L), new Date(System.currentTimeMillis() + 86400000L), name, kp.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));
        // A one-slot array lets the lambda record the thread that reads the certificate.
        Thread[] reader = {null};
        // Holds the background read until the home screen has been destroyed.
        CountDownLatch left = new CountDownLatch(1);
        // The session's card is replaced by a proxy that forwards each call to the real card,
        // except `getCertificate`.
        ReflectionHelpers.setField(Session.getInstance(), "secureElement", Proxy.newProxyInstance(SecureElement.class.getClassLoader(),
                new Class<?>[]{SecureElement.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("getCertificate")) return method.invoke(card, args);
                    // Only reads off the main looper block; a read on the main thread returns at
                    // once and so cannot stall the test's own looper.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        reader[0] = Thread.currentThread();
                        left.await();
                    }
                    return ending;
                }));
        ActivityController<GVeActivity> home = Robolectric.buildActivity(GVeActivity.class).setup();
        // Waits until the background read has started and is blocked.
        AppFixture.idleUntil("certificate read", () -> reader[0] != null);
        // Clears dialogs recorded so far, so only a warning raised from here on would count.
        ShadowAlertDialog.reset();
        // The home screen is destroyed while its read is still blocked.
        home.pause().stop().destroy();
        // Releases the read, waits for its thread to end, then runs whatever it posted back to the
        // main looper.
        left.countDown();
        reader[0].join();
        idle();
        // Nothing posted after the destruction may show the expiry warning.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** With no favourite NatInf yet, the favourites list is empty rather than a failed query. */
    @Test
    public void noFavouriteNatInfsGiveAnEmptyList() throws Exception {
        GveFineKit.loggedIn();
        // Favourites are queried right after login, when none have been marked yet.
        Cursor favourites = NatInfsDataSource.selectAllFavorites();
        assertEquals(0, favourites.getCount());
        favourites.close();
    }
}
