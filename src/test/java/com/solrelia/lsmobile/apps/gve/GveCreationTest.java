package com.solrelia.lsmobile.apps.gve;

import static com.solrelia.lsmobile.testing.AppFixture.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import com.google.common.io.ByteStreams;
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
import com.solrelia.lsmobile.sync.MessengerMessageQueue;
import com.solrelia.lsmobile.sync.MessengerThread;
import com.solrelia.lsmobile.sync.SyncService;
import com.solrelia.lsmobile.testing.AppFixture;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.MimeBodyPart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cms.CMSEnvelopedData;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.RecipientInformation;
import org.spongycastle.cms.SignerInformation;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.spongycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;

/** G1: a new fine by category, NatInf, the creation path, then signed with the card, enciphered and queued. */
@RunWith(RobolectricTestRunner.class)
public class GveCreationTest {

    @Test
    public void categoryNatInfPathThenSignedEncipheredAndQueued() throws Exception {
        KeyPair prod = GveFineKit.loggedIn();
        NewPVeActivity pve = GveFineKit.byCategory(GveFineKit.home(), 3); // "Stationnement"
        assertTrue(pve.getCurrentStep() instanceof GVeNatInfsFragment);
        assertEquals(3, ((ListView) pve.findViewById(R.id.resultsList)).getAdapter().getCount());
        AppFixture.pick(pve, 1); // 7506, 25001, 35020
        assertTrue(pve.getCurrentStep() instanceof ConstatationFragment);
        List<Class<?>> steps = GveFineKit.steps(pve);
        assertTrue(steps.toString(), steps.indexOf(VehicleFragment.class) < steps.indexOf(LieuInfractionPagerFragment.class));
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
        idle();
        AppFixture.click(pve.findViewById(R.id.CommuneNaissanceLink).findViewById(R.id.textview));
        ((EditText) pve.findViewById(R.id.searchText)).setText("pau");
        AppFixture.pick(pve, 0);
        assertEquals("Pau", GVeModelProvider.getInstance().getPersonneInterceptee().getChildWrapper("CommuneNaissanceLink").get());
        pve.loadFragment(MifGenerationFragment.class);
        idle();
        Intent pin = shadowOf(pve).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), pin.getComponent().getClassName());
        shadowOf(pve).receiveResult(pin, Activity.RESULT_OK, new Intent());
        AppFixture.idleUntil("fine queued", () -> MessengerMessageQueue.getQueueLength(MessengerThread.MMS_MIFS) > 0);

        Cursor row = GVeDataSource.selectAll();
        assertTrue(row.moveToFirst());
        String mid = row.getString(row.getColumnIndexOrThrow("mid"));
        assertTrue(mid, mid.matches("PDA_T01_" + AppFixture.MATRICULE + "_\\d{8}\\.\\d{6}_00000_00\\.P7M"));
        assertEquals("AB-123-CD", row.getString(row.getColumnIndexOrThrow("immatriculation")));
        row.close();

        Cursor msgs = MessengerMessageQueue.getDatabase().rawQuery("SELECT m.thread, m.externalReference, d.data"
                + " FROM __messages__ m JOIN __messages_data__ d ON d.mid = m.id ORDER BY m.id, d.pos", null);
        ByteArrayOutputStream p7m = new ByteArrayOutputStream();
        List<String> threads = new ArrayList<>();
        while (msgs.moveToNext()) {
            assertEquals(mid, msgs.getString(1));
            if (!threads.contains(msgs.getString(0))) threads.add(msgs.getString(0));
            if ("CNTSENDER_MIFS".equals(msgs.getString(0))) p7m.write(msgs.getBlob(2));
        }
        msgs.close();
        assertEquals("[CNTSENDER_MIFS, MMS_MIFS]", threads.toString());

        // Enciphered to the unit's production certificate, signed by the agent's card.
        RecipientInformation to = (RecipientInformation) new CMSEnvelopedData(p7m.toByteArray())
                .getRecipientInfos().getRecipients().iterator().next();
        MimeBodyPart signedPart = new MimeBodyPart(new ByteArrayInputStream(
                to.getContent(new JceKeyTransEnvelopedRecipient(prod.getPrivate()).setProvider("SC"))));
        CMSSignedData signed = new CMSSignedData(ByteStreams.toByteArray(signedPart.getInputStream()));
        SignerInformation signer = (SignerInformation) signed.getSignerInfos().getSigners().iterator().next();
        X509CertificateHolder cert = (X509CertificateHolder) signed.getCertificates().getMatches(signer.getSID()).iterator().next();
        assertEquals(Session.getInstance().getSecureElement().getCertificate().getSerialNumber(), cert.getSerialNumber());
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("SC").build(cert)));
        String mime = new String((byte[]) signed.getSignedContent().getContent(), "UTF-8");
        assertTrue(mime, mime.contains(mid.replace("_00.P7M", "_INIT.XML")) && mime.contains("<CodeNatInf>25001</CodeNatInf>"));
        assertTrue(mime, mime.contains("<DptNaissance>64</DptNaissance>"));

        // Synced: the P7M and its copy reach the stand-in's messenger, which writes them to its out folder.
        AppFixture.sync(Robolectric.buildActivity(SyncActivity.class).setup().get());
        assertArrayEquals(p7m.toByteArray(), AppFixture.standIn().messenger().messages("cntsender-mifs").get(0).content);
        assertEquals(1, AppFixture.standIn().messenger().messages("mms-mifs").size());
        assertEquals(2, AppFixture.standIn().outDir().list((dir, name) -> name.endsWith(mid.replaceAll("[^A-Za-z0-9._-]", "_") + ".mste")
                || name.endsWith(mid + ".bin")).length);
    }

    /** With no favourite NatInf yet, the favourites list is empty rather than a failed query. */
    @Test
    public void noFavouriteNatInfsGiveAnEmptyList() throws Exception {
        GveFineKit.loggedIn();
        Cursor favourites = NatInfsDataSource.selectAllFavorites();
        assertEquals(0, favourites.getCount());
        favourites.close();
    }
}
