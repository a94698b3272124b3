/*
 * ASN.1 SEQUENCE naming an algorithm by object identifier, with optional parameters kept undecoded
 * as Any.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.Any;
import com.raltavan.ias.asn1.ObjectIdentifier;

@ASN1Sequence({"algorithm", "parameters"})
public class X509AlgorithmIdentifier {
    public ObjectIdentifier algorithm;
    @ASN1Optional
    public Any parameters;
}
