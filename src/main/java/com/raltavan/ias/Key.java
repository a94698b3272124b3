package com.raltavan.ias;

import com.raltavan.ias.structures.P15CIO;
import com.raltavan.ias.structures.P15CommonKeyAttributes;
import com.raltavan.ias.structures.P15KeyAccessFlags;
import com.raltavan.smartcardio.CardException;

/** Generic class for public or private keys.
 * This class is abstract and may not be instantiated directly;
 * rather, instantiate one of its subclasses: {@link PublicKey} etc.
 *
 * <p> The class provides getters and setters for the main administrative
 * attributes of the key object.
 */
public abstract class Key extends TokenObject {
    /**
     * Kept with its key-attribute type so classAttributes can be read without casts.
     */
    private final P15CIO<P15CommonKeyAttributes, ?, ?> object;

    /** Creates a new instance of <code>Key</code>.
     * This is the common parameter set for all subclasses' constructors.
     * @param dir the parent directory.
     * @param object the PKCS#15 object.
     */
    protected Key(ObjectDirectory<?> dir, P15CIO<P15CommonKeyAttributes, ?, ?> object) {
        super(dir, object);
        this.object = object;
    }

    // physical identifier attribute

    /** Gets the object identifier.
     * @return a copy of the object identifier.
     */
    public byte[] getId () {
        // Returns a copy so callers cannot change the stored identifier.
        return object.classAttributes.iD.clone();
    }

    /** Sets the object identifier.
     * @param value the object identifier.
     */
    public void setId (byte[] value) {
        // Stores a copy, so later changes to value have no effect. A null value throws
        // NullPointerException.
        object.classAttributes.iD = value.clone();
    }

    // usage-related attributes

    /** Gets the value of a given key usage flag.
     * @param usage the key usage of interest.
     * @return the value of the flag.
     */
    public boolean getUsage(KeyUsage usage) {
        // Unknown usages read as false. A null usage throws NullPointerException from the switch.
        switch (usage) {
        case SIGN:
            return object.classAttributes.usage.sign;
        case SIGN_RECOVER:
            return object.classAttributes.usage.signRecover;
        case VERIFY:
            return object.classAttributes.usage.verify;
        case VERIFY_RECOVER:
            return object.classAttributes.usage.verifyRecover;
        case ENCRYPT:
            return object.classAttributes.usage.encipher;
        case DECRYPT:
            return object.classAttributes.usage.decipher;
        case WRAP:
            return object.classAttributes.usage.keyEncipher;
        case UNWRAP:
            return object.classAttributes.usage.keyDecipher;
        case DERIVE:
            return object.classAttributes.usage.derive;
        case NON_REPUDIATION:
            return object.classAttributes.usage.nonRepudiation;
        default:
            return false;
        }
    }

    /** Sets a key usage flag.
     * @param usage the key usage to change.
     * @param value new value for the flag.
     */
    public void setUsage(KeyUsage usage, boolean value) {
        // Unknown usages are silently ignored.
        switch (usage) {
        case SIGN:
            object.classAttributes.usage.sign = value;
            break;
        case SIGN_RECOVER:
            object.classAttributes.usage.signRecover = value;
            break;
        case VERIFY:
            object.classAttributes.usage.verify = value;
            break;
        case VERIFY_RECOVER:
            object.classAttributes.usage.verifyRecover = value;
            break;
        case ENCRYPT:
            object.classAttributes.usage.encipher = value;
            break;
        case DECRYPT:
            object.classAttributes.usage.decipher = value;
            break;
        case WRAP:
            object.classAttributes.usage.keyEncipher = value;
            break;
        case UNWRAP:
            object.classAttributes.usage.keyDecipher = value;
            break;
        case DERIVE:
            object.classAttributes.usage.derive = value;
            break;
        case NON_REPUDIATION:
            object.classAttributes.usage.nonRepudiation = value;
            break;
        default:
            break;
        }
    }

    // access flags

    /** Checks whether the key is sensitive.
     * As per the PKCS#15 standard, a <em>sensitive</em> key is a key that
     * cannot be exported in plaintext.
     * The default is false for public keys and true for others.
     * @return the key's sensitivity.
     */
    public boolean isSensitive() {
        // With no access flags stored, defaults depend on the key type: public keys are not
        // sensitive, others are.
        if (object.classAttributes.accessFlags == null) {
            return !(this instanceof PublicKey);
        }

        return object.classAttributes.accessFlags.sensitive;
    }

    /** Sets the key's sensitivity.
     * As per the PKCS#15 standard, a <em>sensitive</em> key is a key that
     * cannot be exported in plaintext.
     * @param value new sensitivity value.
     */
    public void setSensitive(boolean value) {
        if (object.classAttributes.accessFlags == null) {
            // Flags are created on first write; the constructor is told whether this is a public
            // key.
            object.classAttributes.accessFlags = new P15KeyAccessFlags(this instanceof PublicKey);
        }

        object.classAttributes.accessFlags.sensitive = value;

        // Clearing sensitive also clears alwaysSensitive for good. Setting sensitive to true later
        // does not restore it.
        if (!value) {
            object.classAttributes.accessFlags.alwaysSensitive = false;
        }
    }

    /** Checks whether the key is extractable.
     * As per the PKCS#15 standard, an <em>extractable</em> key is a key that
     * can be exported in plaintext.
     * The default is true for public keys and false for others.
     * @return the key's extractability.
     */
    public boolean isExtractable() {
        if (object.classAttributes.accessFlags == null) {
            return (this instanceof PublicKey);
        }

        return object.classAttributes.accessFlags.extractable;
    }

    /** Sets the key's extractability.
     * As per the PKCS#15 standard, an <em>extractable</em> key is a key that
     * can be exported in plaintext.
     * @param value new extractability value.
     */
    public void setExtractable(boolean value) {
        if (object.classAttributes.accessFlags == null) {
            object.classAttributes.accessFlags = new P15KeyAccessFlags(this instanceof PublicKey);
        }

        object.classAttributes.accessFlags.extractable = value;

        // Making the key extractable clears neverExtractable for good. Setting it back to false
        // does not restore it.
        if (value) {
            object.classAttributes.accessFlags.neverExtractable = false;
        }
    }

    /** Checks whether the key is alwaysSensitive.
     * As per the PKCS#15 standard, an <em>alwaysSensitive</em> key is a key that
     * has always had the sensitive attribute set to true.
     * The default is false for public keys and true for others.
     * @return whether the key has always been sensitive.
     */
    public boolean isAlwaysSensitive() {
        if (object.classAttributes.accessFlags == null) {
            return !(this instanceof PublicKey);
        }

        return object.classAttributes.accessFlags.alwaysSensitive;
    }

    /** Checks whether the key is neverExtractable.
     * As per the PKCS#15 standard, an <em>neverExtractable</em> key is a key that
     * has always had the extractable attribute set to false.
     * The default is false for public keys and true for others.
     * @return whether the key has always been non-extractable.
     */
    public boolean isNeverExtractable() {
        if (object.classAttributes.accessFlags == null) {
            return !(this instanceof PublicKey);
        }

        return object.classAttributes.accessFlags.neverExtractable;
    }

    /** Checks whether the key has been generated on board.
     * As per the PKCS#15 standard, a <em>native</em> key is a key that
     * has been generated on the smart card itself.
     * The default is false.
     * @return whether the key has been generated on the card.
     */
    public boolean isCardGenerated() {
        // With no flags stored, the key counts as not generated on the card.
        if (object.classAttributes.accessFlags == null) {
            return false;
        }

        return object.classAttributes.accessFlags.cardGenerated;
    }

    ///////////////////////////////////////////////////////////////////
    //  Crypto-related methods

    int getKeyReference() throws IASException {
        // keyReference is boxed, so this check turns a missing reference into IASException instead
        // of a NullPointerException on unboxing.
        if (object.classAttributes.keyReference == null) {
            throw new IASException("The key has no reference");
        }
        return object.classAttributes.keyReference;
    }

    /**
     * These defaults reject every operation; subclasses override only the ones they support.
     */
    void signInit(Mechanism mechanism) throws CardException, IASException {
        throw new IASException("The key does not support this mechanism or operation");
    }

    void signUpdate(byte[] data, int ofs, int len) throws CardException, IASException {
        throw new IASException("The key does not support this mechanism or operation");
    }

    byte[] signFinal() throws CardException, IASException {
        throw new IASException("The key does not support this mechanism or operation");
    }

    void decryptInit(Mechanism mechanism) throws CardException, IASException {
        throw new IASException("The key does not support this mechanism or operation");
    }

    byte[] decryptFinal(byte[] data) throws CardException, IASException {
        throw new IASException("The key does not support this mechanism or operation");
    }
}
