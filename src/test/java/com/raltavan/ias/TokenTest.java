package com.raltavan.ias;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.nfc.tech.IsoDep;

import com.raltavan.ias.asn1.ASN1;
import com.raltavan.smartcardio.CommandAPDU;
import com.raltavan.smartcardio.ResponseAPDU;
import com.raltavan.smartcardio.smartnfc.SmartNFCCard;
import com.raltavan.smartcardio.smartsd.SmartSDCard;
import com.raltavan.standin.StandInCard;
import com.raltavan.ias.structures.P15DigestInfoWithDefault;
import com.raltavan.ias.structures.P15FilePath;
import com.raltavan.ias.structures.P15Path;
import com.raltavan.ias.structures.P15ReferencedValue;
import com.raltavan.ias.structures.P15URL;
import com.raltavan.ias.structures.P15URLurlWithDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;

/** The IAS library over the stand-in card, as the app joins it: a Token over a Card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TokenTest {
    /**
     * Built again before each test over an SD card on the Robolectric application context.
     */
    private Token token;

    @Before
    public void openSdCard() throws Exception {
        // The card is reset before the Token is built, so the Token reads the card in its reset
        // state and no PIN tries carry over from an earlier test.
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
        // The private key and its certificate carry the same id, which is how a key is matched to
        // its certificate.
        assertTrue(Arrays.equals(key.getId(), cert.getId()));
        assertEquals("Card PIN", key.getPin().getLabel());
        // The key's PIN object is the same as the one the token returns for PinType.USER.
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
            // One wrong PIN on a reset card leaves 2 tries, so the card starts with 3.
            assertEquals(2, e.getRemainingTries());
        }
    }

    @Test
    public void lastWrongPinBlocksThePinUntilThePukUnblocksIt() throws Exception {
        // Three wrong PINs count the tries down as 2, 1 and 0, and the last one blocks the PIN.
        for (int left = 2; left >= 0; left--) {
            try {
                token.login(PinType.USER, "9999");
                fail();
            } catch (IASWrongPinException e) {
                assertEquals(left, e.getRemainingTries());
            }
        }
        // Once the PIN is blocked, even the right PIN fails, with IASPinBlockedException instead
        // of a wrong-PIN error.
        try {
            token.login(PinType.USER, StandInCard.PIN);
            fail();
        } catch (IASPinBlockedException expected) {
        }
        // Setting a new PIN fails while the PUK has not been verified.
        try {
            token.getPin(PinType.USER).reset("4321");
            fail();
        } catch (IASException expected) {
        }
        try {
            token.login(PinType.USER_PUK, "99999999");
            fail();
        } catch (IASWrongPinException e) {
            // The PUK keeps its own counter: one wrong PUK leaves 2, whatever happened to the PIN.
            assertEquals(2, e.getRemainingTries());
        }
        // A verified PUK allows the blocked PIN to be reset to 4321, and that new PIN then
        // verifies.
        token.login(PinType.USER_PUK, StandInCard.PUK);
        token.getPin(PinType.USER).reset("4321");
        token.login(PinType.USER, "4321");
    }

    @Test
    public void signsWithCardKey() throws Exception {
        token.login(PinType.USER, StandInCard.PIN);
        PrivateKey key = token.getPrivateKeys().get(0);
        // The public key comes from the certificate, so a passing check also shows that the
        // certificate matches the card key.
        java.security.PublicKey pub = token.getCertificates().get(0).getJCAPublicKey();
        // 128 bytes end on a block boundary, 200 bytes leave a partial last block.
        assertSigns(Mechanism.SHA1_RSA_PKCS, "SHA1withRSA", key, pub, new byte[128]);
        assertSigns(Mechanism.SHA256_RSA_PKCS, "SHA256withRSA", key, pub, new byte[200]);
    }

    /** As enrolment does: old objects deleted, a key pair made on the card, its request signed, the issued certificate stored. */
    @Test
    public void enrolsAKeyPairGeneratedOnTheCard() throws Exception {
        token.login(PinType.USER, StandInCard.PIN);
        // Certificates and keys are first copied into one separate list, so the loop does not walk
        // the token's own lists while it destroys objects.
        List<TokenObject> old = new ArrayList<>(token.getCertificates());
        old.addAll(token.getPrivateKeys());
        for (TokenObject object : old) {
            object.destroy();
        }
        // Only the private-key template carries settings (2048 bits and a label). The public-key
        // template is passed empty.
        RSAPrivateKey template = new RSAPrivateKey();
        template.setBitLength(2048);
        template.setLabel("Enrolled");
        KeyPair pair = token.generateKeyPair(new RSAPublicKey(), template);
        java.security.PublicKey pub = pair.getPublicKey().getJCAKey();
        assertSigns(Mechanism.SHA256_RSA_PKCS, "SHA256withRSA", pair.getPrivateKey(), pub, new byte[100]);

        X509Certificate issued = new X509Certificate();
        issued.setData(issue(pub));
        issued.setLabel("Enrolled");
        token.createObject(issued);

        // A second Token over a new card object reads the objects from the card again, so these
        // checks test what was stored and not the first token's memory. The counts of 1 show that
        // the old pair is gone.
        Token read = new Token(new SmartSDCard(RuntimeEnvironment.getApplication()));
        assertEquals(1, read.getPrivateKeys().size());
        assertEquals(1, read.getCertificates().size());
        PrivateKey key = read.getPrivateKeys().get(0);
        assertEquals("Enrolled", key.getLabel());
        assertEquals(pub, read.getPublicKeys().get(0).getJCAKey());
        assertEquals(pub, read.getCertificates().get(0).getJCAPublicKey());
        // The stored certificate ends up with the generated key's id, which is the same pairing
        // the card's own objects show in listsPinKeyAndCertificate.
        assertTrue(Arrays.equals(key.getId(), read.getCertificates().get(0).getId()));
    }

    @Test
    public void deciphersWithCardKey() throws Exception {
        token.login(PinType.USER, StandInCard.PIN);
        // PKCS#1 v1.5 padding in the JCA cipher matches Mechanism.RSA_PKCS on the card side.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, token.getCertificates().get(0).getJCAPublicKey());
        // Encoding the message as UTF-8 with an accented letter checks that the bytes come back
        // unchanged, not just ASCII.
        byte[] message = "clé de session".getBytes(StandardCharsets.UTF_8);
        token.decryptInit(Mechanism.RSA_PKCS, token.getPrivateKeys().get(0));
        assertArrayEquals(message, token.decrypt(cipher.doFinal(message)));
    }

    @Test
    public void nfcReachesTheSameCard() throws Exception {
        Token nfc = new Token(new SmartNFCCard(IsoDep.get(StandInCard.newTag())));
        // A Token built over NFC reports itself as contactless.
        assertTrue(nfc.isContactLess());
        nfc.login(PinType.USER, StandInCard.PIN);
        assertEquals(StandInCard.KEY_LABEL, nfc.getCertificates().get(0).getLabel());
    }

    @Test
    public void nfcChannelClosesAndTheCardStillAnswers() throws Exception {
        SmartNFCCard card = new SmartNFCCard(IsoDep.get(StandInCard.newTag()));
        card.openLogicalChannel().close();
        // After a logical channel is opened and closed, a SELECT (00 A4 00 00) on the basic
        // channel still gets 9000.
        assertEquals(0x9000, card.getBasicChannel().transmit(new CommandAPDU(0x00, 0xA4, 0x00, 0x00)).getSW());
    }

    /** After MUTUAL AUTHENTICATE, a command with data goes out as 87 L 01 cryptogram, then 8E 08 and the checksum. */
    @Test
    public void secureChannelWrapsDataAndChecksumAsTheCardReadsThem() throws Exception {
        // Fixed byte patterns are used for the two keys and for the card's serial and challenge,
        // so every value below can be rebuilt from them.
        byte[] keyEnc = Util.bufFill((byte) 1, 16), keyMac = Util.bufFill((byte) 2, 16);
        byte[] iccSerial = Util.bufFill((byte) 3, 8), iccChallenge = Util.bufFill((byte) 4, 8);
        SecureChannelSession session = new SoftSCHandler(keyEnc, keyMac).newSession();
        // The host's 64-byte block is decrypted with the encryption key. Its bytes 0–15 go back in
        // the card's answer, bytes 4–7 feed the sequence counter and bytes 32–63 are the host's
        // key half.
        byte[] host = Util.decryptDES3CBC(keyEnc,
                Util.bufRange(session.computeMutualAuthenticate(iccSerial, iccChallenge).getData(), 0, 64));
        // The card's key half is zero, so the host's own half is the shared secret.
        byte[] card = Util.encryptDES3CBC(keyEnc, Util.bufConcat(iccChallenge, iccSerial, Util.bufRange(host, 0, 16), new byte[32]));
        // The answer is the 64-byte cryptogram, then its retail MAC over the M2-padded cryptogram,
        // then status 90 00.
        session.unwrapMutualAuthenticate(new ResponseAPDU(Util.bufConcat(card,
                Util.computeDES3RetailMAC(keyMac, Util.padISO9797M2(card)), new byte[]{(byte) 0x90, 0x00})));
        byte[] kifd = Util.bufRange(host, 32, 32);
        // The send sequence counter is the last 4 bytes of the card challenge plus bytes 4–7 of
        // the host block. It is incremented once, to the value the first wrapped command uses.
        byte[] sequence = Util.bufConcat(Util.bufRange(iccChallenge, 4, 4), Util.bufRange(host, 4, 4));
        Util.bufIncrement(sequence);

        byte[] data = "0123456789".getBytes(StandardCharsets.US_ASCII);
        byte[] wrapped = session.wrapCommand(new CommandAPDU(0x00, 0xD6, 0x00, 0x00, data)).getData();
        // The 10 data bytes pad to 16. That gives 87 11 01 plus 16 bytes of cryptogram (19 bytes),
        // then 8E 08 and an 8-byte MAC: 19 + 2 + 8 = 29. The length 0x11 = 17 counts the 01 byte
        // and the cryptogram.
        assertEquals(29, wrapped.length);
        assertArrayEquals(new byte[]{(byte) 0x87, 0x11, 0x01}, Util.bufRange(wrapped, 0, 3));
        // Each session key is the first 16 bytes of SHA-256 over the shared key half followed by a
        // 4-byte counter: 00000001 for encryption, 00000002 for the MAC.
        byte[] sessEnc = Util.bufRange(Util.computeSHA256(Util.bufConcat(kifd, new byte[]{0, 0, 0, 1})), 0, 16);
        assertArrayEquals(data, Util.unpadISO9797M2(Util.decryptDES3CBC(sessEnc, Util.bufRange(wrapped, 3, 16))));
        assertArrayEquals(new byte[]{(byte) 0x8E, 0x08}, Util.bufRange(wrapped, 19, 2));
        byte[] sessMac = Util.bufRange(Util.computeSHA256(Util.bufConcat(kifd, new byte[]{0, 0, 0, 2})), 0, 16);
        // The header has CLA changed to 0C and is padded with 80 00 00 00 to 8 bytes. The MAC
        // covers the counter, this header and the 19-byte 87 object, padded with M2.
        byte[] header = {0x0C, (byte) 0xD6, 0x00, 0x00, (byte) 0x80, 0x00, 0x00, 0x00};
        assertArrayEquals(Util.computeDES3RetailMAC(sessMac, Util.padISO9797M2(Util.bufConcat(sequence, header,
                Util.bufRange(wrapped, 0, 19)))), Util.bufRange(wrapped, 21, 8));
    }

    /** A URL with a digest is the [3] alternative, so it stays apart from a path. */
    @Test
    public void urlWithDigestIsTaggedThree() throws Exception {
        P15ReferencedValue value = new P15ReferencedValue();
        value.url = new P15URL();
        value.url.urlWithDigest = new P15URLurlWithDigest();
        value.url.urlWithDigest.url = "http://ca.example/cert";
        value.url.urlWithDigest.digest = new P15DigestInfoWithDefault();
        value.url.urlWithDigest.digest.digest = new byte[20];
        byte[] encoded = ASN1.encode(value);
        // 0xA3 is a constructed context tag [3], the choice for a URL with a digest.
        assertEquals((byte) 0xA3, encoded[0]);
        assertEquals("http://ca.example/cert", ASN1.decode(P15ReferencedValue.class, encoded).url.urlWithDigest.url);
    }

    private void assertSigns(Mechanism mechanism, String algorithm, PrivateKey key, java.security.PublicKey pub,
                             byte[] data) throws Exception {
        // The arrays are only used for their lengths: their content is overwritten with 0x5A
        // before signing.
        Arrays.fill(data, (byte) 0x5A);
        token.signInit(mechanism, key);
        byte[] signature = token.sign(data);
        Signature verifier = Signature.getInstance(algorithm);
        verifier.initVerify(pub);
        verifier.update(data);
        // The JCA algorithm name is used as the failure message, so a failure shows which
        // mechanism broke.
        assertTrue(algorithm, verifier.verify(signature));
    }

    /** A certificate for the public key, as the enrolment server issues it. */
    private static byte[] issue(java.security.PublicKey pub) throws Exception {
        // A throwaway CA key signs a certificate for the key under test, with serial 1 and issuer
        // CN=CA. It is valid from now for 86400000 ms, that is 24 hours.
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        java.security.PrivateKey ca = kpg.generateKeyPair().getPrivate();
        return new JcaX509v3CertificateBuilder(new X500Name("CN=CA"), BigInteger.ONE, new Date(),
                new Date(System.currentTimeMillis() + 86400000L), new X500Name("CN=Enrolled"), pub)
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(ca)).getEncoded();
    }

    @Test
    public void readsAWindowInsideAFile() throws Exception {
        P15FilePath atrFile = new P15FilePath(new int[]{0x3f00, 0x2f01});
        byte[] whole = token.getFile(atrFile).read();
        byte[] window = new byte[4];
        // Offset 2 and length 4 select bytes 2, 3, 4 and 5 of the file at 3F00/2F01, so the window
        // must equal copyOfRange(whole, 2, 6) and the read must return 4.
        assertEquals(4, token.getFileInputStream(new P15Path(atrFile, 2, 4)).read(window, 0, 4));
        assertArrayEquals(Arrays.copyOfRange(whole, 2, 6), window);
    }
}
