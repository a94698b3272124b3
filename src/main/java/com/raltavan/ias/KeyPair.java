package com.raltavan.ias;

/** A bundle representing a key pair (public key and
 * corresponding private key).
 */
public class KeyPair {

    /** the public key */
    public final PublicKey pubKey;

    /** the private key */
    public final PrivateKey priKey;

    /** Creates a new instance of KeyPair */
    public KeyPair(PublicKey pubKey, PrivateKey priKey) {
        // Neither key is checked, so either field may be null. Both are final, so the pair is
        // fixed once built.
        this.pubKey = pubKey;
        this.priKey = priKey;
    }

    /** Gets the public key of this key pair. */
    public PublicKey getPublicKey() {
        return pubKey;
    }

    /** Gets the private key of this key pair. */
    public PrivateKey getPrivateKey() {
        return priKey;
    }
}
