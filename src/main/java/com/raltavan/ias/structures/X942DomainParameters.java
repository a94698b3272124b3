/*
 * Holds X9.42 domain parameters as encoded bytes handed to OpaqueSequence.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.OpaqueSequence;

public class X942DomainParameters extends OpaqueSequence {
    public X942DomainParameters(byte[] encoded) {
        super(encoded);
    }
}
