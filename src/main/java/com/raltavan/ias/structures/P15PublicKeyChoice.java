/*
 * A CHOICE among six public-key object kinds, each a P15PublicKeyObject specialized by its
 * attribute type. The EC, DH, DSA, KEA and generic forms take context tags 0 to 4, while the RSA
 * form carries no ASN1Tag.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ASN1Tag;

@ASN1Choice(value = {"publicRSAKey","publicECKey","publicDHKey","publicDSAKey","publicKEAKey","genericPublicKey"})
public class P15PublicKeyChoice {
   @ASN1Tag(4)
   public P15PublicKeyObject<P15GenericKeyAttributes> genericPublicKey;
   @ASN1Tag(1)
   public P15PublicKeyObject<P15PublicDHKeyAttributes> publicDHKey;
   @ASN1Tag(2)
   public P15PublicKeyObject<P15PublicDSAKeyAttributes> publicDSAKey;
   @ASN1Tag(0)
   public P15PublicKeyObject<P15PublicECKeyAttributes> publicECKey;
   @ASN1Tag(3)
   public P15PublicKeyObject<P15PublicKEAKeyAttributes> publicKEAKey;
   public P15PublicKeyObject<P15PublicRSAKeyAttributes> publicRSAKey;
}
