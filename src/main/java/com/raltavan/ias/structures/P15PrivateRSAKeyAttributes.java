/*
 * A sequence locating the private RSA key by path, followed by its modulus length and optional key
 * info whose parameter type is Null.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.Null;

@ASN1Sequence({"value", "modulusLength", "keyInfo"})
public class P15PrivateRSAKeyAttributes {
   public P15Path value;
   public int modulusLength;
   @ASN1Optional
   public P15KeyInfo<Null, P15Operations> keyInfo;
}
