/*
 * One general name kept as undecoded encoded bytes through Any.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.Any;

public class X509GeneralName extends Any {
    public X509GeneralName(byte[] encoded) {
        super(encoded);
    }
}
