/*
 * A CHOICE among six private-key object kinds, each a P15PrivateKeyObject specialized by its
 * attribute type. The EC, DH, DSA, KEA and generic forms take context tags 0 to 4, while the RSA
 * form has no ASN1Tag.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ASN1Tag;

@ASN1Choice(value = {"privateRSAKey","privateECKey","privateDHKey","privateDSAKey","privateKEAKey","genericPrivateKey"})
public class P15PrivateKeyChoice {
   @ASN1Tag(4)
   public P15PrivateKeyObject<P15GenericKeyAttributes> genericPrivateKey;
   @ASN1Tag(1)
   public P15PrivateKeyObject<P15PrivateDHKeyAttributes> privateDHKey;
   @ASN1Tag(2)
   public P15PrivateKeyObject<P15PrivateDSAKeyAttributes> privateDSAKey;
   @ASN1Tag(0)
   public P15PrivateKeyObject<P15PrivateECKeyAttributes> privateECKey;
   public P15PrivateKeyObject<P15PrivateRSAKeyAttributes> privateRSAKey;
   @ASN1Tag(3)
   public P15PrivateKeyObject<P15PrivateKEAKeyAttributes> privateKEAKey;
}
