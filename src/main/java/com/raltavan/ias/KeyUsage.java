package com.raltavan.ias;

/** PKCS#15 key usage flags.
 * All but <code>UNWRAP</code> and <code>DERIVE</code> are self-explanatory. */
@SuppressWarnings("PMD.ShortMethodName")
public enum KeyUsage { SIGN, SIGN_RECOVER, VERIFY, VERIFY_RECOVER, ENCRYPT, DECRYPT,
/**
 * Key.getUsage and setUsage map WRAP and UNWRAP to keyEncipher and keyDecipher.
 */
WRAP, UNWRAP, DERIVE, NON_REPUDIATION }
