/*
 * Maps a hash algorithm name and a cipher algorithm name to a smart-card signing mechanism.
 */
package com.solrelia.lsmobile.apps.fps.utils;

import com.raltavan.ias.Mechanism;

public class CryptMechanism {

    public static final String SHA512 = "SHA512";
    public static final String SHA256 = "SHA256";
    public static final String SHA1 = "SHA1";
    public static final String SHA128 = "SHA128";

    public static final String RSA = "RSA";

    /**
     * Only SHA1 or SHA256 paired with RSA gives a mechanism; any other pair, including SHA512 or
     * SHA128, returns null, so callers must check. Names are matched case-sensitively.
     */
    public static Mechanism getCryptMechanism_smartCard(String hashAlgo, String cipherAlgo) {
        if (hashAlgo.equals(SHA1) && cipherAlgo.equals(RSA)) {
            return Mechanism.SHA1_RSA_PKCS;
        } else if (hashAlgo.equals(SHA256) && cipherAlgo.equals(RSA)) {
            return Mechanism.SHA256_RSA_PKCS;
        } else {
            return null;
        }
    }

    public static String getCryptMechanism_nfcCard(String hashAlgo, String cipherAlgo) {
        return "";
    }

}
