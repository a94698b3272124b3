// Stand-in for a device: the agent's IAS-ECC smart card, answering APDUs from both readers
package com.raltavan.standin;

import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import com.raltavan.ias.IASException;
import com.raltavan.ias.IASProfileA03;
import com.raltavan.ias.Util;
import com.raltavan.ias.asn1.ASN1;
import com.raltavan.ias.asn1.Any;
import com.raltavan.ias.asn1.ObjectIdentifier;
import com.raltavan.ias.crypto.PartialSHA1;
import com.raltavan.ias.crypto.PartialSHA256;
import com.raltavan.ias.structures.AlgorithmIdentifier;
import com.raltavan.ias.structures.ATRInfo;
import com.raltavan.ias.structures.DigestInfo;
import com.raltavan.ias.structures.FileControlParameters;
import com.raltavan.ias.structures.InterfaceSecurityAttributes;
import com.raltavan.ias.structures.ObjectDOCP;
import com.raltavan.ias.structures.P15AlgorithmInfo;
import com.raltavan.ias.structures.P15AuthObjects;
import com.raltavan.ias.structures.P15AuthenticationObject;
import com.raltavan.ias.structures.P15AuthenticationObjectChoice;
import com.raltavan.ias.structures.P15CardFlags;
import com.raltavan.ias.structures.P15CertificateChoice;
import com.raltavan.ias.structures.P15CertificateObject;
import com.raltavan.ias.structures.P15Certificates;
import com.raltavan.ias.structures.P15CIAInfo;
import com.raltavan.ias.structures.P15CIOChoice;
import com.raltavan.ias.structures.P15CommonAuthenticationObjectAttributes;
import com.raltavan.ias.structures.P15CommonCertificateAttributes;
import com.raltavan.ias.structures.P15CommonKeyAttributes;
import com.raltavan.ias.structures.P15CommonObjectAttributes;
import com.raltavan.ias.structures.P15CommonObjectFlags;
import com.raltavan.ias.structures.P15DIRRecord;
import com.raltavan.ias.structures.P15FilePath;
import com.raltavan.ias.structures.P15KeyUsageFlags;
import com.raltavan.ias.structures.P15ObjectValue;
import com.raltavan.ias.structures.P15Operations;
import com.raltavan.ias.structures.P15PasswordAttributes;
import com.raltavan.ias.structures.P15PasswordFlags;
import com.raltavan.ias.structures.P15PasswordType;
import com.raltavan.ias.structures.P15Path;
import com.raltavan.ias.structures.P15PrivateKeyChoice;
import com.raltavan.ias.structures.P15PrivateKeyObject;
import com.raltavan.ias.structures.P15PrivateKeys;
import com.raltavan.ias.structures.P15PrivateRSAKeyAttributes;
import com.raltavan.ias.structures.P15PublicKeys;
import com.raltavan.ias.structures.P15ReferencedValue;
import com.raltavan.ias.structures.P15X509CertificateAttributes;
import com.raltavan.ias.structures.PublicKeyDOUP;
import com.raltavan.ias.structures.SecurityAttributes;
import com.raltavan.smartcardio.CommandAPDU;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Stand-in for the agent's IAS-ECC smart card (a device). It answers the APDUs the IAS library
 * sends: SELECT and READ BINARY over a small PKCS#15 file system (MF: serial D003, EF.ATR 2F01,
 * EF.DIR 2F00; the generic application of IASProfileA03 with CIAInfo 5032, ODF 5031, AODF 4401,
 * PrKDF 4402, CDF 4403, PuKDF 4404 and the certificate B001), UPDATE BINARY, CREATE FILE and
 * DELETE FILE as each file's access rules allow, VERIFY with a retry counter for each of the PIN and
 * the PUK, CHANGE REFERENCE DATA, RESET RETRY COUNTER (after the PUK), GENERATE ASYMMETRIC KEY PAIR
 * and GET DATA on the key slots 84 and 85, MSE SET, PSO HASH (finishing the host's partial hash),
 * PSO CDS and PSO DECIPHER, with command chaining. It holds one PIN ("Card PIN", {@link #PIN} until
 * changed), one PUK ("Card PUK", {@link #PUK}), one RSA-2048 key pair made when the card is created
 * in slot 84, and one self-signed certificate for it. The keys sign and decipher only after the PIN
 * was verified.
 * Readers: the microSD reader (ShadowSmartSDLib) and NFC (ShadowStandInIsoDep) reach this same card.
 * Tests: {@link #reset()} gives a fresh card; {@link #setSdInserted}/{@link #setNfcPresent} put it
 * in or out of each reader (both in by default); {@link #newTag()} is an NFC tag for IsoDep.get.
 */
public final class StandInCard {
    public static final String PIN = "1234";
    public static final String PUK = "12345678";
    public static final String KEY_LABEL = "Certificat Signature IGC-CA";
    /** The holder's matricule: login looks the agent up by it, and it must be numeric. */
    public static final String UID = "1001";
    public static final String SUBJECT = "CN=Jean Dupont,GIVENNAME=Jean,SURNAME=Dupont,UID=" + UID;

    private static final byte[] AID = Util.bufFromHex("E828BD080FD25047656E65726963");
    private static final byte[] SERIAL = Util.bufFromHex("0102030405060708");
    static final byte[] ATR = Util.bufFromHex("3B8880014941532D454343E1");
    private static final int KEY_REF = 0x84;
    private static final int LAST_KEY_REF = 0x85;
    private static final int PIN_REF = 0x01;
    private static final int PUK_REF = 0x02;
    private static final int MAX_TRIES = 3;
    private static final int DIRECTORY_SIZE = 1024;
    // Files are readable by anyone (access mode READ, condition always); the PKCS#15 directories are
    // also updated under the PIN. The keys sign and decipher under the PIN.
    private static final byte[] FILE_ACCESS = {0x01, 0x00};
    private static final byte[] DIRECTORY_ACCESS = {0x03, 0x12, 0x00};
    private static final byte[] KEY_ACCESS = {0x50, 0x12, 0x12};

    private static StandInCard instance;

    public static synchronized StandInCard get() {
        if (instance == null) {
            instance = new StandInCard();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    /** An NFC tag offering ISO-DEP: IsoDep.get(tag) gives an IsoDep that reaches this card. */
    public static Tag newTag() {
        return Tag.createMockTag(SERIAL, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0);
    }

    /** A PIN or PUK with its own retry counter. */
    private static final class Secret {
        String value;
        int tries = MAX_TRIES;
        boolean verified;

        Secret(String value) {
            this.value = value;
        }
    }

    private final Map<Integer, KeyPair> keys = new HashMap<>();
    private final Map<Integer, byte[]> mf = new HashMap<>();
    private final Map<Integer, byte[]> app = new HashMap<>();
    /** Access rules of the files that have their own (by file id); the others have FILE_ACCESS. */
    private final Map<Integer, byte[]> access = new HashMap<>();
    private boolean sdInserted = true;
    private boolean nfcPresent = true;
    private final Secret pin = new Secret(PIN);
    private final Secret puk = new Secret(PUK);
    private Map<Integer, byte[]> df = mf;
    private byte[] ef;
    private int efid;
    private int signKey;
    private int decipherKey;
    private byte[] hash;
    private byte[] pending = new byte[0];
    private byte[] chained = new byte[0];

    private StandInCard() {
        try {
            KeyPair keyPair = newKeyPair();
            keys.put(KEY_REF, keyPair);
            BigInteger modulus = ((RSAPublicKey) keyPair.getPublic()).getModulus();
            X500Name subject = new X500Name(SUBJECT);
            byte[] cert = new JcaX509v3CertificateBuilder(subject, BigInteger.ONE, new Date(),
                    new Date(System.currentTimeMillis() + 365L * 86400000L), subject, keyPair.getPublic())
                    .build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())).getEncoded();
            byte[] id = Util.getIdFromModulus(modulus);

            ATRInfo atr = new ATRInfo();
            atr.cardService = new byte[]{(byte) 0x80};
            atr.preIssuingData = new byte[]{0x00};
            atr.cardCapabilities = new byte[]{0x00, 0x00, 0x00};
            atr.defaultAid = AID;
            atr.ioBufferSizes = new ATRInfo.IOBufferSizes();
            atr.ioBufferSizes.lenCmdWithoutSM = 255;
            atr.ioBufferSizes.lenCmdWithSM = 255;
            atr.ioBufferSizes.lenRspWithoutSM = 256;
            atr.ioBufferSizes.lenRspWithSM = 256;
            atr.allocationScheme = new ATRInfo.AllocationScheme();
            atr.allocationScheme.oid = new ObjectIdentifier("1.0");
            atr.status = new byte[]{(byte) 0x90, 0x00};
            byte[] atrInfo = ASN1.encode(atr);
            mf.put(0xD003, Util.bufConcat(new byte[]{0x5A, 0x08, 0x00, 0x00}, SERIAL));
            mf.put(0x2F01, Util.bufConcat(new byte[]{(byte) 0x80, (byte) atrInfo.length}, atrInfo, new byte[1]));
            P15DIRRecord dir = new P15DIRRecord();
            dir.aid = AID;
            dir.label = "Generic";
            mf.put(0x2F00, ASN1.encode(dir));

            P15CIAInfo cia = new P15CIAInfo();
            cia.serialNumber = SERIAL;
            cia.manufacturerID = "Stand-in";
            cia.label = "Carte agent";
            cia.cardflags = new P15CardFlags();
            P15AlgorithmInfo rsa = new P15AlgorithmInfo();
            rsa.reference = 1;
            rsa.parameters = new Any(new byte[]{0x05, 0x00});
            rsa.supportedOperations = new P15Operations();
            rsa.supportedOperations.compute_signature = true;
            rsa.supportedOperations.decipher = true;
            rsa.objId = P15AlgorithmInfo.ALG_RSA_PKCS;
            cia.supportedAlgorithms = Collections.singletonList(rsa);
            app.put(0x5032, ASN1.encode(cia));

            P15CIOChoice aodf = new P15CIOChoice();
            aodf.authObjects = new P15AuthObjects();
            aodf.authObjects.path = new P15Path(new P15FilePath(0x4401));
            P15CIOChoice prkdf = new P15CIOChoice();
            prkdf.privateKeys = new P15PrivateKeys();
            prkdf.privateKeys.path = new P15Path(new P15FilePath(0x4402));
            P15CIOChoice cdf = new P15CIOChoice();
            cdf.certificates = new P15Certificates();
            cdf.certificates.path = new P15Path(new P15FilePath(0x4403));
            P15CIOChoice pukdf = new P15CIOChoice();
            pukdf.publicKeys = new P15PublicKeys();
            pukdf.publicKeys.path = new P15Path(new P15FilePath(0x4404));
            app.put(0x5031, ASN1.encodeList(Arrays.asList(aodf, prkdf, cdf, pukdf)));

            app.put(0x4401, ASN1.encodeList(Arrays.asList(
                    password("Card PIN", PIN_REF, false), password("Card PUK", PUK_REF, true))));

            P15PrivateKeyChoice key = new P15PrivateKeyChoice();
            key.privateRSAKey = new P15PrivateKeyObject<>();
            key.privateRSAKey.commonObjectAttributes = attributes(KEY_LABEL, true, new byte[]{0x01});
            key.privateRSAKey.classAttributes = new P15CommonKeyAttributes();
            key.privateRSAKey.classAttributes.iD = id;
            key.privateRSAKey.classAttributes.usage = new P15KeyUsageFlags();
            key.privateRSAKey.classAttributes.usage.sign = true;
            key.privateRSAKey.classAttributes.usage.nonRepudiation = true;
            key.privateRSAKey.classAttributes.keyReference = KEY_REF;
            key.privateRSAKey.typeAttributes = new P15PrivateRSAKeyAttributes();
            key.privateRSAKey.typeAttributes.value = P15Path.EMPTY;
            key.privateRSAKey.typeAttributes.modulusLength = 2048;
            app.put(0x4402, Arrays.copyOf(ASN1.encode(key), DIRECTORY_SIZE));

            P15CertificateChoice certificate = new P15CertificateChoice();
            certificate.x509Certificate = new P15CertificateObject<>();
            certificate.x509Certificate.commonObjectAttributes = attributes(KEY_LABEL, false, null);
            certificate.x509Certificate.classAttributes = new P15CommonCertificateAttributes();
            certificate.x509Certificate.classAttributes.iD = id;
            certificate.x509Certificate.typeAttributes = new P15X509CertificateAttributes();
            certificate.x509Certificate.typeAttributes.value = new P15ObjectValue<>();
            certificate.x509Certificate.typeAttributes.value.indirect = new P15ReferencedValue();
            certificate.x509Certificate.typeAttributes.value.indirect.path = new P15Path(new P15FilePath(0xB001));
            app.put(0x4403, Arrays.copyOf(ASN1.encode(certificate), DIRECTORY_SIZE));
            app.put(0x4404, new byte[DIRECTORY_SIZE]);
            app.put(0xB001, cert);
            access.put(0x4402, DIRECTORY_ACCESS);
            access.put(0x4403, DIRECTORY_ACCESS);
            access.put(0x4404, DIRECTORY_ACCESS);
            // The certificate file has the rules the IAS library gives the data files it creates.
            access.put(0xB001, new IASProfileA03.GenericAppProfile().getDataFileSecurityAttributes().encoded);
        } catch (Exception e) {
            throw new IllegalStateException("Stand-in card could not be made", e);
        }
    }

    private static KeyPair newKeyPair() throws GeneralSecurityException {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        return kpg.generateKeyPair();
    }

    /** A numeric password object of 4 to 8 digits, padded with FF; its authId is its reference. */
    private static P15AuthenticationObjectChoice password(String label, int reference, boolean unblocking) {
        P15AuthenticationObjectChoice password = new P15AuthenticationObjectChoice();
        password.pwd = new P15AuthenticationObject<>();
        password.pwd.commonObjectAttributes = attributes(label, false, null);
        password.pwd.classAttributes = new P15CommonAuthenticationObjectAttributes();
        password.pwd.classAttributes.authId = new byte[]{(byte) reference};
        password.pwd.typeAttributes = new P15PasswordAttributes();
        password.pwd.typeAttributes.pwdFlags = new P15PasswordFlags();
        password.pwd.typeAttributes.pwdFlags.initialized = true;
        password.pwd.typeAttributes.pwdFlags.needs_padding = true;
        password.pwd.typeAttributes.pwdFlags.unblockingPassword = unblocking;
        password.pwd.typeAttributes.pwdType = P15PasswordType.ascii_numeric;
        password.pwd.typeAttributes.minLength = 4;
        password.pwd.typeAttributes.storedLength = 8;
        password.pwd.typeAttributes.maxLength = 8;
        password.pwd.typeAttributes.pwdReference = reference;
        password.pwd.typeAttributes.padChar = new byte[]{(byte) 0xFF};
        return password;
    }

    private static P15CommonObjectAttributes attributes(String label, boolean privt, byte[] authId) {
        P15CommonObjectAttributes a = new P15CommonObjectAttributes();
        a.label = label;
        a.flags = new P15CommonObjectFlags();
        a.flags.privt = privt;
        a.authId = authId;
        return a;
    }

    public boolean isSdInserted() {
        return sdInserted;
    }

    public void setSdInserted(boolean inserted) {
        sdInserted = inserted;
    }

    public boolean isNfcPresent() {
        return nfcPresent;
    }

    public void setNfcPresent(boolean present) {
        nfcPresent = present;
    }

    /** Power-up (reset): selection and security state are cleared; returns the ATR. */
    synchronized byte[] powerOn() {
        pin.verified = false;
        puk.verified = false;
        df = mf;
        ef = null;
        signKey = 0;
        decipherKey = 0;
        hash = null;
        chained = new byte[0];
        return ATR.clone();
    }

    /** Processes one command APDU and returns the response (data and SW1 SW2). */
    public synchronized byte[] transmit(byte[] bytes) {
        CommandAPDU cmd;
        try {
            cmd = new CommandAPDU(bytes);
        } catch (IllegalArgumentException e) {
            return sw(0x6700);
        }
        if (cmd.getCLA() == 0x10) {
            // Command chaining: the data waits for the last command of the chain.
            chained = Util.bufConcat(chained, cmd.getData());
            return sw(0x9000);
        }
        if (cmd.getCLA() != 0x00) {
            return sw(0x6E00);
        }
        byte[] rsp;
        try {
            rsp = process(cmd);
        } catch (Exception e) {
            return sw(0x6F00);
        }
        int ne = cmd.getNe() == 0 ? 256 : cmd.getNe();
        if (rsp.length - 2 <= ne) {
            return rsp;
        }
        // More data than asked: the rest waits for GET RESPONSE (61xx).
        pending = Arrays.copyOfRange(rsp, ne, rsp.length - 2);
        return Util.bufConcat(Arrays.copyOf(rsp, ne), new byte[]{0x61, (byte) Math.min(pending.length, 256)});
    }

    private byte[] process(CommandAPDU cmd) throws Exception {
        byte[] data = Util.bufConcat(chained, cmd.getData());
        chained = new byte[0];
        int p1p2 = (cmd.getP1() << 8) | cmd.getP2();
        switch (cmd.getINS()) {
            case 0xA4:
                return select(cmd.getP1(), cmd.getP2(), data);
            case 0xB0:
                if (ef == null) {
                    return sw(0x6986);
                }
                if (p1p2 > ef.length) {
                    return sw(0x6B00);
                }
                return ok(Arrays.copyOfRange(ef, p1p2, Math.min(ef.length, p1p2 + cmd.getNe())));
            case 0xD6:
                return updateBinary(p1p2, data);
            case 0xE0:
                return createFile(data);
            case 0xE4:
                return deleteFile();
            case 0xC0:
                byte[] next = Arrays.copyOf(pending, Math.min(pending.length, cmd.getNe()));
                pending = Arrays.copyOfRange(pending, next.length, pending.length);
                return ok(next);
            case 0x20:
                return verify(cmd.getP2(), data);
            case 0x24:
                return changePin(cmd.getP2(), data);
            case 0x2C:
                return resetRetryCounter(cmd.getP1(), cmd.getP2(), data);
            case 0x47:
                return generateKeyPair(data);
            case 0xCB:
                return getData(p1p2, data);
            case 0x22:
                return manageSecurityEnvironment(p1p2, data);
            case 0x2A:
                return performSecurityOperation(p1p2, data);
            default:
                return sw(0x6D00);
        }
    }

    private byte[] select(int p1, int p2, byte[] data) throws Exception {
        if (p1 == 0 || p1 == 3) {
            df = mf;
            ef = null;
            return sw(0x9000);
        }
        if (p1 == 4) {
            if (!Arrays.equals(data, AID)) {
                return sw(0x6A82);
            }
            df = app;
            ef = null;
            return sw(0x9000);
        }
        int efid = data.length == 2 ? ((data[0] & 0xff) << 8) | (data[1] & 0xff) : -1;
        if (p1 != 2 || !df.containsKey(efid)) {
            return sw(0x6A82);
        }
        ef = df.get(efid);
        this.efid = efid;
        if (p2 != 0x04) {
            return sw(0x9000);
        }
        FileControlParameters fcp = new FileControlParameters();
        fcp.length = ef.length;
        fcp.descriptor = new byte[]{0x01};
        fcp.efid = data;
        fcp.securityAttributes = access(access.getOrDefault(efid, FILE_ACCESS));
        return ok(ASN1.encode(fcp));
    }

    /** 9000 when the access rules of the file allow the operation now, else the status word refusing it. */
    private int allows(int efid, int operation) throws IASException {
        SecurityAttributes rules = new SecurityAttributes(access.getOrDefault(efid, FILE_ACCESS));
        if (rules.isNever(operation)) {
            return 0x6986;
        }
        return rules.isAlways(operation) || pin.verified ? 0x9000 : 0x6982;
    }

    /** UPDATE BINARY (D6): the data at the offset in P1 P2 of the current EF, within its size. */
    private byte[] updateBinary(int offset, byte[] data) throws IASException {
        if (ef == null) {
            return sw(0x6986);
        }
        if (offset + data.length > ef.length) {
            return sw(0x6B00);
        }
        int status = allows(efid, SecurityAttributes.OP_UPDATE);
        if (status == 0x9000) {
            System.arraycopy(data, 0, ef, offset, data.length);
        }
        return sw(status);
    }

    /** CREATE FILE (E0): an EF in the current DF of the length and access rules in the FCP; it becomes the current EF. */
    private byte[] createFile(byte[] data) throws Exception {
        FileControlParameters fcp = ASN1.decode(FileControlParameters.class, data);
        if (!pin.verified) {
            return sw(0x6982);
        }
        if (df.containsKey(fcp.getEfid())) {
            return sw(0x6A89);
        }
        efid = fcp.getEfid();
        ef = new byte[fcp.length];
        df.put(efid, ef);
        access.put(efid, fcp.securityAttributes.contact.encoded);
        return sw(0x9000);
    }

    /** DELETE FILE (E4) of the current EF. */
    private byte[] deleteFile() throws IASException {
        if (ef == null) {
            return sw(0x6986);
        }
        int status = allows(efid, SecurityAttributes.OP_DELETE);
        if (status == 0x9000) {
            df.remove(efid);
            access.remove(efid);
            ef = null;
        }
        return sw(status);
    }

    private static InterfaceSecurityAttributes access(byte[] encoded) {
        InterfaceSecurityAttributes isa = new InterfaceSecurityAttributes();
        isa.contact = new SecurityAttributes(encoded);
        isa.contactless = new SecurityAttributes(encoded);
        return isa;
    }

    private Secret secret(int reference) {
        return reference == PIN_REF ? pin : reference == PUK_REF ? puk : null;
    }

    private byte[] verify(int reference, byte[] block) {
        Secret secret = secret(reference);
        if (secret == null) {
            return sw(0x6A88);
        }
        if (secret.tries == 0) {
            return sw(0x6984);
        }
        byte[] expected = Arrays.copyOf(secret.value.getBytes(), 8);
        Arrays.fill(expected, secret.value.length(), 8, (byte) 0xFF);
        if (Arrays.equals(block, expected)) {
            secret.tries = MAX_TRIES;
            secret.verified = true;
            return sw(0x9000);
        }
        secret.tries--;
        secret.verified = false;
        return sw(secret.tries == 0 ? 0x6983 : 0x63C0 | secret.tries);
    }

    /** The value of a block of 8 bytes padded with 0xFF, starting at offset. */
    private static String unpad(byte[] blocks, int offset) {
        int len = 8;
        while (len > 0 && blocks[offset + len - 1] == (byte) 0xFF) {
            len--;
        }
        return new String(blocks, offset, len);
    }

    /** CHANGE REFERENCE DATA: the old PIN block (verified as VERIFY does), then the new one (0xFF padded). */
    private byte[] changePin(int reference, byte[] blocks) {
        if (blocks.length != 16) {
            return sw(0x6700);
        }
        byte[] rsp = verify(reference, Arrays.copyOf(blocks, 8));
        if (rsp[0] == (byte) 0x90) {
            secret(reference).value = unpad(blocks, 8);
        }
        return rsp;
    }

    /** RESET RETRY COUNTER (P1 02): once the PUK is verified, unblocks the PIN and sets the new one (0xFF padded). */
    private byte[] resetRetryCounter(int p1, int reference, byte[] block) {
        if (p1 != 0x02) {
            return sw(0x6A86);
        }
        if (reference != PIN_REF) {
            return sw(0x6A88);
        }
        if (block.length != 8) {
            return sw(0x6700);
        }
        if (!puk.verified) {
            return sw(0x6982);
        }
        pin.value = unpad(block, 0);
        pin.tries = MAX_TRIES;
        return sw(0x9000);
    }

    /** GENERATE ASYMMETRIC KEY PAIR: 70 03 BF 90 ref, a new RSA-2048 key pair in that slot, read back with GET DATA. */
    private byte[] generateKeyPair(byte[] data) throws GeneralSecurityException {
        if (data.length != 5 || !Arrays.equals(Arrays.copyOf(data, 4), new byte[]{0x70, 0x03, (byte) 0xBF, (byte) 0x90})) {
            return sw(0x6A80);
        }
        int ref = 0x80 | data[4];
        if (ref < KEY_REF || ref > LAST_KEY_REF) {
            return sw(0x6A88);
        }
        if (!pin.verified) {
            return sw(0x6982);
        }
        keys.put(ref, newKeyPair());
        return sw(0x9000);
    }

    /** GET DATA 3FFF: 4D L 70 L (BF 90 ref: key DOCP | BF A0 ref: public key DOUP) ... */
    private byte[] getData(int p1p2, byte[] data) throws Exception {
        int tag = data.length > 6 ? ((data[4] & 0xff) << 16) | ((data[5] & 0xff) << 8) | (data[6] & 0xff) : 0;
        KeyPair key = keys.get(0x80 | (tag & 0x7F));
        if (p1p2 != 0x3FFF || key == null) {
            return sw(0x6A88);
        }
        if ((tag & 0xFFFF00) == 0xBF9000) {
            ObjectDOCP docp = new ObjectDOCP();
            docp.contents = new ObjectDOCP.TemplateContents();
            docp.contents.tag = tag;
            docp.contents.docp = new ObjectDOCP.DOCP();
            docp.contents.docp.securityAttributes = access(KEY_ACCESS);
            return ok(ASN1.encode(docp));
        }
        if ((tag & 0xFFFF00) == 0xBFA000) {
            RSAPublicKey pub = (RSAPublicKey) key.getPublic();
            PublicKeyDOUP doup = new PublicKeyDOUP();
            doup.contents = new PublicKeyDOUP.TemplateContents();
            doup.contents.tag = tag;
            doup.contents.doup = new PublicKeyDOUP.DOUP();
            doup.contents.doup.modulus = Util.getComponentData(pub.getModulus());
            doup.contents.doup.pubExponent = Util.getComponentData(pub.getPublicExponent());
            return ok(ASN1.encode(doup));
        }
        return sw(0x6A88);
    }

    /** MSE SET: hash template (AA), digital signature template (B6) and deciphering template (B8), key in 84. */
    private byte[] manageSecurityEnvironment(int p1p2, byte[] data) {
        if (p1p2 == 0x41AA) {
            return sw(0x9000);
        }
        if (p1p2 != 0x41B6 && p1p2 != 0x41B8) {
            return sw(0x6A86);
        }
        byte[] key = tlv(data, 0x84);
        if (key == null || key.length != 1 || !keys.containsKey(key[0] & 0xff)) {
            return sw(0x6A88);
        }
        if (p1p2 == 0x41B8) {
            decipherKey = key[0] & 0xff;
        } else {
            signKey = key[0] & 0xff;
            hash = null;
        }
        return sw(0x9000);
    }

    private byte[] performSecurityOperation(int p1p2, byte[] data) throws Exception {
        if (p1p2 == 0x90A0) {
            byte[] state = tlv(data, 0x90);
            byte[] rest = tlv(data, 0x80);
            if (state == null) {
                return sw(0x6A80);
            }
            hash = rest == null ? state : finishHash(state, rest);
            return hash == null ? sw(0x6A80) : sw(0x9000);
        }
        if (p1p2 != 0x9E9A && p1p2 != 0x8086) {
            return sw(0x6A86);
        }
        if (!pin.verified) {
            return sw(0x6982);
        }
        if (p1p2 == 0x8086) {
            return decipher(data);
        }
        if (signKey == 0 || hash == null) {
            return sw(0x6985);
        }
        Signature signature = Signature.getInstance("NONEwithRSA");
        signature.initSign(keys.get(signKey).getPrivate());
        signature.update(ASN1.encode(new DigestInfo(
                hash.length == 20 ? AlgorithmIdentifier.OID_SHA1 : AlgorithmIdentifier.OID_SHA256, hash)));
        hash = null;
        return ok(signature.sign());
    }

    /** PSO DECIPHER: padding indicator 81, then the cryptogram; answers the message without its PKCS#1 padding. */
    private byte[] decipher(byte[] data) throws GeneralSecurityException {
        if (decipherKey == 0) {
            return sw(0x6985);
        }
        if (data.length < 2 || data[0] != (byte) 0x81) {
            return sw(0x6A80);
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.get(decipherKey).getPrivate());
        return ok(cipher.doFinal(data, 1, data.length - 1));
    }

    /** Completes a SHA-1 (state 20 bytes) or SHA-256 (32 bytes) hash from its intermediate state. */
    private static byte[] finishHash(byte[] state, byte[] rest) {
        int words = (state.length - 8) / 4;
        if (words == 5) {
            return new CardSHA1(state, rest).result;
        }
        return words == 8 ? new CardSHA256(state, rest).result : null;
    }

    private static byte[] pad(byte[] state, byte[] rest) {
        long bits = new BigInteger(1, Arrays.copyOfRange(state, state.length - 8, state.length)).longValue()
                + rest.length * 8L;
        byte[] last = Arrays.copyOf(rest, (rest.length + 9 + 63) / 64 * 64);
        last[rest.length] = (byte) 0x80;
        Util.l2ba(bits, last, last.length - 8);
        return last;
    }

    private static final class CardSHA1 extends PartialSHA1 {
        final byte[] result = new byte[20];

        CardSHA1(byte[] state, byte[] rest) {
            Util.ba2ia(state, 0, this.state, 0, 5);
            byte[] last = pad(state, rest);
            for (int i = 0; i < last.length; i += 64) {
                compress(last, i);
            }
            Util.ia2ba(this.state, 0, result, 0, 5);
        }
    }

    private static final class CardSHA256 extends PartialSHA256 {
        final byte[] result = new byte[32];

        CardSHA256(byte[] state, byte[] rest) {
            Util.ba2ia(state, 0, this.state, 0, 8);
            byte[] last = pad(state, rest);
            for (int i = 0; i < last.length; i += 64) {
                compress(last, i);
            }
            Util.ia2ba(this.state, 0, result, 0, 8);
        }
    }

    /** Value of the first one-byte-tag, one-byte-length TLV with this tag, or null. */
    private static byte[] tlv(byte[] data, int tag) {
        for (int i = 0; i + 1 < data.length; i += 2 + (data[i + 1] & 0xff)) {
            if ((data[i] & 0xff) == tag) {
                return Arrays.copyOfRange(data, i + 2, Math.min(data.length, i + 2 + (data[i + 1] & 0xff)));
            }
        }
        return null;
    }

    private static byte[] ok(byte[] data) {
        return Util.bufConcat(data, new byte[]{(byte) 0x90, 0x00});
    }

    private static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }
}
