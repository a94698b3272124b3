/*
 * Describes how an IAS/ECC card holding two known applications is laid out: the card manager AID,
 * which application profile answers for each application AID, and the display label for each PIN
 * type. Each nested application profile maps RSA key sizes and containers to on-card key
 * references and certificate file IDs, builds the PKCS#15 access control rules for new
 * certificates and keys, and picks algorithm references from the application's algorithm info.
 * getAppProfile hands out one static instance per application, so the ECC profile's secure channel
 * handler is shared by every caller that resolves the ECC AID. Before writing to the ECC
 * application, writePrerequisites opens a secure channel keyed on that application's AID.
 */
package com.raltavan.ias;

import com.raltavan.ias.structures.P15AccessControlRule;
import com.raltavan.ias.structures.P15AccessMode;
import com.raltavan.ias.structures.P15AlgorithmInfo;
import com.raltavan.ias.structures.P15SecurityCondition;
import com.raltavan.ias.structures.SecurityAttributes;
import com.raltavan.smartcardio.CardException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A profile for IAS/ECC cards with an ECC and a generic application. */
public class IASProfileA03 extends Profile {

    private static final byte[] AID_CARDMANAGER = Util.bufFromHex("A000000018434D");
    /**
     * Matched by content in getAppProfile; writePrerequisites also uses it as the AID in the
     * secure messaging key path.
     */
    private static final byte[] AID_ECCAPP =      Util.bufFromHex("E828BD080FD2504543432D654944");
    private static final byte[] AID_GENERICAPP =  Util.bufFromHex("E828BD080FD25047656E65726963");

    /**
     * Created once; getAppProfile returns these same objects on every call, so any state they hold
     * is shared by all callers.
     */
    private static final ApplicationProfile ECCAPP =      new ECCAppProfile();
    private static final ApplicationProfile GENERICAPP =  new GenericAppProfile();

    /** {@inheritDoc} */
    @Override
    public byte[] getCardManagerAid() {
        return AID_CARDMANAGER;
    }

    /** {@inheritDoc} */
    @Override
    public ApplicationProfile getAppProfile(byte[] aid) throws IASException {
        // Arrays.equals compares contents, so any array with the same bytes matches; a null aid
        // matches neither constant and falls through to the exception.
        if (Arrays.equals(aid, AID_ECCAPP)) {
            return ECCAPP;
        } else if (Arrays.equals(aid, AID_GENERICAPP)) {
            return GENERICAPP;
        } else {
            // Any AID other than the two known applications is treated as a card layout this
            // profile does not describe.
            throw new IASException("Inconsistent card contents");
        }
    }

    /** {@inheritDoc} */
    @Override
    public String getPinLabel(PinType pin) throws IASException {
        switch (pin) {
        case USER:
            return "Card PIN";
        case USER_PUK:
            return "Card PUK";
        case SIGNATURE:
            return "Signature PIN";
        case SIGNATURE_PUK:
            return "Signature PUK";
        // Any other PinType value has no label under this profile and is reported as an error
        // rather than given a default.
        default:
            throw new IASException("Unsupported PIN type");
        }
    }

    /** Profile for non-ECC applications on an IAS/ECC smart card. */
    public static class GenericAppProfile extends ApplicationProfile {

        /** Creates a new instance of <code>GenericAppProfile</code>. */
        public GenericAppProfile() {
        }

        /** {@inheritDoc} */
        @Override
        public int[] getContainerKeyRefs(RSAKey template) {
            // Only the bit length decides here and the key's container is ignored: a 1024-bit
            // template gets three references, a 2048-bit one two, and any other size yields null.
            if (template.getBitLength() == 1024) {
                return new int[] { 0x81, 0x82, 0x83 };
            } else if (template.getBitLength() == 2048) {
                return new int[] { 0x84, 0x85 };
            }

            return null;
        }

        /** {@inheritDoc} */
        @Override
        public int[] getCertificateFileIds(Container type) {
            if (type == Container.STANDARD) {
                // Ten certificate file IDs, B001 through B00A, all in the standard container;
                // every other container type gets null.
                return new int[] { 0xB001, 0xB002, 0xB003, 0xB004, 0xB005,
                        0xB006, 0xB007, 0xB008, 0xB009, 0xB00A };
            } else {
                return null;
            }
        }

        /** {@inheritDoc} */
        @Override
        public Container getKeyContainer(int keyRef) {
            // Every key reference, and below every file ID, maps to the standard container, the
            // only container getCertificateFileIds serves in this profile.
            return Container.STANDARD;
        }

        /** {@inheritDoc} */
        @Override
        public Container getCertificateContainer(int efid) {
            return Container.STANDARD;
        }

        /** {@inheritDoc} */
        @Override
        public SecurityAttributes getDataFileSecurityAttributes() {
            return new SecurityAttributes(new byte[] {
                    0x7B, 0x13, (byte)0xFF, 0x13, 0x13, 0x13, 0x00 });
        }

        /** {@inheritDoc} */
        @Override
        public List<P15AccessControlRule> getCertificateACR(Application app,
                Certificate template) throws IASException {
            // Mode 1 is granted unconditionally, while modes 2 and 8 each require authentication
            // with the application's user PIN. Arrays.asList gives a fixed-size list, so callers
            // cannot add or remove rules.
            return Arrays.asList(
                    new P15AccessControlRule(new P15AccessMode(1),
                            P15SecurityCondition.ALWAYS()),
                    new P15AccessControlRule(new P15AccessMode(2),
                            P15SecurityCondition.AUTH(app.getPin(PinType.USER))),
                    new P15AccessControlRule(new P15AccessMode(8),
                            P15SecurityCondition.AUTH(app.getPin(PinType.USER)))
            );
        }

        /** {@inheritDoc} */
        @Override
        public List<P15AccessControlRule> getPublicKeyACR(Application app,
                PublicKey template) throws IASException {
            // Same three rules as for certificates: mode 1 always, modes 2 and 8 behind the user
            // PIN.
            return Arrays.asList(
                    new P15AccessControlRule(new P15AccessMode(1),
                            P15SecurityCondition.ALWAYS()),
                    new P15AccessControlRule(new P15AccessMode(2),
                            P15SecurityCondition.AUTH(app.getPin(PinType.USER))),
                    new P15AccessControlRule(new P15AccessMode(8),
                            P15SecurityCondition.AUTH(app.getPin(PinType.USER)))
            );
        }

        /** {@inheritDoc} */
        @Override
        public List<P15AccessControlRule> getPrivateKeyACR(Application app,
                PrivateKey template) throws IASException {
            // Unlike the public objects, no mode is granted unconditionally: modes 4, 2 and 8 all
            // require the user PIN.
            return Arrays.asList(
                    new P15AccessControlRule(new P15AccessMode(4),
                            P15SecurityCondition.AUTH(app.getPin(PinType.USER))),
                    new P15AccessControlRule(new P15AccessMode(2),
                            P15SecurityCondition.AUTH(app.getPin(PinType.USER))),
                    new P15AccessControlRule(new P15AccessMode(8),
                            P15SecurityCondition.AUTH(app.getPin(PinType.USER)))
            );
        }

        /** {@inheritDoc} */
        @Override
        public List<Integer> getPrivateKeyAlgRefs(Application app,
                PrivateKey template) throws IASException {
            P15AlgorithmInfo info;
            List<Integer> refList = new ArrayList<Integer>();

            // An unwrap-capable key looks up the RSA PKCS algorithm info with argument 32, a
            // signing key the same algorithm with argument 2; a lookup that finds nothing adds no
            // reference.
            if (template.getUsage(KeyUsage.UNWRAP)) {
                info = app.findAlgorithmInfo(P15AlgorithmInfo.ALG_RSA_PKCS, 32);
                // The contains check keeps duplicates out: if a key both unwraps and signs and
                // both lookups return reference 5, the list is just [5].
                if ((info != null) && !refList.contains(info.reference)) {
                    refList.add(info.reference);
                }
            }
            if (template.getUsage(KeyUsage.SIGN) || template.getUsage(KeyUsage.SIGN_RECOVER)) {
                info = app.findAlgorithmInfo(P15AlgorithmInfo.ALG_RSA_PKCS, 2);
                if ((info != null) && !refList.contains(info.reference)) {
                    refList.add(info.reference);
                }
            }

            // An empty result is returned as null rather than an empty list, so callers have to
            // check for null.
            if (refList.isEmpty()) {
                return null;
            } else {
                return refList;
            }
        }
    }

    /** Profile for ECC applications on an IAS/ECC smart card. */
    public static class ECCAppProfile extends ApplicationProfile {

        /** key reference of the Secure Messaging key (AUT2) */
        private static final int SM_KEY_REF = 0x83;

        // Pre-defined key values for Secure Messaging
        private byte[] SM_KEY_ENC = Util.bufFromHex("52575F5055424C5F454E435F54455354");
        /**
         * Together with SM_KEY_ENC this fixed key pair feeds the software secure channel handler
         * built on the next line.
         */
        private byte[] SM_KEY_MAC = Util.bufFromHex("52575F5055424C5F4D41435F54455354");
        /**
         * One handler per profile object; since getAppProfile always returns the static ECCAPP for
         * the ECC AID, this handler is reused across every writePrerequisites call.
         */
        private SecureChannelHandler scHandler = new SoftSCHandler(SM_KEY_ENC, SM_KEY_MAC);

        /** Creates a new instance of <code>ECCAppProfile</code>. */
        public ECCAppProfile() {
        }

        /** {@inheritDoc} */
        @Override
        public int[] getContainerKeyRefs(RSAKey template) {
            // Container and bit length must both match, and only 2048-bit keys are placed: the
            // signature container has one slot, the authentication container two; anything else,
            // including any standard-container or 1024-bit template, yields null.
            if ((template.getContainer() == Container.SIGNATURE) &&
                    (template.getBitLength() == 2048)) {
                return new int[] { 0x81 };
            } else if ((template.getContainer() == Container.AUTHENTICATION) &&
                    (template.getBitLength() == 2048)) {
                return new int[] { 0x82, 0x83 };
            } else {
                return null;
            }
        }

        /** {@inheritDoc} */
        @Override
        public int[] getCertificateFileIds(Container type) {
            // These file IDs mirror getCertificateContainer below: A001 maps back to the signature
            // container, A002 and A003 to the authentication container. The standard container has
            // no certificate files here and gets null, although getCertificateContainer reports
            // STANDARD for any unknown ID.
            if (type == Container.SIGNATURE) {
                return new int[] { 0xA001 };
            } else if (type == Container.AUTHENTICATION) {
                return new int[] { 0xA002, 0xA003 };
            } else {
                return null;
            }
        }

        /** {@inheritDoc} */
        @Override
        public Container getKeyContainer(int keyRef) {
            // Inverse of getContainerKeyRefs: 0x81 is the signature slot, 0x82 and 0x83 the
            // authentication slots, anything else is reported as standard. 0x83 is also the value
            // of SM_KEY_REF used by writePrerequisites.
            if (keyRef == 0x81) {
                return Container.SIGNATURE;
            } else if ((keyRef == 0x82) || (keyRef == 0x83)) {
                return Container.AUTHENTICATION;
            } else {
                return Container.STANDARD;
            }
        }

        /** {@inheritDoc} */
        @Override
        public Container getCertificateContainer(int efid) {
            if (efid == 0xA001) {
                return Container.SIGNATURE;
            } else if ((efid == 0xA002) || (efid == 0xA003)) {
                return Container.AUTHENTICATION;
            } else {
                return Container.STANDARD;
            }
        }

        /** {@inheritDoc} */
        @Override
        public List<P15AccessControlRule> getCertificateACR(Application app,
                Certificate template) throws IASException {
            // Modes 2 and 8 are bound to the fixed condition AUTH(0x01, 0x04) instead of a PIN
            // looked up from the application; mode 1 stays unconditional.
            return Arrays.asList(
                    new P15AccessControlRule(new P15AccessMode(1),
                            P15SecurityCondition.ALWAYS()),
                    new P15AccessControlRule(new P15AccessMode(2),
                            P15SecurityCondition.AUTH(0x01, 0x04)),
                    new P15AccessControlRule(new P15AccessMode(8),
                            P15SecurityCondition.AUTH(0x01, 0x04))
            );
        }

        /** {@inheritDoc} */
        @Override
        public List<P15AccessControlRule> getPublicKeyACR(Application app,
                PublicKey template) throws IASException {
            return Arrays.asList(
                    new P15AccessControlRule(new P15AccessMode(1),
                            P15SecurityCondition.ALWAYS()),
                    new P15AccessControlRule(new P15AccessMode(2),
                            P15SecurityCondition.AUTH(0x01, 0x04)),
                    new P15AccessControlRule(new P15AccessMode(8),
                            P15SecurityCondition.AUTH(0x01, 0x04))
            );
        }

        /** {@inheritDoc} */
        @Override
        public List<P15AccessControlRule> getPrivateKeyACR(Application app,
                PrivateKey template) throws IASException {
            // Only mode 4 depends on the key: a signature-container key needs the signature PIN
            // and any other container the user PIN, so an authentication key gets AUTH on the USER
            // PIN.
            return Arrays.asList(
                    new P15AccessControlRule(new P15AccessMode(4),
                            P15SecurityCondition.AUTH(app.getPin(
                                    (template.getContainer() == Container.SIGNATURE) ?
                                    PinType.SIGNATURE : PinType.USER))),
                    new P15AccessControlRule(new P15AccessMode(2),
                            P15SecurityCondition.AUTH(0x01, 0x04)),
                    new P15AccessControlRule(new P15AccessMode(8),
                            P15SecurityCondition.AUTH(0x01, 0x04))
            );
        }

        /** {@inheritDoc} */
        @Override
        public List<Integer> getPrivateKeyAlgRefs(Application app,
                PrivateKey template) throws IASException {
            P15AlgorithmInfo info;
            List<Integer> refList = new ArrayList<Integer>();

            // Only signing usages produce references; unwrap and the other usages add nothing, so
            // a decrypt-only key ends up with null.
            if (template.getUsage(KeyUsage.SIGN) || template.getUsage(KeyUsage.SIGN_RECOVER)) {
                if (template.getContainer() == Container.AUTHENTICATION) {
                    info = app.findAlgorithmInfo(P15AlgorithmInfo.ALG_RSA_PKCS, 2);
                    if (info != null) {
                        refList.add(info.reference);
                    }
                } else if (template.getContainer() == Container.SIGNATURE) {
                    // A signature key gets the SHA-1 reference and then the SHA-256 one, in that
                    // order; unlike the generic profile, no duplicate check is made here.
                    info = app.findAlgorithmInfo(P15AlgorithmInfo.ALG_SHA1_RSA_PKCS, 2);
                    if (info != null) {
                        refList.add(info.reference);
                    }
                    info = app.findAlgorithmInfo(P15AlgorithmInfo.ALG_SHA256_RSA_PKCS, 2);
                    if (info != null) {
                        refList.add(info.reference);
                    }
                }
            }

            // Empty lists, which include every standard-container key, are returned as null.
            if (refList.isEmpty()) {
                return null;
            } else {
                return refList;
            }
        }

        /** {@inheritDoc} */
        @Override
        public SecurityAttributes getDataFileSecurityAttributes() {
            // No data file attributes are supplied here, in contrast to the fixed attributes of
            // the generic profile.
            return null;
        }

        /** {@inheritDoc} */
        @Override
        public void writePrerequisites(Token token) throws CardException, IASException {
            // SM_KEY_REF has bit 0x80 set, so KeyPath treats it as a local key, requires the
            // application AID and copies it. The channel is opened with this instance's scHandler,
            // built from the fixed encryption and MAC keys.
            token.openSecureChannel(new KeyPath(AID_ECCAPP, SM_KEY_REF), scHandler);
        }
    }
}
