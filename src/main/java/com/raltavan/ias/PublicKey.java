/*
 * Wraps one public-key entry from a P15 object directory, exposing its subject name, allowed
 * usages and container. It mirrors the private-key class, with the usage rule reversed. build
 * picks the class from the set choice field, and getDirectoryEntry re-encodes the kept choice
 * object, so subject edits made through the inner object are included.
 */
package com.raltavan.ias;

import com.raltavan.ias.asn1.ASN1;
import com.raltavan.ias.structures.P15CIO;
import com.raltavan.ias.structures.P15CommonKeyAttributes;
import com.raltavan.ias.structures.P15CommonPublicKeyAttributes;
import com.raltavan.ias.structures.P15PublicKeyChoice;
import com.raltavan.ias.structures.X500Name;
import com.raltavan.smartcardio.CardException;

public class PublicKey extends Key {

    protected Container container;
    /**
     * The inner entry held inside choiceObject, so changes through it reach the encoded directory
     * entry.
     */
    private final P15CIO<P15CommonKeyAttributes, P15CommonPublicKeyAttributes, ?> object;
    protected final P15PublicKeyChoice choiceObject;

    protected PublicKey(ObjectDirectory<PublicKey> dir, P15CIO<P15CommonKeyAttributes, P15CommonPublicKeyAttributes, ?> object, P15PublicKeyChoice choiceObject) {
        super(dir, object);
        this.object = object;
        this.choiceObject = choiceObject;
    }

    @Override
    byte[] getDirectoryEntry() throws IASException {
        return ASN1.encode(choiceObject);
    }

    /**
     * Tests the choice fields in a fixed order and uses the first non-null one; RSA entries get
     * RSAPublicKey. Returns null when none is set.
     */
    static PublicKey build(ObjectDirectory<PublicKey> dir, P15PublicKeyChoice p15Obj) throws CardException, IASException {
        if (p15Obj.publicRSAKey != null) return new RSAPublicKey(dir, p15Obj);
        if (p15Obj.genericPublicKey != null) return new PublicKey(dir, p15Obj.genericPublicKey, p15Obj);
        if (p15Obj.publicDHKey != null) return new PublicKey(dir, p15Obj.publicDHKey, p15Obj);
        if (p15Obj.publicDSAKey != null) return new PublicKey(dir, p15Obj.publicDSAKey, p15Obj);
        if (p15Obj.publicECKey != null) return new PublicKey(dir, p15Obj.publicECKey, p15Obj);
        if (p15Obj.publicKEAKey != null) return new PublicKey(dir, p15Obj.publicKEAKey, p15Obj);
        return null;
    }

    public byte[] getSubject() throws CardException, IASException {
        // Returns null when no name is stored.
        if (object.subClassAttributes != null && object.subClassAttributes.name != null) return ASN1.encode(object.subClassAttributes.name);
        return null;
    }

    public void setSubject(byte[] value) throws CardException, IASException {
        // Creates the attribute holder on first use, so a subject can be set on an entry that had
        // none.
        if (object.subClassAttributes == null) object.subClassAttributes = new P15CommonPublicKeyAttributes();
        object.subClassAttributes.name = ASN1.decode(X500Name.class, value);
    }

    @Override
    public void setUsage(KeyUsage usage, boolean value) {
        if (value) {
            switch (usage) {
                case ENCRYPT:
                case WRAP:
                    if (container == Container.STANDARD) {
                        super.setUsage(usage, value);
                        break;
                    }
                    case DECRYPT:
                    case UNWRAP:
                    case SIGN:
                    case SIGN_RECOVER:
                        throw new IllegalArgumentException("Usage is forbidden for this type of key");
                default:
                    super.setUsage(usage, value);
                    break;
            }
        } else {
            super.setUsage(usage, value);
        }
    }

    public Container getContainer() {
        return container;
    }


    /**
     * Any non-STANDARD container, null included, clears ENCRYPT and WRAP so stored flags match the
     * rule setUsage applies.
     */
    public void setContainer(Container container) {
        this.container = container;
        if (container != Container.STANDARD) {
            this.setUsage(KeyUsage.ENCRYPT, false);
            this.setUsage(KeyUsage.WRAP, false);
        }
    }

    /**
     * No JCA form here; getting one depends on a subclass override.
     */
    public java.security.PublicKey getJCAKey() throws CardException, IASException {
        throw new IASException("JCA key not available");
    }
}
