/*
 * Wraps the agent's IAS card behind SecureElement. It opens the card through an NFC tag or the
 * microSD reader, picks the key and certificate to use, runs PIN operations and signatures, and
 * writes enrolment keys, certificate requests and certificates. A single instance lives in the
 * static current: get hands it out, and notifyRemoved drops it, which an SD removal callback also
 * triggers. Each instance keeps its Card, the Token opened on it and the last PIN accepted, which
 * resetCard replays. Card operations lock the instance, while get, notifyRemoved and connect take
 * the class lock before the instance lock.
 */
package com.solrelia.lsmobile.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.google.common.io.BaseEncoding;
import com.raltavan.ias.Certificate;
import com.raltavan.ias.Container;
import com.raltavan.ias.IASException;
import com.raltavan.ias.IASPinBlockedException;
import com.raltavan.ias.IASWrongPinException;
import com.raltavan.ias.KeyPair;
import com.raltavan.ias.Mechanism;
import com.raltavan.ias.PinType;
import com.raltavan.ias.PrivateKey;
import com.raltavan.ias.PublicKey;
import com.raltavan.ias.RSAPrivateKey;
import com.raltavan.ias.RSAPublicKey;
import com.raltavan.ias.Token;
import com.raltavan.ias.TokenObject;
import com.raltavan.smartcardio.Card;
import com.raltavan.smartcardio.CardException;
import com.raltavan.smartcardio.CommandAPDU;
import com.raltavan.smartcardio.smartnfc.SmartNFCCard;
import com.raltavan.smartcardio.smartsd.SmartSDCard;
import com.solrelia.lsmobile.global.AuthenticationType;
import com.solrelia.lsmobile.global.LSMobileException;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.security.carddetection.SDCardCallbacks;
import com.solrelia.lsmobile.security.carddetection.SmartCardDetector;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.spongycastle.asn1.x500.RDN;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x500.X500NameBuilder;
import org.spongycastle.asn1.x500.style.BCStyle;
import org.spongycastle.asn1.x500.style.IETFUtils;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.openssl.PEMWriter;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.spongycastle.util.io.pem.PemObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The agent's IAS smart card, in the microSD reader or read over NFC (by the authentication type
 * of the session). One card is kept until it is removed or notifyRemoved is called. The card's
 * own key pair and certificate are those of its authentication container.
 */
public class SmartCard implements SecureElement {

    /** Chooses the objects deleteObjects removes from the card. */
    public interface SmartCardObjectVisitor {
        /**
         * Called once for each certificate, public key and private key on the card; returning true
         * destroys that object.
         */
        boolean shouldDelete(TokenObject obj);
    }

    /**
     * Key size given to the private key template in generateKeyPair.
     */
    private static final int KEY_BITS = 2048;
    private static final String PREFS = "smartcard";

    /**
     * The card that get hands out; it is read and replaced only under the class lock.
     */
    private static SmartCard current;
    /**
     * Error of the latest failed construction, cleared by a successful one. It is volatile because
     * getLastConnectError reads it without the class lock.
     */
    private static volatile LSMobileException lastConnectError;

    static {
        // A removed SD card is forgotten, so the next get detects the card again.
        SmartCardDetector.getInstance().sdSubscribe(new SDCardCallbacks() {
            @Override
            public void onSdCardInserted() {
            }

            @Override
            public void onSdCardLost() {
                // notifyRemoved takes the class lock itself, so this callback needs no locking of
                // its own.
                notifyRemoved();
            }
        });
    }

    private final Context context;
    private final boolean nfc;
    private Card card;
    private Token token;
    /**
     * False until open succeeds, and false again after disconnect. get and isCardPresent refuse a
     * card that is not valid.
     */
    private boolean valid;
    /**
     * Last PIN the card accepted through login, setPin or unblock; resetCard logs in again with
     * it.
     */
    private String pin;

    private SmartCard(Context context) {
        // The application context is kept when there is one, so the card does not hold on to an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // NFC or SD is fixed when the card is created, so a change of authentication type applies
        // only to the next card that get builds.
        this.nfc = Session.getInstance().getAuthenticationType() == AuthenticationType.NFC_CARD;
        try {
            open();
            valid = true;
            lastConnectError = null;
        } catch (LSMobileException e) {
            // A failed open leaves a card that is not valid. get still returns it, and the next
            // get call replaces it.
            lastConnectError = e;
        }
    }

    public static SmartCard get(Context context) {
        return get(context, false);
    }

    /**
     * Returns the card in use, or detects one. The returned card is not valid when none could be
     * reached (see getLastConnectError).
     *
     * @param checkPresence when true, a card already in use is kept only if it still answers.
     */
    public static synchronized SmartCard get(Context context, boolean checkPresence) {
        // Example: with checkPresence true and the card pulled out, GET CHALLENGE fails. The old
        // card is then disconnected and a new one is opened.
        if (current != null && current.isValid() && (!checkPresence || current.isCardPresent())) {
            return current;
        }
        // Any previous card is disconnected before the new one opens the reader.
        notifyRemoved();
        current = new SmartCard(context);
        return current;
    }

    public static LSMobileException getLastConnectError() {
        return lastConnectError;
    }

    /** Forgets the card in use (removed, or another agent logs in). */
    public static synchronized void notifyRemoved() {
        if (current != null) {
            try {
                // Disconnect errors are dropped, because the card is forgotten either way.
                current.disconnect();
            } catch (LSMobileException ignored) {
            }
            // Also marked not valid, so any code still holding this instance sees it as gone.
            current.valid = false;
            current = null;
        }
    }

    private void open() throws LSMobileException {
        try {
            if (nfc) {
                Tag tag = SmartCardDetector.getInstance().getNfcTag();
                // IsoDep.get gives null for a tag without ISO-DEP support, which counts as no
                // card.
                IsoDep isoDep = tag != null ? IsoDep.get(tag) : null;
                if (isoDep == null) {
                    throw new LSMobileException(LSMobileException.SMARTCARD_NOTFOUND);
                }
                SmartNFCCard nfcCard = new SmartNFCCard(isoDep);
                if (nfcCard.getBasicChannel() == null) {
                    throw new LSMobileException(LSMobileException.SMARTCARD_NOTFOUND);
                }
                card = nfcCard;
            } else {
                card = new SmartSDCard(context);
            }
        } catch (CardException e) {
            throw new LSMobileException(LSMobileException.SMARTCARD_NOTFOUND, e);
        }
        try {
            // Opening the Token reads the card. A card that answers but fails IAS initialisation
            // gives CARDINITERR rather than CARDERR.
            token = new Token(card);
        } catch (CardException e) {
            throw new LSMobileException(LSMobileException.SMARTCARD_CARDERR, e);
        } catch (IASException e) {
            throw new LSMobileException(LSMobileException.SMARTCARD_CARDINITERR, e);
        }
    }

    private static LSMobileException error(Exception e) {
        // The first matching case wins, so the PIN cases are tested before the general IAS case.
        // Anything not listed becomes SMARTCARD_INTERNAL.
        if (e instanceof LSMobileException) {
            return (LSMobileException) e;
        }
        if (e instanceof IASWrongPinException) {
            return new LSMobileException(LSMobileException.SESSION_LOGIN_PIN_INVALID, e);
        }
        if (e instanceof IASPinBlockedException) {
            return new LSMobileException(LSMobileException.SESSION_LOGIN_PIN_BLOCKED, e);
        }
        if (e instanceof IASException) {
            return new LSMobileException(LSMobileException.SMARTCARD_IASERR, e);
        }
        if (e instanceof CardException) {
            return new LSMobileException(LSMobileException.SMARTCARD_CARDERR, e);
        }
        return new LSMobileException(LSMobileException.SMARTCARD_INTERNAL, e);
    }

    private Token token() throws LSMobileException {
        // token is null before open succeeds and after disconnect, so every card operation then
        // fails with SMARTCARD_DISCONNECTED.
        if (token == null) {
            throw new LSMobileException(LSMobileException.SMARTCARD_DISCONNECTED);
        }
        return token;
    }

    public boolean isValid() {
        return valid;
    }

    public Token getToken() {
        return token;
    }

    /** Connects again to the card after a disconnect; it is then the card in use again (what get returns). */
    public void connect(Context context) throws LSMobileException {
        synchronized (SmartCard.class) {
            synchronized (this) {
                // A card that still has its token is not reopened.
                if (token == null) {
                    open();
                }
                valid = true;
            }
            // Set after the instance lock is released but still under the class lock, the same
            // order that get and notifyRemoved use.
            current = this;
        }
    }

    public synchronized void disconnect() throws LSMobileException {
        if (card == null) {
            return;
        }
        // Cleared before the card is told, so the instance counts as disconnected even when
        // card.disconnect throws. card itself is kept, and connect's open replaces it.
        token = null;
        valid = false;
        try {
            card.disconnect();
        } catch (CardException e) {
            throw new LSMobileException(LSMobileException.SMARTCARD_CARDERR, e);
        }
    }

    /** True when the card still answers a command. */
    public synchronized boolean isCardPresent() {
        if (!valid || token == null) {
            return false;
        }
        try {
            // GET CHALLENGE: any answer means the card is there; it leaves the card's state as is.
            card.getBasicChannel().transmit(new CommandAPDU(0x00, 0x84, 0x00, 0x00));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Resets the card, then logs in again with the PIN of the last login. */
    public synchronized void resetCard() throws LSMobileException {
        try {
            // A reset drops the login, so a new Token is built and the remembered PIN is sent
            // again. Without an earlier login the card stays logged out.
            card.reset();
            token = new Token(card);
            if (pin != null) {
                token.login(PinType.USER, pin);
            }
        } catch (Exception e) {
            throw error(e);
        }
    }

    public String getSerial() throws LSMobileException {
        try {
            // Uppercase hex of the serial bytes, which is also the key prefix of the FPS counters
            // below.
            return BaseEncoding.base16().encode(token().getSerial());
        } catch (Exception e) {
            throw error(e);
        }
    }

    public String getKind() {
        return nfc ? "nfc" : "sd";
    }

    // ---- Certificate and keys ------------------------------------------------------------------

    private com.raltavan.ias.X509Certificate cardCertificate() throws LSMobileException {
        try {
            // Keeps the first X.509 certificate, replaced only by one from the authentication
            // container. With [signature, authentication] the second one is returned.
            com.raltavan.ias.X509Certificate found = null;
            for (Certificate c : token().getCertificates()) {
                if (c instanceof com.raltavan.ias.X509Certificate
                        && (found == null || c.getContainer() == Container.AUTHENTICATION && found.getContainer() != Container.AUTHENTICATION)) {
                    found = (com.raltavan.ias.X509Certificate) c;
                }
            }
            if (found == null) {
                throw new LSMobileException(LSMobileException.SMARTCARD_CRT_NOCRT);
            }
            return found;
        } catch (Exception e) {
            throw error(e);
        }
    }

    private PrivateKey privateKey() throws LSMobileException {
        try {
            PrivateKey found = null;
            for (PrivateKey k : token().getPrivateKeys()) {
                // Same rule as cardCertificate: the first key of the authentication container,
                // else the first key.
                if (found == null || k.getContainer() == Container.AUTHENTICATION && found.getContainer() != Container.AUTHENTICATION) {
                    found = k;
                }
            }
            if (found == null) {
                throw new LSMobileException(LSMobileException.SMARTCARD_NOSK);
            }
            return found;
        } catch (Exception e) {
            throw error(e);
        }
    }

    @Override
    public X509Certificate getCertificate() throws LSMobileException {
        try {
            return cardCertificate().getValue();
        } catch (Exception e) {
            // error passes the LSMobileException from cardCertificate through with its own code.
            throw error(e);
        }
    }

    @Override
    public java.security.PublicKey getPublicKey() throws LSMobileException {
        try {
            PublicKey found = null;
            for (PublicKey k : token().getPublicKeys()) {
                if (found == null || k.getContainer() == Container.AUTHENTICATION && found.getContainer() != Container.AUTHENTICATION) {
                    found = k;
                }
            }
            if (found == null) {
                throw new LSMobileException(LSMobileException.SMARTCARD_NOPK);
            }
            return found.getJCAKey();
        } catch (Exception e) {
            throw error(e);
        }
    }

    private String subjectValue(ASN1ObjectIdentifier type, LSMobileException.I18nError missing) throws LSMobileException {
        X500Name name = X500Name.getInstance(getCertificate().getSubjectX500Principal().getEncoded());
        RDN[] rdns = name.getRDNs(type);
        if (rdns.length == 0) {
            throw new LSMobileException(missing);
        }
        // Only the first RDN of the type and its first value are used, in distinguished-name
        // string form, so special characters come back escaped.
        return IETFUtils.valueToString(rdns[0].getFirst().getValue());
    }

    @Override
    public String getUid() throws LSMobileException {
        return subjectValue(BCStyle.UID, LSMobileException.SMARTCARD_CRT_NOUID);
    }

    public String getName() throws LSMobileException {
        return subjectValue(BCStyle.CN, LSMobileException.SMARTCARD_NOCN);
    }

    @Override
    public String getFirstName() throws LSMobileException {
        return subjectValue(BCStyle.GIVENNAME, LSMobileException.SMARTCARD_CRT_NOFIRSTNAME);
    }

    @Override
    public String getLastName() throws LSMobileException {
        return subjectValue(BCStyle.SURNAME, LSMobileException.SMARTCARD_CRT_NOLASTNAME);
    }

    /** The PKI named in the certificate (organisational unit set by generatePKCS10), or null. */
    public String getCertificatePKI() throws LSMobileException {
        X500Name name = X500Name.getInstance(getCertificate().getSubjectX500Principal().getEncoded());
        RDN[] rdns = name.getRDNs(BCStyle.OU);
        // Unlike subjectValue, a missing OU gives null rather than an error.
        return rdns.length == 0 ? null : IETFUtils.valueToString(rdns[0].getFirst().getValue());
    }

    // ---- PIN ---------------------------------------------------------------------------------

    @Override
    public synchronized void login(String pin) throws LSMobileException {
        try {
            token().login(PinType.USER, pin);
            // Saved only after the card accepted it, so resetCard never replays a rejected PIN.
            this.pin = pin;
        } catch (Exception e) {
            throw error(e);
        }
    }

    @Override
    public synchronized void setPin(String oldPin, String newPin) throws LSMobileException {
        try {
            token().setPin(PinType.USER, oldPin, newPin);
            this.pin = newPin;
        } catch (Exception e) {
            throw error(e);
        }
    }

    @Override
    public synchronized void unblock(String puk, String newPin) throws LSMobileException {
        try {
            token().login(PinType.USER_PUK, puk);
            // The user PIN is reset only after the PUK was accepted; a wrong PUK throws before
            // this line.
            token().getPin(PinType.USER).reset(newPin);
            this.pin = newPin;
        } catch (Exception e) {
            throw error(e);
        }
    }

    // ---- Signatures --------------------------------------------------------------------------

    private byte[] sign(com.raltavan.ias.Key key, Mechanism mechanism, byte[] data) throws CardException, IASException, LSMobileException {
        // signInit selects the key and mechanism for the sign that follows. The callers hold the
        // instance lock, so no other card operation comes between the two.
        token().signInit(mechanism, key);
        return token().sign(data);
    }

    /** Signs with SHA-1 and RSA; a null PIN uses the login already made. */
    @Override
    public synchronized byte[] sign(byte[] data, String pin) throws LSMobileException {
        try {
            // A PIN given here also becomes the remembered PIN through login.
            if (pin != null) {
                login(pin);
            }
            return sign(privateKey(), Mechanism.SHA1_RSA_PKCS, data);
        } catch (Exception e) {
            throw error(e);
        }
    }

    @Override
    public synchronized byte[] signFps(byte[] dataHash, String upin, Mechanism mechanism) throws LSMobileException {
        try {
            if (upin != null) {
                login(upin);
            }
            // The mechanism comes from the caller, whereas sign(data, pin) always uses SHA-1 with
            // RSA.
            return sign(privateKey(), mechanism, dataHash);
        } catch (Exception e) {
            throw error(e);
        }
    }

    // ---- Issued FPS count (kept by the app for each card serial) -----------------------------

    private SharedPreferences prefs() {
        // Counters are keyed by serial, such as "0A1B.fpsCount", so each card keeps its own count
        // on this device.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public long getFpsCount() throws LSMobileException {
        // Gives 0 for a card that was never counted here.
        return prefs().getLong(getSerial() + ".fpsCount", 0);
    }

    @Override
    public void setFpsCount(long fpsCount) throws LSMobileException {
        String serial = getSerial();
        // The time of the last FPS is stored together with the count; apply writes both in the
        // background.
        prefs().edit()
                .putLong(serial + ".fpsCount", fpsCount)
                .putLong(serial + ".dateLastFps", new Date().getTime())
                .apply();
    }

    @Override
    public Date getDateLastFps() throws LSMobileException {
        long time = prefs().getLong(getSerial() + ".dateLastFps", 0);
        // 0 is the default for an unset key and is read back as null.
        return time == 0 ? null : new Date(time);
    }

    // ---- Enrolment ---------------------------------------------------------------------------

    private static Container containerFor(String label) {
        // The match is case-sensitive: "Cle Signature" goes to SIGNATURE, while "signature", any
        // other label and null go to AUTHENTICATION.
        return label != null && label.contains("Signature") ? Container.SIGNATURE : Container.AUTHENTICATION;
    }

    /** The container of the card's key with this label (where generateKeyPair put it), else the one the label names. */
    private Container keyContainer(String label) throws Exception {
        // Private keys are searched because generateKeyPair labels them, so a certificate lands in
        // the same container as the key it belongs to.
        for (PrivateKey key : token().getPrivateKeys()) {
            if (label.equals(key.getLabel())) {
                return key.getContainer();
            }
        }
        return containerFor(label);
    }

    public synchronized void deleteObjects(SmartCardObjectVisitor visitor) throws LSMobileException {
        try {
            // All objects are gathered first and destroyed afterwards, so destroying one does not
            // change a list still being read from the card.
            List<TokenObject> objects = new ArrayList<>();
            objects.addAll(token().getCertificates());
            objects.addAll(token().getPublicKeys());
            objects.addAll(token().getPrivateKeys());
            for (TokenObject obj : objects) {
                if (visitor.shouldDelete(obj)) {
                    obj.destroy();
                }
            }
        } catch (Exception e) {
            throw error(e);
        }
    }

    /** Generates an RSA key pair on the card, in the container its label names. */
    public synchronized KeyPair generateKeyPair(String label) throws LSMobileException {
        try {
            RSAPublicKey pub = new RSAPublicKey();
            RSAPrivateKey pri = new RSAPrivateKey();
            // Only the private template gets the size. Both templates get the same label and
            // container, so keyContainer and the key lookups find the pair.
            pri.setBitLength(KEY_BITS);
            pub.setLabel(label);
            pri.setLabel(label);
            pub.setContainer(containerFor(label));
            pri.setContainer(containerFor(label));
            return token().generateKeyPair(pub, pri);
        } catch (Exception e) {
            throw error(e);
        }
    }

    /** A PEM certificate request for the key pair, signed by its private key on the card. */
    public synchronized String generatePKCS10(final KeyPair keyPair, String firstName, String lastName, String uid, String pki) throws LSMobileException {
        try {
            // The OU carries the PKI name that getCertificatePKI reads back. The CN is the first
            // and last name joined by a space.
            X500NameBuilder subject = new X500NameBuilder(BCStyle.INSTANCE)
                    .addRDN(BCStyle.CN, firstName + " " + lastName)
                    .addRDN(BCStyle.GIVENNAME, firstName)
                    .addRDN(BCStyle.SURNAME, lastName)
                    .addRDN(BCStyle.UID, uid)
                    .addRDN(BCStyle.OU, pki);
            // The builder writes the request info into this buffer, then calls getSignature. That
            // call signs the buffered bytes on the card with SHA-256 and RSA, matching the
            // algorithm identifier.
            final ByteArrayOutputStream toSign = new ByteArrayOutputStream();
            ContentSigner signer = new ContentSigner() {
                @Override
                public AlgorithmIdentifier getAlgorithmIdentifier() {
                    return new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption);
                }

                @Override
                public OutputStream getOutputStream() {
                    return toSign;
                }

                @Override
                public byte[] getSignature() {
                    try {
                        return sign(keyPair.getPrivateKey(), Mechanism.SHA256_RSA_PKCS, toSign.toByteArray());
                    } catch (Exception e) {
                        // getSignature cannot throw checked exceptions, so the wrapped error goes
                        // on to the outer catch.
                        throw new IllegalStateException(e);
                    }
                }
            };
            PKCS10CertificationRequest request =
                    new JcaPKCS10CertificationRequestBuilder(subject.build(), keyPair.getPublicKey().getJCAKey()).build(signer);
            StringWriter out = new StringWriter();
            PEMWriter writer = new PEMWriter(out);
            writer.writeObject(new PemObject("CERTIFICATE REQUEST", request.getEncoded()));
            writer.flush();
            return out.toString();
        } catch (Exception e) {
            // Every failure here, card errors included, is reported as SMARTCARD_PKCS10ERR.
            throw new LSMobileException(LSMobileException.SMARTCARD_PKCS10ERR, e);
        }
    }

    /** Writes onto the card the certificates of the two PKCS#7 chains (PEM or Base64). */
    public synchronized void insertPKCS7(String pkcs7Sign, String pkcs7Auth, String labelSign, String labelAuth) throws LSMobileException {
        // Both chains are parsed before anything is written, so a bad authentication chain leaves
        // the card unchanged.
        X509Certificate sign = firstCertificate(pkcs7Sign, LSMobileException.SMARTCARD_PKCS7_SIGNCHAINEMPTY);
        X509Certificate auth = firstCertificate(pkcs7Auth, LSMobileException.SMARTCARD_PKCS7_AUTHCHAINEMPTY);
        insertCertificate(sign, labelSign);
        insertCertificate(auth, labelAuth);
    }

    private static X509Certificate firstCertificate(String pkcs7, LSMobileException.I18nError empty) throws LSMobileException {
        if (pkcs7 == null || pkcs7.trim().isEmpty()) {
            throw new LSMobileException(empty);
        }
        try {
            // Text with a PEM header is parsed as it is. Any other text is read as Base64 once all
            // whitespace is removed.
            byte[] data = pkcs7.contains("-----BEGIN")
                    ? pkcs7.getBytes(StandardCharsets.US_ASCII)
                    : BaseEncoding.base64().decode(pkcs7.replaceAll("\\s", ""));
            // CertificateFactory reads PKCS#7 and PEM data alike; only the first certificate of
            // the chain goes onto the card.
            Collection<? extends java.security.cert.Certificate> chain =
                    CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(data));
            if (chain.isEmpty()) {
                throw new LSMobileException(empty);
            }
            return (X509Certificate) chain.iterator().next();
        } catch (CertificateException | IllegalArgumentException e) {
            // Bad Base64 throws IllegalArgumentException, which ends here together with the parse
            // errors.
            throw new LSMobileException(LSMobileException.SMARTCARD_PKCS7_IOERR, e);
        }
    }

    private void insertCertificate(X509Certificate certificate, String label) throws LSMobileException {
        try {
            com.raltavan.ias.X509Certificate template = new com.raltavan.ias.X509Certificate();
            template.setData(certificate.getEncoded());
            template.setLabel(label);
            template.setContainer(keyContainer(label));
            token().createObject(template);
        } catch (Exception e) {
            throw error(e);
        }
    }
}
