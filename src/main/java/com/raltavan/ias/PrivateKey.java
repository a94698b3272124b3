/*
 * Wraps one private-key entry from a P15 object directory, exposing its subject name, allowed
 * usages and container, and running a three-step sign. build picks the class from whichever choice
 * field is set and keeps the choice object, so getDirectoryEntry can re-encode it. signInit sets
 * up either hashing (SHA-1 or SHA-256) or raw buffering, signUpdate feeds whichever was chosen,
 * and signFinal passes an encoded DigestInfo or the raw bytes to signRSAPKCS. Here the RSA hooks
 * throw, so these mechanisms only work through a subclass that overrides them.
 */
package com.raltavan.ias;

import com.raltavan.ias.asn1.ASN1;
import com.raltavan.ias.asn1.ObjectIdentifier;
import com.raltavan.ias.structures.AlgorithmIdentifier;
import com.raltavan.ias.structures.DigestInfo;
import com.raltavan.ias.structures.P15CIO;
import com.raltavan.ias.structures.P15CommonKeyAttributes;
import com.raltavan.ias.structures.P15CommonPrivateKeyAttributes;
import com.raltavan.ias.structures.P15PrivateKeyChoice;
import com.raltavan.ias.structures.X500Name;
import com.raltavan.smartcardio.CardException;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PrivateKey extends Key {

    /**
     * Starts out null, and null is not STANDARD, so DECRYPT and UNWRAP cannot be enabled until
     * setContainer(STANDARD) is called.
     */
    protected Container container;
    /**
     * Signing state set by signInit: only one of md and baos is in use; md means hash and wrap,
     * baos means collect the raw input.
     */
    private MessageDigest md;
    private ObjectIdentifier mdoid;
    private ByteArrayOutputStream baos;
    /**
     * The inner entry held inside choiceObject, so subject changes made through it show up in what
     * getDirectoryEntry encodes.
     */
    private final P15CIO<P15CommonKeyAttributes, P15CommonPrivateKeyAttributes, ?> object;
    protected final P15PrivateKeyChoice choiceObject;

    protected PrivateKey(ObjectDirectory<PrivateKey> dir, P15CIO<P15CommonKeyAttributes, P15CommonPrivateKeyAttributes, ?> object, P15PrivateKeyChoice choiceObject) {
        super(dir, object);
        this.object = object;
        this.choiceObject = choiceObject;
    }

    @Override
    byte[] getDirectoryEntry() throws IASException {
        // Encodes the whole choice wrapper, not just the inner object, so the entry keeps its
        // key-type alternative.
        return ASN1.encode(choiceObject);
    }

    /**
     * Tests the choice fields in a fixed order and builds from the first non-null one. RSA entries
     * get the RSAPrivateKey subclass and the others get this class. Returns null when no field is
     * set, so callers must handle that case.
     */
    static PrivateKey build(ObjectDirectory<PrivateKey> dir, P15PrivateKeyChoice p15Obj) throws CardException, IASException {
        if (p15Obj.privateRSAKey != null) return new RSAPrivateKey(dir, p15Obj);
        if (p15Obj.genericPrivateKey != null) return new PrivateKey(dir, p15Obj.genericPrivateKey, p15Obj);
        if (p15Obj.privateDHKey != null) return new PrivateKey(dir, p15Obj.privateDHKey, p15Obj);
        if (p15Obj.privateDSAKey != null) return new PrivateKey(dir, p15Obj.privateDSAKey, p15Obj);
        if (p15Obj.privateECKey != null) return new PrivateKey(dir, p15Obj.privateECKey, p15Obj);
        if (p15Obj.privateKEAKey != null) return new PrivateKey(dir, p15Obj.privateKEAKey, p15Obj);
        return null;
    }


    public byte[] getSubject() throws CardException, IASException {
        // Returns null when no name is stored, not an empty encoding.
        if (object.subClassAttributes != null && object.subClassAttributes.name != null) return ASN1.encode(object.subClassAttributes.name);
        return null;
    }

    
    public void setSubject(byte[] value) throws CardException, IASException {
        // Creates the attribute holder on first use, so a subject can be added to an entry that
        // had none.
        if (object.subClassAttributes == null) object.subClassAttributes = new P15CommonPrivateKeyAttributes();
        object.subClassAttributes.name = ASN1.decode(X500Name.class, value);
    }

    @Override
    public void setUsage(KeyUsage usage, boolean value) {
        if (value) {
            switch (usage) {
                case DECRYPT:
                case UNWRAP:
                    if (container == Container.STANDARD) {
                        super.setUsage(usage, value);
                        break;
                    }
                case ENCRYPT:
                case VERIFY:
                case VERIFY_RECOVER:
                case WRAP:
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
     * Any container other than STANDARD, including null, clears DECRYPT and UNWRAP. This keeps
     * flags that were set earlier in line with the rule setUsage applies to new grants.
     */
    public void setContainer(Container container) {
        this.container = container;
        if (container != Container.STANDARD) {
            this.setUsage(KeyUsage.DECRYPT, false);
            this.setUsage(KeyUsage.UNWRAP, false);
        }
    }

    @Override
    void signInit(Mechanism mechanism) throws CardException, IASException {
        if ((mechanism == Mechanism.SHA1_RSA_PKCS) || (mechanism == Mechanism.SHA256_RSA_PKCS)) {
            try {
                if (mechanism == Mechanism.SHA1_RSA_PKCS) {
                    md = MessageDigest.getInstance("SHA1");
                    mdoid = AlgorithmIdentifier.OID_SHA1;
                } else {
                    md = MessageDigest.getInstance("SHA-256");
                    mdoid = AlgorithmIdentifier.OID_SHA256;
                }
            } catch (NoSuchAlgorithmException ex) {
                throw new RuntimeException(ex.getMessage(), ex);
            }
            // Cleared so signUpdate sends the data to the digest.
            baos = null;
            // Called after md or baos is set; in this class it throws IASException.
            this.signInitRSAPKCS();
        } else if (mechanism == Mechanism.RSA_PKCS) {
            md = null;
            // Raw mode: the input is collected whole and signed without adding any DigestInfo.
            baos = new ByteArrayOutputStream();
            this.signInitRSAPKCS();
        } else {
            super.signInit(mechanism);
        }
    }

    @Override
    void signUpdate(byte[] data, int ofs, int len) throws CardException, IASException {
        if (md != null) {
            md.update(data, ofs, len);
        } else {
            baos.write(data, ofs, len);
        }
    }

    @Override
    byte[] signFinal() throws CardException, IASException {
        // With a digest, the hash is wrapped in a DigestInfo with the OID chosen in signInit, for
        // SHA-256 a 32-byte value, and then signed. md.digest() also resets the digest. Without a
        // digest, the buffered bytes are passed on unchanged.
        return signRSAPKCS(md != null ? ASN1.encode(new DigestInfo(mdoid, md.digest())) : baos.toByteArray());
    }

    protected void signInitRSAPKCS() throws CardException, IASException {
        throw new IASException("The key does not support this mechanism or operation");
    }

    protected byte[] signRSAPKCS(byte[] data) throws CardException, IASException {
        throw new IASException("The key does not support this mechanism or operation");
    }

    /**
     * This class has no JCA form; getting one depends on a subclass override.
     */
    public java.security.PrivateKey getJCAKey() throws CardException, IASException {
        throw new IASException("JCA key not available");
    }
}
