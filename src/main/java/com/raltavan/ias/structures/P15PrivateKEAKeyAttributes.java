/*
 * A sequence locating the private KEA key value by path, with optional key info using
 * X942DomainParameters and P15Operations.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;

@ASN1Sequence({"value", "keyInfo"})
public class P15PrivateKEAKeyAttributes {
   public P15Path value;
   @ASN1Optional
   public P15KeyInfo<X942DomainParameters, P15Operations> keyInfo;
}
