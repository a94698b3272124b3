/*
 * Tests SmartCard enrolment and re-detection against StandInCard. The first test mirrors
 * SyncService's enroll action: it clears the card, creates two key pairs, and checks that each
 * PKCS#10 request the card signs verifies with its key. It has issue sign a certificate for each
 * request, stores both, then reopens the card to check its UID and a signature. The second test
 * checks that a card disconnected after its UID was read is found again. Both call notifyRemoved
 * before SmartCard.get so the instance they use reads the freshly reset card.
 */
package com.solrelia.lsmobile.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.io.BaseEncoding;
import com.raltavan.ias.KeyPair;
import com.raltavan.standin.StandInCard;
import com.solrelia.lsmobile.testing.AppFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.util.io.pem.PemReader;

import java.io.StringReader;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Date;

/** C3 enrolment on the card, as SyncService's enroll action runs it: keys made, requests signed, the issued certificates stored. */
@RunWith(RobolectricTestRunner.class)
public class SmartCardTest {

    @Test
    public void enrolsAsThePairingActionDoes() throws Exception {
        AppFixture.freshStart();
        StandInCard.reset();
        SmartCard.notifyRemoved();
        SmartCard card = SmartCard.get(RuntimeEnvironment.getApplication());
        card.login(StandInCard.PIN);
        // The predicate accepts every object, so the card is emptied before the new keys are made.
        card.deleteObjects(object -> true);
        String[] labels = {"Certificat Signature IGC-CA", "Certificat Authentification IGC-CA"};
        String[] chains = new String[2];
        for (int i = 0; i < 2; i++) {
            KeyPair keys = card.generateKeyPair(labels[i]);
            PKCS10CertificationRequest request = new PKCS10CertificationRequest(new PemReader(new StringReader(
                    card.generatePKCS10(keys, "Marie", "Durand", "1002", "LOCAL"))).readPemObject().getContent());
            // Verifying with the card key's public key shows the card signed the request with the
            // matching private key.
            assertTrue(request.isSignatureValid(new JcaContentVerifierProviderBuilder().build(keys.getPublicKey().getJCAKey())));
            // Each chain is the Base64 of the DER certificate that issue returns.
            chains[i] = BaseEncoding.base64().encode(issue(request));
        }
        card.insertPKCS7(chains[0], chains[1], labels[0], labels[1]);

        SmartCard.notifyRemoved();
        card = SmartCard.get(RuntimeEnvironment.getApplication());
        // The "1002" given to generatePKCS10 comes back as the card's UID after it is reopened.
        assertEquals("1002", card.getUid());
        byte[] data = "MIF".getBytes();
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(card.getCertificate());
        verifier.update(data);
        // The signature the card makes with the PIN must verify against the certificate it stored.
        assertTrue(verifier.verify(card.sign(data, StandInCard.PIN)));
    }

    @Test
    public void cardDisconnectedByItsUserIsDetectedAgain() throws Exception {
        AppFixture.freshStart();
        StandInCard.reset();
        SmartCard.notifyRemoved();
        // as the login screen does once it has read the card's UID
        SmartCard.get(RuntimeEnvironment.getApplication()).disconnect();
        // Done as the login screen does: after disconnect, the next get still reads the card and
        // returns its UID.
        assertEquals(StandInCard.UID, SmartCard.get(RuntimeEnvironment.getApplication()).getUid());
    }

    /** The certificate that the enrolment server issues for a request. */
    private static byte[] issue(PKCS10CertificationRequest request) throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        // A fresh 2048-bit RSA key is made for each call and signs the certificate. It has serial
        // 1, is valid for 86400000 ms (one day), and carries the request's subject and public key.
        kpg.initialize(2048);
        return new X509v3CertificateBuilder(new X500Name("CN=CA"), BigInteger.ONE, new Date(),
                new Date(System.currentTimeMillis() + 86400000L), request.getSubject(), request.getSubjectPublicKeyInfo())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(kpg.generateKeyPair().getPrivate())).getEncoded();
    }
}
