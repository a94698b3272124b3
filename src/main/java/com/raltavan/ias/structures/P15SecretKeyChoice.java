/*
 * A CHOICE between an untagged algorithm-independent secret key object and a generic secret key
 * object with context tag 15.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ASN1Tag;

@ASN1Choice(value = {"algIndependentKey","genericSecretKey"})
public class P15SecretKeyChoice {
   public P15SecretKeyObject<P15SecretKeyAttributes> algIndependentKey;
   @ASN1Tag(15)
   public P15SecretKeyObject<P15GenericKeyAttributes> genericSecretKey;
}
