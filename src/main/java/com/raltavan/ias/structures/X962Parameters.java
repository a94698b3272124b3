/*
 * Holds X9.62 curve parameters as encoded bytes passed to OpaqueSequence.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.OpaqueSequence;

public class X962Parameters extends OpaqueSequence {
    public X962Parameters(byte[] encoded) {
        super(encoded);
    }
}
