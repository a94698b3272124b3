/*
 * Holds an attribute certificate as its encoded bytes, passed to OpaqueSequence without parsing
 * here.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.OpaqueSequence;

public class X509AttributeCertificate extends OpaqueSequence {
    public X509AttributeCertificate(byte[] encoded) {
        super(encoded);
    }
}
