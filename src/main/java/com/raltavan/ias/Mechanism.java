package com.raltavan.ias;

/** Cryptographic operation mechanisms supported by the card. */
@SuppressWarnings("PMD.ShortMethodName")
public enum Mechanism {
    /** Sign/decrypt with RSA (PKCS#1 padding). */
    RSA_PKCS,

    /** Sign with a SHA-1 digest and RSA (PKCS#1 padding). */
    SHA1_RSA_PKCS,

    /** Sign with a SHA-256 digest and RSA (PKCS#1 padding). */
    SHA256_RSA_PKCS,

    /** Same as <code>SHA1_RSA_PKCS</code>, but digesting is done by the caller. */
    PARTIAL_SHA1_RSA_PKCS,

    /** Same as SHA256_RSA_PKCS, but digesting is done by the caller. */
    PARTIAL_SHA256_RSA_PKCS
}
