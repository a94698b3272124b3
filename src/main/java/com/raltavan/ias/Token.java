/*
 * Models one smart card holding IAS/PKCS #15 applications. The constructor selects the MF, reads
 * the chip serial, the I/O buffer sizes (ATR file) and the DIR records, and builds one Application
 * per record. Higher-level calls (keys, certificates, PINs, signing, decryption) delegate to those
 * applications, which come back here for file selection, reads, writes and APDU exchange. The
 * token mirrors the card's current selection (AID, DF path, EF), so each SELECT request sends only
 * the steps that differ from it. Every APDU goes through transmit, which splits long commands,
 * collects GET RESPONSE data, and wraps or unwraps traffic while a secure channel session is open.
 */
package com.raltavan.ias;

import com.raltavan.ias.asn1.ASN1;
import com.raltavan.ias.structures.ATRInfo;
import com.raltavan.ias.structures.FileControlParameters;
import com.raltavan.ias.structures.InterfaceSecurityAttributes;
import com.raltavan.ias.structures.P15CIAInfo;
import com.raltavan.ias.structures.P15DIRRecord;
import com.raltavan.ias.structures.P15FilePath;
import com.raltavan.ias.structures.P15PasswordType;
import com.raltavan.ias.structures.P15Path;
import com.raltavan.ias.structures.SecurityAttributes;
import com.raltavan.smartcardio.Card;
import com.raltavan.smartcardio.CardChannel;
import com.raltavan.smartcardio.CardException;
import com.raltavan.smartcardio.CommandAPDU;
import com.raltavan.smartcardio.ResponseAPDU;
import com.solrelia.lsmobile.utils.logs.CustomLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Token {
    /**
     * Size of selPath, so at most this many DFs below the MF or the selected application can be
     * tracked at once.
     */
    static final int MAX_DEPTH = 8; // Starting from 3f00 and selecting target file
    static final int MAX_KEY_CONTAINERS = 10;

    /**
     * Subtracted from the card's secure-messaging command buffer size in transmit, leaving room
     * for the bytes that wrapping adds.
     */
    static final int MAX_SM_CMD_OVERHEAD = 25; // Max amount of added bytes to a APDU command because of secure messaging

    static final int MAX_READ_BLOCK = 231;

    static final int MAX_WRITE_BLOCK = 230;

    private enum Operation {SIGN, DECRYPT}

    /**
     * Filled once by the constructor from the DIR records, in card order; the lookups below return
     * the first match in this order.
     */
    private List<Application> apps = new LinkedList<Application>();
    private Card card;
    private CardChannel channel;
    private Profile profile;
    private byte[] iccserial;
    private ATRInfo atrInfo;

    /**
     * AID of the currently selected application, or null while the MF context is selected.
     */
    private byte[] selAid = null;
    /**
     * DF identifiers from the root of the current context down to the current DF; only the first
     * selPathLen entries are valid.
     */
    private int[] selPath = new int[MAX_DEPTH]; // Excluding MF
    private int selPathLen = 0;

    /**
     * Currently selected EF identifier, or 0 when a DF change has cleared it.
     */
    private int selEfid = 0;

    /**
     * Caches of CardFile and CardRSAKey instances keyed by path, so every caller shares one object
     * per file or key.
     */
    private Map<P15FilePath, CardFile> files = new HashMap<>();
    private Map<KeyPath, CardRSAKey> rsaKeys = new HashMap<>();

    private byte[] cplc;

    /**
     * At most one sign or decrypt operation exists per token; starting a new one replaces opKey.
     */
    private Operation op; // Used to keep track of an ongoing operation (signature, decryption, ...)
    private Key opKey;

    public Token(final Card card) throws CardException, IASException {
        this(card, new IASProfileA03());
    }

    /**
     * Order matters here: the MF is selected first so the tracked selection matches the card, and
     * the ATR file is read before anything else that might need chaining, since transmit uses a
     * fixed 255-byte limit while atrInfo is null.
     */
    public Token(final Card card, final Profile profile) throws CardException, IASException {
        this.card = card;
        this.channel = card.getBasicChannel();
        this.profile = profile;
        select(0x3f00, false, false);

        // Read serial number
        iccserial = read(new P15Path(new P15FilePath(new int[]{0x3f00, 0xd003}), 4, 8));

        // Read ATR File
        CardFile.InputStream is = getFileInputStream(new P15FilePath(new int[]{0x3f00, 0x2f01}));
        // Drops the outer tag and one length byte, so the decoder sees only the ATRInfo content.
        is.skip(2); // Skip tag and size
        atrInfo = ASN1.decode(ATRInfo.class, is);

        // EF 2F00 holds a list of DIR records, one per application on the card.
        List<P15DIRRecord> dir =
                ASN1.decodeList(P15DIRRecord.class, getFileInputStream(new P15FilePath(new int[]{0x3f00, 0x2f00})));

        for (P15DIRRecord record : dir) {
            apps.add(new Application(this, record));
        }
    }

    public boolean isContactLess(){
        return this.card.isContactLess();
    }
    public Profile getProfile() {
        return profile;
    }

    /**
     * Returns the token serial number, which may be that of the IC, or the IAS application serial number if available.
     */
    public byte[] getSerial() throws CardException, IASException {
        // Takes the serial from the first application whose CIA info carries one, and falls back
        // to the chip serial read in the constructor.
        for (Application app : apps) {
            P15CIAInfo cia = app.getInfo();
            if (cia.serialNumber != null) {
                return cia.serialNumber;
            }
        }
        return iccserial;
    }

    public String getManufacturer() throws CardException, IASException {
        for (Application app : apps) {
            P15CIAInfo cia = app.getInfo();
            if (cia.manufacturerID != null) {
                return cia.manufacturerID;
            }
        }
        return null;
    }


    /**
     * Result is fetched once and cached in cplc; later calls only re-check the length and slice
     * it.
     */
    public byte[] getROMIdentifiers() throws CardException, IASException {
        // GetData (Identify Card Manager CPLC) on a logical channel

        if (cplc == null) {
            CustomLogger.i("APDU", "Sending APDUS on to Card Manager on 2nd logical channel to get ROM identifiers\n");
            // Runs on a separate logical channel so the IAS application selection on the basic
            // channel, and the path state mirrored here, stay untouched.
            CardChannel ch = card.openLogicalChannel();
            try {
                ResponseAPDU rsp = ch.transmit(new CommandAPDU(0x00, 0xa4, 0x04, 0x00, profile.getCardManagerAid()));
                // Accepts either 9000 or SW1 0x61 (more response bytes available), since the
                // select response content is not needed.
                if (rsp.getSW() != 0x9000 && rsp.getSW1() != 0x61) {
                    throw IASException.get("Unable to select Card Manager", "SELECT APPLICATION", rsp.getSW());
                }
                // GET DATA for tag 9F7F with Ne 42.
                rsp = ch.transmit(new CommandAPDU(0x00, 0xca, 0x9f, 0x7f, 42));
                if (rsp.getSW() != 0x9000) {
                    throw IASException.get("Unable to get CPLC identifiers", "GET DATA", rsp.getSW());
                }
                cplc = rsp.getData();
            } finally {
                // The logical channel is closed even when a step throws; cplc stays null then, so
                // the next call retries.
                ch.close();
            }
        }

        if (cplc.length < 10) {
            throw new IASException("CPLC identifiers format invalid");
        }

        // Returns only the first 10 bytes of the CPLC data; shorter data fails above instead.
        return Util.bufRange(cplc, 0, 10);
    }

    public String getLabel() throws CardException, IASException {
        for (Application app : apps) {
            P15CIAInfo cia = app.getInfo();
            if (cia.label != null) {
                return cia.label;
            }
        }
        return null;
    }

    public List<Application> getApplications() {
        return Collections.unmodifiableList(apps);
    }

    public List<PublicKey> getPublicKeys() throws CardException, IASException {
        List<PublicKey> keys = new ArrayList<PublicKey>();
        for (Application app : apps) {
            for (ObjectDirectory<PublicKey> d : app.getPublicKeyDirectories()) {
                keys.addAll(d.getObjects());
            }
        }
        return keys;
    }

    /**
     * Returns the private keys existing in the token
     *
     * @return Private keys list
     */
    public List<PrivateKey> getPrivateKeys() throws CardException, IASException {
        List<PrivateKey> keys = new ArrayList<>();
        for (Application app : apps) {
            for (ObjectDirectory<PrivateKey> d : app.getPrivateKeyDirectories()) {
                keys.addAll(d.getObjects());
            }
        }
        return keys;
    }

    public List<Certificate> getCertificates() throws CardException, IASException {
        List<Certificate> certs = new ArrayList<>();
        for (Application app : apps) {
            for (ObjectDirectory<Certificate> d : app.getCertificateDirectories()) {
                certs.addAll(d.getObjects());
            }
        }
        return certs;
    }

    /**
     * Dispatches on the template's concrete type to the matching create routine, then refreshes
     * the owning application's last-update information. Other types throw before anything is
     * written.
     */
    public TokenObject createObject(final TokenObject template) throws CardException, IASException {
        TokenObject o;
        if (template instanceof X509Certificate) {
            o = X509Certificate.create(this, (X509Certificate) template);
        } else if (template instanceof RSAPublicKey) {
            o = RSAPublicKey.create(this, (RSAPublicKey) template);
        } else if (template instanceof RSAPrivateKey) {
            o = RSAPrivateKey.create(this, (RSAPrivateKey) template);
        } else {
            throw new IASException("Unable to create this type of object");
        }
        o.getApplication().updateLastUpdate();
        return o;
    }

    /**
     * Generates an RSA key pair on the card from the given templates.
     *
     * @param pubTemplate Public key template
     * @param priTemplate Private key template
     * @return A key pair holding the generated public key and the matching private key
     */
    public KeyPair generateKeyPair(final PublicKey pubTemplate, final PrivateKey priTemplate) throws CardException,
            IASException {
        // Only an RSA public/private pair is supported; anything else falls to the IASException at
        // the end.
        if ((pubTemplate instanceof RSAPublicKey) && (priTemplate instanceof RSAPrivateKey)) {
            RSAPrivateKey rsaPriTemplate = (RSAPrivateKey) priTemplate;
            RSAPublicKey rsaPubTemplate = (RSAPublicKey) pubTemplate;

            // Templates must be empty and sized: components are produced on the card, and the
            // private template's bit length sets the modulus size.
            if (rsaPriTemplate.hasComponentsLoaded() || rsaPubTemplate.hasComponentsLoaded()) {
                throw new IllegalArgumentException("The keys already have some components loaded");
            }
            if (rsaPriTemplate.getBitLength() == 0) {
                throw new IllegalArgumentException("The modulus length has not been set on the private key");
            }
            if (rsaPubTemplate.getContainer() != rsaPriTemplate.getContainer()) {
                throw new IllegalArgumentException("The public and private keys have not been assigned to the same container");
            }

            // Picks the first application that has a free key reference and both a writable
            // private-key directory and a writable public-key directory; an application missing
            // any of the three is skipped.
            for (Application app : getApplications()) {
                int keyRef = app.getAvailableKeyRef(rsaPriTemplate);
                if (keyRef == -1) {
                    continue;
                }

                ObjectDirectory<PrivateKey> pridir = app.getWritablePrivateKeyDirectory();
                if (pridir == null) {
                    continue;
                }

                ObjectDirectory<PublicKey> pubdir = app.getWritablePublicKeyDirectory();
                if (pubdir == null) {
                    continue;
                }

                // Generation happens on the card key at this reference; both PKCS #15 objects are
                // then created pointing at the same CardRSAKey.
                CardRSAKey k = getRSAKey(new KeyPath(app.getAid(), keyRef));
                k.generate();

                RSAPrivateKey kp = RSAPrivateKey.create(this, pridir, rsaPriTemplate, k);
                RSAPublicKey kq = RSAPublicKey.create(this, pubdir, rsaPubTemplate, k);

                app.updateLastUpdate();

                return new KeyPair(kq, kp);
            }
            // Reached when no application had a free key reference and both writable directories.
            throw new IASMemoryException("No available containers for the given keys");
        }
        throw new IASException("Unable to create this type of object");
    }

    /**
     * The key is prepared first; if that throws, op and opKey keep their previous values.
     */
    public void signInit(final Mechanism mechanism, final Key key) throws CardException, IASException {
        key.signInit(mechanism);
        op = Operation.SIGN;
        opKey = key;
    }

    /**
     * Requires signInit first; may be called several times to feed data in pieces.
     */
    public void signUpdate(byte[] data, int ofs, int len) throws CardException, IASException {
        if (op != Operation.SIGN) {
            throw new IASException("Operation not initiated");
        }
        opKey.signUpdate(data, ofs, len);
    }

    public byte[] signFinal() throws CardException, IASException {
        if (op != Operation.SIGN) {
            throw new IASException("Operation not initiated");
        }
        // op is cleared only after the key returns a signature, so a failing signFinal leaves the
        // operation marked as ongoing.
        byte[] signature = opKey.signFinal();
        op = null;
        return signature;
    }

    /**
     * One-shot form of update plus final; signInit must still have been called before.
     */
    public byte[] sign(byte[] data) throws CardException, IASException {
        signUpdate(data, 0, data.length);
        return signFinal();
    }


    /**
     * Decryption
     */

    public void decryptInit(final Mechanism mechanism, final Key key) throws CardException, IASException {
        key.decryptInit(mechanism);
        op = Operation.DECRYPT;
        opKey = key;
    }

    /**
     * Single-shot: the whole ciphertext goes to decryptFinal, and the operation ends after it
     * succeeds.
     */
    public byte[] decrypt(byte[] data) throws CardException, IASException {
        if (op != Operation.DECRYPT) {
            throw new IASException("Operation not initiated");
        }
        byte[] raw = opKey.decryptFinal(data);
        op = null;
        return raw;
    }


    /**
     * Some helpful PKCS #11-like functions
     */

    public void login(PinType pin, String value) throws CardException, IASException {
        // Both calls resolve the PIN through the profile label for the type and throw if no
        // application has it.
        getPin(pin).login(value);
    }

    public void setPin(PinType pin, String oldValue, String newValue) throws CardException, IASException {
        getPin(pin).set(oldValue, newValue);
    }

    /**
     * Low-level file selection routines, these are the ones actually sending SELECT command to the card the rest ot the
     * token uses this.
     */

    private FileControlParameters select(P15FilePath path, boolean ef, boolean wantFCI) throws CardException,
            IASException {

        // DF identifiers from the top of the chosen context down to the target, with the EF last
        // when ef is true.
        int[] fullPath;
        // Application-relative paths switch to the given AID when it differs from the current one,
        // which also resets the tracked DF path.
        if (path.appFileRef != null) {
            if (Util.startsWith3F00(path.appFileRef.path)) {
                throw new IASException("Invalid path: AppFileRef path starts with 3F00");
            }
            if (!Util.bufEquals(selAid, path.appFileRef.aid)) {
                select(path.appFileRef.aid);
            }
            fullPath = Util.pathToEfid(path.appFileRef.path, 0, path.appFileRef.path.length);
        } else if (path.path != null) {
            if (!Util.startsWith3F00(path.path)) {
                throw new IASException("Invalid path: file path does not start with 3F00");
            }
            if (selAid != null) {
                select(0x3f00, false, false);
            }
            fullPath = Util.pathToEfid(path.path, 2, path.path.length - 2);
        } else {
            throw new IASException("Unsupported path type");
        }

        int len = fullPath.length;
        int fileEfid = 0;
        if (ef) {
            if (len < 1) {
                throw new IASException("Path too small");
            }
            // The EF is split off so the DF walk below works only on directory levels.
            fileEfid = fullPath[len - 1];
            len -= 1;
        }

        // Find the common starting path
        int common = 0;
        // Example: selected [5000, 5001], target DFs [5000, 5002]: common becomes 1, one parent
        // step leaves [5000], then 5002 is selected.
        while ((common < len) && (common < selPathLen) && (fullPath[common] == selPath[common])) {
            ++common;
        }

        // Step up if necessary
        while (selPathLen > common) {
            // Each selectParent lowers selPathLen by one, ending the loop once only the common
            // prefix remains.
            selectParent();
        }

        // Step down if necessary
        while (selPathLen < len) {
            // select appends the DF to selPath and raises selPathLen, so each pass selects the
            // next missing level.
            select(fullPath[selPathLen], false, false);
        }

        if (!ef) {
            return null;
        }

        // Skips the EF SELECT when that EF is already current, unless FCI content is needed.
        if (selEfid == fileEfid && !wantFCI) {
            return null;
        }
        return select(fileEfid, true, wantFCI);
    }

    /**
     * Sends one SELECT by identifier and updates the tracked state to match. P1 is 0 for the MF, 2
     * for an EF and 1 for a child DF; wantFCI picks the variant that returns control parameters
     * (Le 256) over the one with no data.
     */
    private FileControlParameters select(int efid, boolean ef, boolean wantFCI) throws CardException, IASException {
        byte[] buf = new byte[2];
        // The identifier goes out big-endian in two bytes, e.g. 0x3F00 becomes 3F 00.
        buf[0] = (byte) (efid >> 8);
        buf[1] = (byte) (efid & 0xff);
        int p1;
        if (efid == 0x3f00) {
            p1 = 0; // MF
        } else {
            if (ef) {
                p1 = 2; // File
            } else {
                p1 = 1; // DF
            }
        }
        ResponseAPDU rsp;
        if (wantFCI) {
            rsp = transmit(new CommandAPDU(0x00, 0xa4, p1, 0x04, buf, 256));
        } else {
            rsp = transmit(new CommandAPDU(0x00, 0xa4, p1, 0x0c, buf));
        }
        // Besides 9000, status 6283 is accepted, but only when selecting an EF.
        if ((rsp.getSW() != 0x9000) && (rsp.getSW() != 0x6283 || !ef)) {
            throw IASException.get("Unable to select file " + String.format("%04X", efid & 0xffff), "SELECT",
                                   rsp.getSW());
        }

        if (ef) {
            selEfid = efid;
        } else {
            // Selecting the MF resets the whole context: no application, empty DF path.
            if (efid == 0x3f00) {
                selAid = null;
                selPathLen = 0;
            } else {
                selPath[selPathLen++] = efid;
            }
            // Any DF change makes the previous EF selection stale.
            selEfid = 0;
        }

        if (!wantFCI) {
            return null;
        }

        return ASN1.decode(FileControlParameters.class, rsp.getData());
    }

    /**
     * Selects an application by AID; the DF path and EF are reset because the application becomes
     * the new root of selection.
     */
    private void select(byte[] aid) throws CardException, IASException {
        ResponseAPDU rsp = transmit(new CommandAPDU(0x00, 0xa4, 4, 12, aid));
        if (rsp.getSW() != 0x9000) {
            throw IASException.get("Unable to select application", "SELECT", rsp.getSW());
        }
        selAid = aid;
        selPathLen = 0;
        selEfid = 0;
    }

    /**
     * Moves one DF up; callers must only call this while selPathLen is above 0, as the counter is
     * decremented unchecked.
     */
    private void selectParent() throws CardException, IASException {
        ResponseAPDU rsp = transmit(new CommandAPDU(0x00, 0xa4, 3, 12));
        if (rsp.getSW() != 0x9000) {
            throw IASException.get("Unable to select parent DF", "SELECT", rsp.getSW());
        }
        --selPathLen;
        selEfid = 0;
    }

    /**
     * Looks up the profile's label for the PIN type and returns the first Pin with that exact
     * label, scanning applications in DIR order.
     */
    public Pin getPin(final PinType type) throws IASException {
        String label = profile.getPinLabel(type);
        for (Application app : apps) {
            for (AuthenticationObject obj : app.getAuthenticationObjects()) {
                if (obj instanceof Pin && obj.getLabel().equals(label)) {
                    return (Pin) obj;
                }
            }
        }
        throw new IASException("PIN type not found in card");
    }

    /**
     * Low-level file access routines, the rest of the token goes through these
     */

    void ensureAppSelected(byte[] aid) throws CardException, IASException {
        // A null AID means MF-level objects, so no application switch is made.
        if (aid == null) {
            return;
        }
        if (Arrays.equals(selAid, aid)) {
            return;
        }
        select(aid);
    }

    void selectDF(final P15FilePath path) throws CardException, IASException {
        select(path, false, false);
    }

    void selectEF(final P15FilePath path) throws CardException, IASException {
        select(path, true, false);
    }

    FileControlParameters selectEFGetFCI(final P15FilePath path) throws CardException, IASException {
        return select(path, true, true);
    }

    /**
     * Builds the FCP used by CREATE FILE: declared size, descriptor 01, two-byte big-endian id,
     * empty SFI, and the given access rules for the contact interface; the same rules also apply
     * to the contactless interface only when the card is currently reached that way.
     */
    private FileControlParameters makeFileFCP(int efid, int size, SecurityAttributes securityAttrs) {
        FileControlParameters fcp = new FileControlParameters();

        fcp.length = size;
        fcp.descriptor = new byte[]{0x01}; // EF that only handle data or public keys
        fcp.efid = new byte[2];
        fcp.efid[0] = (byte) (efid >> 8);
        fcp.efid[1] = (byte) (efid & 0xff);
        fcp.sfi = new byte[0];
        fcp.securityAttributes = new InterfaceSecurityAttributes();

        fcp.securityAttributes.contact = securityAttrs;
        if (isContactLess()) {
            fcp.securityAttributes.contactless = securityAttrs;
        }

        return fcp;
    }

    /**
     * Returns a file under dirPath able to hold size bytes, creating it or recreating it with the
     * application's data-file access rules when the profile supplies any. Without such rules the
     * file is never created or deleted; a writable file that is too small then fails with
     * IASMemoryException.
     */
    CardFile allocateDataFile(final P15FilePath dirPath, int efid, int size) throws CardException, IASException {
        ApplicationProfile appProfile = profile.getAppProfile(dirPath.getAid());

        SecurityAttributes securityAttrs = appProfile.getDataFileSecurityAttributes();

        // Profile-specific steps required before writes are run before any file is created or
        // deleted.
        appProfile.writePrerequisites(this);

        // CREATE FILE and the bare-id select below act on the current DF, so dirPath has to be
        // selected first.
        selectDF(dirPath);

        P15FilePath filePath = (new P15FilePath(new int[]{efid})).makeAbsolute(dirPath);
        CardFile file = files.get(filePath);
        if (file == null && securityAttrs != null) {
            // Not existing, create it
            FileControlParameters fcp = makeFileFCP(efid, size, securityAttrs);
            ResponseAPDU rsp = transmit(new CommandAPDU(0x00, 0xe0, 0x00, 0x00, ASN1.encode(fcp)));
            // 6A89 means the file is already on the card; the flow goes on to compare it as an
            // existing file.
            if (rsp.getSW() == 0x6a89) {
                // Already exists, do nothing
            } else if (rsp.getSW() == 0x9000) {
                // Created
                return new CardFile(this, filePath, fcp);
            } else {
                throw IASException.get("Unable to create file", "CREATE FILE", rsp.getSW());
            }
        }

        if (file == null) {
            // Create a virtual file to handle it
            file = new CardFile(this, filePath);
            files.put(filePath, file);
        }
        // Only deletable files get their size and access rules checked; a mismatch leads to DELETE
        // then CREATE with fresh parameters.
        if (securityAttrs != null && file.canDelete()) {
            // Compare length and security attributes
            if (file.getLength() != size || !file.hasSecurityAttributes(securityAttrs)) {
                // Attributes differ, lets recreate

                // Delete
                select(efid, true, false);
                ResponseAPDU rsp = transmit(new CommandAPDU(0x00, 0xe4, 0x00, 0x00));
                if (rsp.getSW() != 0x9000) {
                    throw IASException.get("Unable to delete file", "DELETE FILE", rsp.getSW());
                }
                files.remove(filePath);

                // Re-create
                FileControlParameters fcp = makeFileFCP(efid, size, securityAttrs);
                rsp = transmit(new CommandAPDU(0x00, 0xe0, 0x00, 0x00, ASN1.encode(fcp)));
                if (rsp.getSW() != 0x9000) {
                    throw IASException.get("Unable to create file", "CREATE FILE", rsp.getSW());
                }

                file = new CardFile(this, filePath, fcp);
                files.put(filePath, file);
            }
        } else {
            if (!file.canWrite()) {
                // A file that cannot be written is handed back as is, without any size check.
                return file;
            }
            // Check size
            if (file.getLength() < size) {
                throw new IASMemoryException("The data is too big to fit in the file");
            }
        }

        return file;
    }

    /**
     * Returns the cached CardFile for the path, creating and caching one without card access on
     * the first request.
     */
    CardFile getFile(final P15FilePath path) throws CardException, IASException {
        CardFile file = files.get(path);
        if (file == null) {
            file = new CardFile(this, path);
            files.put(path, file);
        }
        return file;
    }

    CardFile.InputStream getFileInputStream(final P15FilePath path) throws CardException, IASException {
        CardFile file = getFile(path);
        return file.getInputStream();
    }

    /**
     * Opens a stream over a window of the file: start defaults to 0 and length to the rest of the
     * file. Example: file of 100 bytes, index 20 gives 80 available; length 50 is accepted, 90
     * throws.
     */
    CardFile.InputStream getFileInputStream(final P15Path path) throws CardException, IASException {
        CardFile file = getFile(path.path);
        int i = 0;
        if (path.index != null) {
            i = path.index;
        }
        int vlen = file.getLength() - i;
        int vlen2 = vlen;
        if (path.length != null) {
            vlen2 = path.length;
            if (vlen2 > vlen) {
                throw new IASException("Path block length exceeds file length");
            }
        }
        return file.getInputStream(i, vlen2);
    }

    /**
     * offset is relative to the path's index. Example: index 10, length 40, a 30-byte buffer at
     * offset 15 needs 45 > 40 and throws; at offset 5 it writes file bytes 15 to 44.
     */
    void write(final P15Path path, byte[] buf, int offset) throws CardException, IASException {
        CardFile file = getFile(path.path);
        int i = 0;
        if (path.index != null) {
            i = path.index;
        }
        int vlen = file.getLength() - i;
        if (path.length != null) {
            vlen = path.length;
        }
        // When a length is given it bounds the window directly, without comparing it against the
        // file's real size.
        if ((buf.length + offset) > vlen) {
            throw new IASMemoryException("Not enough space in file");
        }
        file.write(i + offset, buf);
    }

    byte[] read(final P15Path path, int offset, int len) throws CardException, IASException {
        CardFile file = getFile(path.path);
        int i = 0;
        if (path.index != null) {
            i = path.index;
        }
        int vlen = file.getLength() - i;
        if (path.length != null) {
            vlen = path.length;
        }
        // Same window rules as write: the read range offset..offset+len must stay inside the
        // index/length window.
        if ((offset + len) > vlen) {
            throw new IASMemoryException("Trying to read beyond file");
        }
        return file.read(i + offset, len);
    }

    byte[] read(final P15Path path) throws CardException, IASException {
        CardFile file = getFile(path.path);
        // Without index or length the whole file is read in one call; otherwise the window from
        // index to its end.
        if (path.index == null && path.length == null) {
            return file.read();
        }
        int i = 0;
        if (path.index != null) {
            i = path.index;
        }
        int vlen = file.getLength() - i;
        if (path.length != null) {
            vlen = path.length;
        }

        return file.read(i, vlen);
    }

    /**
     * One CardRSAKey per key path, so a key and its generated state are shared by all callers.
     */
    CardRSAKey getRSAKey(KeyPath path) throws CardException, IASException {
        CardRSAKey key = rsaKeys.get(path);
        if (key == null) {
            key = new CardRSAKey(this, path);
            rsaKeys.put(path, key);
        }
        return key;
    }


    /**
     * SCS (Secure Channel Session) handling
     */
    private SecureChannelSession scs;

    /**
     * After this, transmit sends and receives plain APDUs again.
     */
    void closeSecureChannel() {
        scs = null;
        CustomLogger.d("APDU", "Channel close");
    }

    void openSecureChannel(final KeyPath keyPath, final SecureChannelHandler hd) throws CardException, IASException {
        // The session is cleared first so the setup APDUs below go out unwrapped.
        scs = null;

        ensureAppSelected(keyPath.getAid());

        CustomLogger.d("APDU", "MSE SET");

        // MSE SET
        ResponseAPDU rsp = transmit(new CommandAPDU(0x00, 0x22, 0xc1, 0xa4,
                                                    new byte[]{(byte) 0x80, (byte) 0x01, (byte) 0x8c,
                                                            (byte) 0x83, (byte) 0x01, (byte) keyPath.getReference()}));
        if (rsp.getSW() != 0x9000) {
            CustomLogger.d("APDU", "Unable to open secure channel: MSE SET");
            throw IASException.get("Unable to open secure channel", "MSE SET", rsp.getSW());
        }

        CustomLogger.d("APDU", "GET CHALLENGE");
        // GET CHALLENGE
        rsp = transmit(new CommandAPDU(0x00, 0x84, 0x00, 0x00, 0x08));
        if (rsp.getSW() != 0x9000) {
            CustomLogger.d("APDU", "Unable to open secure channel: GET CHALLENGE");
            throw IASException.get("Unable to open secure channel", "GET CHALLENGE", rsp.getSW());
        }

        CustomLogger.d("APDU", "MUTUAL AUTHENTICATE");
        // MUTUAL AUTHENTICATE
        SecureChannelSession scs2 = hd.newSession();
        // The handler's fresh session builds the MUTUAL AUTHENTICATE command and then checks the
        // card's answer.
        rsp = transmit(scs2.computeMutualAuthenticate(iccserial, rsp.getData()));
        if (rsp.getSW() != 0x9000) {
            CustomLogger.d("APDU", "Unable to open secure channel: MUTUAL AUTHENTICATE");
            throw IASException.get("Unable to open secure channel", "MUTUAL AUTHENTICATE", rsp.getSW());
        }
        scs2.unwrapMutualAuthenticate(rsp);
        // scs is set only after authentication succeeds, so a failure at any step leaves no
        // session and later commands unwrapped.
        scs = scs2;

        CustomLogger.d("APDU", "Channel open");
    }


    /**
     * IO functions
     */

    private void logControlCommand(int ctrl, byte[] cmd) {
        CustomLogger.d("APDU", "Control command, code = 0x" + Integer.toString(ctrl, 16) + " [" + card.toString() + "]\n" +
                Util.bufToHex(cmd, 16, "\t") + "\n");
    }

    private void logControlResponse(byte[] rsp) {
        CustomLogger.d("APDU", "Control response\n" + Util.bufToHex(rsp, 16, "\t") + "\n");
    }

    private void logCommand(CommandAPDU cmd) {
        CustomLogger.d("APDU", "APDU Command" + (scs == null ? "" : " (within Secure Channel session)") + " [" +
                card.toString() + "]\n" + Util.bufToHex(cmd.getBytes(), 16, "\t") + "\n");
    }

    private void logResponse(ResponseAPDU rsp) {
        CustomLogger.d("APDU", "APDU Response\n" + Util.bufToHex(rsp.getBytes(), 16, "\t") + "\n");
    }

    /**
     * Sends one command, wrapping and unwrapping it while a session is open. Data longer than the
     * card's command buffer is split into chained APDUs, and any SW1 0x61 answer is followed by
     * GET RESPONSE until all data is collected.
     */
    ResponseAPDU transmit(CommandAPDU cmd) throws CardException, IASException {
        logCommand(cmd);

        ResponseAPDU rsp;

        boolean isSecure = scs != null;

        // Check if we need to chain the command APDU
        int maxDataSize;
        if (atrInfo == null) { // Card not initialized yet, keep it conservative
            maxDataSize = 255;
        } else if (isSecure) {
            // With a session open, the usable size is the card's secure-messaging buffer minus the
            // wrapping overhead.
            maxDataSize = atrInfo.ioBufferSizes.lenCmdWithSM - MAX_SM_CMD_OVERHEAD;
        } else {
            maxDataSize = atrInfo.ioBufferSizes.lenCmdWithoutSM;
        }
        byte[] data = cmd.getData();
        if (data.length > maxDataSize) {
            rsp = null;
            int ofs = 0;
            while (ofs < data.length) {
                // Payload for this chained APDU
                int cla = cmd.getCLA();
                int payload;
                int ne = 0;
                // Example: 250 bytes with a 100-byte limit go out as 100 and 100 with CLA bit 0x10
                // set (more to come), then the last 50 with the original Ne.
                if ((ofs + maxDataSize) >= data.length) {
                    payload = data.length - ofs;
                    ne = cmd.getNe();
                } else {
                    payload = maxDataSize;
                    cla |= 0x10;
                }
                CommandAPDU chunk = new CommandAPDU(cla, cmd.getINS(), cmd.getP1(), cmd.getP2(),
                                                    Arrays.copyOfRange(data, ofs, ofs + payload), ne);
                // Each chunk is wrapped on its own, so every piece of a chain is a complete
                // secure-messaging APDU.
                rsp = channel.transmit(wrapCommand(chunk));
                ofs += payload;
                // Responses to all but the last chunk are checked here and must end in 9000; the
                // last falls through to the common handling below.
                if (ofs < data.length) {
                    // Following block will consume the rest of the data
                    // Support for GET RESPONSE
                    while (rsp.getSW1() == 0x61) {
                        // GET RESPONSE goes out unwrapped; SW2 00 stands for 256 bytes.
                        ResponseAPDU rrsp = channel.transmit(new CommandAPDU(0x00, 0xc0, 0x00, 0x00,
                                                                             rsp.getSW2() ==
                                                                                     0x00 ? 0x100 : rsp.getSW2()));
                        rsp = new ResponseAPDU(Util.bufConcat(rsp.getData(), rrsp.getBytes()));
                    }
                    rsp = unwrapResponse(rsp);
                    if (rsp.getSW() != 0x9000) {
                        throw IASException.get("Chained command failed", null, rsp.getSW());
                    }
                }
            }
        } else {
            rsp = channel.transmit(wrapCommand(cmd));
        }

        // Support for GET RESPONSE
        while (rsp.getSW1() == 0x61) {
            ResponseAPDU rrsp = channel.transmit(new CommandAPDU(0x00, 0xc0, 0x00, 0x00, rsp.getSW2() == 0x00 ? 0x100
                    : rsp.getSW2()));
            // Joins the data collected so far with the full next response, so the final status
            // word is that of the last GET RESPONSE.
            rsp = new ResponseAPDU(Util.bufConcat(rsp.getData(), rrsp.getBytes()));
        }

        // Unwrapping runs once on the joined response, after all parts have been gathered.
        rsp = unwrapResponse(rsp);
        logResponse(rsp);
        return rsp;
    }

    private CommandAPDU wrapCommand(final CommandAPDU c) throws IASException {
        if (scs == null) {
            return c;
        }
        return scs.wrapCommand(c);
    }

    private ResponseAPDU unwrapResponse(final ResponseAPDU r) throws IASException {
        if (scs == null) {
            return r;
        }
        return scs.unwrapResponse(r);
    }

    /**
     * Sends a reader control command straight to the card reader, bypassing APDU chaining and
     * secure messaging.
     */
    byte[] sendControl(int ctrl, byte[] cmd) throws CardException {
        logControlCommand(ctrl, cmd);
        byte[] rsp = card.transmitControlCommand(ctrl, cmd);
        logControlResponse(rsp);
        return rsp;
    }

    private static final int FILE_DEVICE_SMARTCARD = 0x0000_0031;
    private static final int FILE_ANY_ACCESS = 0x0000_0000;
    private static final int METHOD_BUFFERED = 0x0000_0000;

    /**
     * Packs a control code as device type << 16 | access << 14 | function << 2 | method. Example:
     * SCARD_CTL_CODE(3400) is 0x310000 | 0xD48 << 2 = 0x313520.
     */
    private static int CTL_CODE(int deviceType, int function, int method, int access) {
        return (deviceType << 16) | (access << 14) | (function << 2) | method;
    }

    public static int SCARD_CTL_CODE(int code) {
        return CTL_CODE(FILE_DEVICE_SMARTCARD, code, METHOD_BUFFERED, FILE_ANY_ACCESS);
    }


    /**
     * PIN Pad support
     */

    private int[] pinpadCodes;

    private static final int FEATURE_VERIFY_PIN = 0x06;
    private static final int FEATURE_MODIFY_PIN = 0x07;

    /**
     * Fetch IOCTL codes for PIN Pad usage
     */
    void getPinPadCodes() {
        // Runs once per token; the codes, or -1 values, are kept after the first attempt.
        if (pinpadCodes != null) {
            return;
        }

        pinpadCodes = new int[2];
        pinpadCodes[0] = -1;
        pinpadCodes[1] = -1;

        try {
            // Feature request IOCTL
            byte[] buf = sendControl(SCARD_CTL_CODE(3400), new byte[0]);
            // Entries are tag, length, value, so each step skips length + 2 bytes. Example: 06 04
            // v v v v 07 04 ... gives the verify code at 2 and the modify code at 8.
            for (int i = 0; i < (buf.length - 1); i += (buf[i + 1] + 2)) {
                // Only 4-byte values that fit completely in the buffer are used.
                if ((buf[i + 1] != 4) || (buf.length < (i + 6))) {
                    continue;
                }
                if (buf[i] == FEATURE_VERIFY_PIN) {
                    pinpadCodes[0] = Util.ba2i(buf, i + 2);
                } else if (buf[i] == FEATURE_MODIFY_PIN) {
                    pinpadCodes[1] = Util.ba2i(buf, i + 2);
                }
            }
        } catch (CardException e) {
            // Reader without PIN pad features, codes stay unavailable
        }
    }

    /**
     * PC/SC control code based PIN Verification
     */
    ResponseAPDU pinPadVerify(CommandAPDU pin, P15PasswordType fmt, int ofs, int minLen, int maxLen,
                              int storedLen) throws CardException, IASException {
        getPinPadCodes();

        int ioctl = pinpadCodes[0];
        if (ioctl == -1) {
            throw new IASException("This reader does not support PIN verification");
        }

        // ofs lands in a 4-bit field of bmFormatString and storedLen in a one-byte field, so
        // values above 15 are refused.
        if (ofs > 15 || storedLen > 15 ||
                (fmt != P15PasswordType.ascii_numeric && fmt != P15PasswordType.bcd)) {
            throw new IASException("The PIN format cannot be handled by the reader");
        }

        // Verify structure for the reader. Example: offset 1 with BCD gives bmFormatString 0x80 |
        // 0x08 | 0x01 = 0x89. Bytes 15 to 18 are set below to the length of the command APDU.
        byte[] buf = new byte[]{
                (byte) 0x00, // bTimerOut
                (byte) 0x00, // bTimerOut2
                (byte) (0x80 | (ofs << 3) | ((fmt == P15PasswordType.bcd) ? (1) : (2))), // bmFormatString
                (byte) storedLen, // bmPINBlockString
                (byte) (0), // bmPINLengthFormat
                (byte) maxLen, // wPINMaxExtraDigit (first byte)
                (byte) minLen, // wPINMaxExtraDigit (second byte)
                (byte) (0x02), // bEntryValidationCondition
                (byte) (0x01), // bNumberMessage
                (byte) (4), // wLangId (first byte)
                (byte) (9), // wLangId (second byte)
                (byte) (0), // bMsgIndex
                (byte) (0), // bTeoPrologue (first byte)
                (byte) (0), // bTeoPrologue (second byte)
                (byte) (0), // bTeoPrologue (third byte)
                (byte) (0), // ulDataLength
                (byte) (0), // ulDataLength
                (byte) (0), // ulDataLength
                (byte) (0), // ulDataLength
        };
        byte[] variableBytes = pin.getBytes();

        // Writes the APDU length little-endian into ulDataLength, then appends the APDU after the
        // fixed part.
        Util.i2ba_le(variableBytes.length, buf, 15);
        buf = Util.bufConcat(buf, variableBytes);

        // The reader builds and sends the command itself, unwrapped, so any secure channel session
        // is dropped before it.
        closeSecureChannel();
        buf = sendControl(ioctl, buf);

        // The reader's reply is treated as a full response APDU with status word.
        return new ResponseAPDU(buf);
    }

    /**
     * PC/SC control code based PIN Modification
     */
    ResponseAPDU pinPadModify(CommandAPDU pin, P15PasswordType fmt, int oldOfs, int newOfs, int minLen, int maxLen,
                              int storedLen) throws CardException, IASException {
        getPinPadCodes();

        int ioctl = pinpadCodes[1];
        if (ioctl == -1) {
            throw new IASException("This reader does not support PIN modification");
        }

        // Only ASCII-numeric and BCD formats with storedLen up to 15 fit this structure.
        if (storedLen > 15 || (fmt != P15PasswordType.ascii_numeric && fmt != P15PasswordType.bcd)) { // only
            // ascii-numeric or bcd PIN formats are handled
            throw new IASException("The PIN format cannot be handled by the reader");
        }
        // Modify structure: like verify, with separate insertion offsets for old and new PIN and a
        // confirm byte. ulDataLength sits at bytes 20 to 23.
        byte[] buf = new byte[]{
                (byte) 0x00, // bTimerOut
                (byte) 0x00, // bTimerOut2
                (byte) (0x80 | ((fmt == P15PasswordType.bcd) ? (1) : (2))), // bmFormatString
                (byte) storedLen, // bmPINBlockString
                (byte) (0), // bmPINLengthFormat
                (byte) oldOfs, // bInsertionOffsetOld
                (byte) newOfs, // bInsertionOffsetNew
                (byte) maxLen, // wPINMaxExtraDigit (first byte)
                (byte) minLen, // wPINMaxExtraDigit (second byte)
                (byte) (3), // bConfirmPIN
                (byte) (2), // bEntryValidationCondition
                (byte) (1), // bNumberMessage
                (byte) (4), // wLangId (first byte)
                (byte) (9), // wLangId (second byte)
                (byte) (0), // bMsgIndex1
                (byte) (0), // bMsgIndex2
                (byte) (0), // bMsgIndex3
                (byte) (0), // bTeoPrologue (first byte)
                (byte) (0), // bTeoPrologue (second byte)
                (byte) (0), // bTeoPrologue (third byte)
                (byte) (0), // ulDataLength
                (byte) (0), // ulDataLength
                (byte) (0), // ulDataLength
                (byte) (0), // ulDataLength
        };
        byte[] variableBytes = pin.getBytes();

        Util.i2ba_le(variableBytes.length, buf, 20);
        buf = Util.bufConcat(buf, variableBytes);

        // Dropped for the same reason as in pinPadVerify: the reader sends the APDU on its own.
        closeSecureChannel();
        buf = sendControl(ioctl, buf);

        return new ResponseAPDU(buf);
    }
}
