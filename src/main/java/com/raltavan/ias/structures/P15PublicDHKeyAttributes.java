/*
 * A sequence holding the public DH key value inline or by reference, with optional key info using
 * X942DomainParameters and P15Operations.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;

@ASN1Sequence({"value", "keyInfo"})
public class P15PublicDHKeyAttributes {
   public P15ObjectValue<P15DHPublicKeyChoice> value;
   @ASN1Optional
   public P15KeyInfo<X942DomainParameters, P15Operations> keyInfo;
}
