/*
 * ASN.1 SEQUENCE of optional key usage flags and an optional list of extended key usage object
 * identifiers; either may be absent.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ObjectIdentifier;

import java.util.List;

@ASN1Sequence({"keyUsage", "extKeyUsage"})
public class P15Usage {
    @ASN1Optional
    public X509KeyUsage keyUsage;

    @ASN1Optional
    public List<ObjectIdentifier> extKeyUsage;
}
