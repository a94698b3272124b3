/*
 * A sequence holding the public RSA key inline or by reference, followed by its modulus length and
 * optional key info whose parameter type is Null.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.Null;

@ASN1Sequence({"value", "modulusLength", "keyInfo"})
public class P15PublicRSAKeyAttributes {
   public P15ObjectValue<P15RSAPublicKeyChoice> value;
   public int modulusLength;
   @ASN1Optional
   public P15KeyInfo<Null, P15Operations> keyInfo;
}
