/*
 * A sequence holding the public EC key value inline or by reference, with optional key info using
 * X962Parameters and P15Operations.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;

@ASN1Sequence({"value", "keyInfo"})
public class P15PublicECKeyAttributes {
   public P15ObjectValue<P15ECPublicKeyChoice> value;
   @ASN1Optional
   public P15KeyInfo<X962Parameters, P15Operations> keyInfo;
}
