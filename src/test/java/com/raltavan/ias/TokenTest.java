package com.raltavan.ias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.nfc.tech.IsoDep;

import com.raltavan.smartcardio.smartnfc.SmartNFCCard;
import com.raltavan.smartcardio.smartsd.SmartSDCard;
import com.raltavan.standin.StandInCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.Signature;
import java.util.Arrays;

/** The IAS library over the stand-in card, as the app joins it: a Token over a Card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TokenTest {
    private Token token;

    @Before
    public void openSdCard() throws Exception {
        StandInCard.reset();
        token = new Token(new SmartSDCard(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void listsPinKeyAndCertificate() throws Exception {
        assertEquals("Carte agent", token.getLabel());
        PrivateKey key = token.getPrivateKeys().get(0);
        X509Certificate cert = (X509Certificate) token.getCertificates().get(0);
        assertEquals(StandInCard.KEY_LABEL, key.getLabel());
        assertTrue(cert.getValue().getSubjectX500Principal().getName().contains("UID=" + StandInCard.UID));
        assertTrue(Arrays.equals(key.getId(), cert.getId()));
        assertEquals("Card PIN", key.getPin().getLabel());
        assertEquals(key.getPin(), token.getPin(PinType.USER));
    }

    @Test
    public void rightPinVerifies() throws Exception {
        token.login(PinType.USER, StandInCard.PIN);
    }

    @Test
    public void wrongPinTellsRetriesLeft() throws Exception {
        try {
            token.login(PinType.USER, "0000");
            fail();
        } catch (IASWrongPinException e) {
            assertEquals(2, e.getRemainingTries());
        }
    }

    @Test
    public void lastWrongPinBlocksThePin() throws Exception {
        for (int left = 2; left >= 0; left--) {
            try {
                token.login(PinType.USER, "9999");
                fail();
            } catch (IASWrongPinException e) {
                assertEquals(left, e.getRemainingTries());
            }
        }
        try {
            token.login(PinType.USER, StandInCard.PIN);
            fail();
        } catch (IASPinBlockedException expected) {
        }
    }

    @Test
    public void signsWithCardKey() throws Exception {
        token.login(PinType.USER, StandInCard.PIN);
        PrivateKey key = token.getPrivateKeys().get(0);
        java.security.PublicKey pub = token.getCertificates().get(0).getJCAPublicKey();
        // 128 bytes end on a block boundary, 200 bytes leave a partial last block.
        assertSigns(Mechanism.SHA1_RSA_PKCS, "SHA1withRSA", key, pub, new byte[128]);
        assertSigns(Mechanism.SHA256_RSA_PKCS, "SHA256withRSA", key, pub, new byte[200]);
    }

    @Test
    public void nfcReachesTheSameCard() throws Exception {
        Token nfc = new Token(new SmartNFCCard(IsoDep.get(StandInCard.newTag())));
        assertTrue(nfc.isContactLess());
        nfc.login(PinType.USER, StandInCard.PIN);
        assertEquals(StandInCard.KEY_LABEL, nfc.getCertificates().get(0).getLabel());
    }

    private void assertSigns(Mechanism mechanism, String algorithm, PrivateKey key, java.security.PublicKey pub,
                             byte[] data) throws Exception {
        Arrays.fill(data, (byte) 0x5A);
        token.signInit(mechanism, key);
        byte[] signature = token.sign(data);
        Signature verifier = Signature.getInstance(algorithm);
        verifier.initVerify(pub);
        verifier.update(data);
        assertTrue(algorithm, verifier.verify(signature));
    }
}
